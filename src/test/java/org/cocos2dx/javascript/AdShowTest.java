/*
 * Drives each kind of ad through the activity's public methods and checks what comes back:
 * Recorder lines, engine script lines from the cocos-js log, the last platform per slot, and the
 * children of each container. Tests that need failures restart the core through restartAds with
 * ids ending in "_error", which the assertions show the providers fail on. Setup drops the cached
 * config file, builds a fresh activity and idles the main looper, so startup work is done before
 * each test.
 */
package org.cocos2dx.javascript;

import static com.norrovex.starryadbase.AdTestSupport.idle;
import static com.norrovex.starryadbase.AdTestSupport.logs;
import static com.norrovex.starryadbase.AdTestSupport.restartAds;
import static com.norrovex.starryadbase.AdTestSupport.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdSlotType;
import com.norrovex.ad.facebook.FacebookAdProvider;
import com.norrovex.mwsj.R;
import com.norrovex.starryadbase.AdManager;
import com.norrovex.starryadbase.AdTestSupport;
import com.norrovex.starryadbase.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Each kind of ad, from the activity's public method, as the game script calls it, to its result.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        AdTestSupport.forgetAdConfigFile();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
    }

    private AdPlatform last(AdSlotType slot) {
        return AdManager.getInstance().getLastAdType(activity, slot);
    }

    @Test
    public void splashFailsOverOnceForWantOfPermissionAndCoversNothing() {
        // Startup splash: facebook logs its permission failover line exactly once, admob is used,
        // and the splash frame stays empty.
        assertEquals(1, Collections.frequency(logs("STARRY-AD-MANAGER"), "facebook 闪屏页权限不足, 切换另一种"));
        assertEquals(AdPlatform.ADMOB, last(AdSlotType.SPLASH));
        ViewGroup splash = activity.findViewById(R.id.flSplash);
        assertEquals(0, splash.getChildCount());

        Recorder callback = new Recorder();
        AdManager.getInstance().showSplashAd(activity, splash, callback);
        idle();
        // Asking for the splash again reports a FACEBOOK fail event and then onFail with 9999 to
        // the caller.
        assertEquals(Arrays.asList("EVENT_FAIL FACEBOOK", "fail 9999"), callback.heard);
    }

    @Test
    public void rewardedVideoSendsVideoSucc() {
        activity.showVideoAd();
        idle();
        // Success reaches the script as VideoSucc with an empty payload. With the shipped settings
        // the video comes from FACEBOOK.
        assertTrue(script().contains("cc.game.emit(\"VideoSucc\", \"\");"));
        assertEquals(AdPlatform.FACEBOOK, last(AdSlotType.VIDEO));
    }

    @Test
    public void videoFallsBackAndReportsWhenEveryPlatformFails() throws Exception {
        // Only the facebook video id fails. The request still ends on ADMOB and the script hears
        // VideoSucc.
        restartAds(s -> s.platforms.get("facebook").videoId = "fb_error");
        activity.showVideoAdByType(0);
        idle();
        assertEquals(AdPlatform.ADMOB, last(AdSlotType.VIDEO));
        assertTrue(script().contains("cc.game.emit(\"VideoSucc\", \"\");"));

        restartAds(s -> {
            s.platforms.get("facebook").videoId = "fb_error";
            s.platforms.get("admob").videoId = "admob_error";
        });
        activity.showVideoAd();
        idle();
        // With both ids failing, the script gets VideoLoadFail carrying the message of the last
        // failure, the admob one.
        assertTrue(script().contains("cc.game.emit(\"VideoLoadFail\", \"No fill for admob_error\");"));
    }

    @Test
    public void bannerLandsInItsContainerAndCloses() {
        Recorder listener = new Recorder();
        activity.showBannerAD(listener);
        idle();
        // The shipped settings put the banner on ADMOB at 320x50, and the listener hears only the
        // load.
        assertEquals(Arrays.asList("loaded 320x50 ADMOB"), listener.heard);
        ViewGroup banner = activity.findViewById(R.id.rlBanner);
        assertEquals(1, banner.getChildCount());

        activity.closeBannerAd();
        assertEquals(0, banner.getChildCount());

        // A separate facebook provider, set up on the shared config, checks that two banners with
        // different positions each land in their own container.
        FacebookAdProvider facebook = new FacebookAdProvider();
        facebook.initialize(activity, AdManager.getInstance().getConfig());
        ViewGroup top = new RelativeLayout(activity);
        ViewGroup bottom = new RelativeLayout(activity);
        facebook.showBannerAd(activity, "b1", 320, 50, top, "top", "s", new Recorder());
        facebook.showBannerAd(activity, "b2", 320, 50, bottom, "bottom", "s", new Recorder());
        idle();
        assertTrue(((TextView) top.getChildAt(0)).getText().toString().contains("b1"));
        assertTrue(((TextView) bottom.getChildAt(0)).getText().toString().contains("b2"));
    }

    @Test
    public void bannerFailureFallsBackThenReachesOnFail() throws Exception {
        restartAds(s -> {
            s.platforms.get("admob").nativeBannerInfo.adId = "b_error";
            s.platforms.get("facebook").nativeBannerInfo.adId = "b_error";
        });
        Recorder listener = new Recorder();
        activity.showBannerAD(listener);
        idle();
        // Both banners fail, yet the listener hears one line: the FACEBOOK failure with code 1001.
        assertEquals(Arrays.asList("fail 1001 FACEBOOK"), listener.heard);
    }

    @Test
    public void interstitialShowsThenFailureFallsBackToOnFail() throws Exception {
        Recorder listener = new Recorder();
        activity.showInsertAd(listener);
        idle();
        // The shipped interstitial is FACEBOOK. Its view is added as the last child of the content
        // frame.
        assertEquals(Arrays.asList("success FACEBOOK"), listener.heard);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View shown = content.getChildAt(content.getChildCount() - 1);
        // Tapping the shown view removes it from the content frame.
        shown.performClick();
        assertEquals(-1, content.indexOfChild(shown));

        restartAds(s -> {
            s.platforms.get("facebook").interactionInfo.adId = "i_error";
            s.platforms.get("admob").interactionInfo.adId = "i_error";
        });
        listener.heard.clear();
        activity.showInsertAd(listener);
        idle();
        // With both ids failing, the one report is code 3 from ADMOB, a different code from the
        // banner case.
        assertEquals(Arrays.asList("fail 3 ADMOB"), listener.heard);

        // An empty change restores the shipped ids before the next check.
        restartAds(s -> { });
        // Sets only the interaction kind, to 1, which is FACEBOOK by the ordering test.
        activity.setAdTypeOrder(-1, -1, 1, -1);
        int before = content.getChildCount();
        Recorder second = new Recorder();
        listener.heard.clear();
        activity.showInsertAd(listener);
        activity.showInsertAd(second);
        idle();
        // Two back-to-back calls each add their own view, and both callers hear the same lines.
        assertEquals(before + 2, content.getChildCount());
        assertEquals(listener.heard, second.heard);
    }

    @Test
    public void nativeDialogUsesThePreloadTellsTheScriptAndCloses() {
        // The slot in the JSON shows up as slotid-shop in the ad log line.
        SDKWrapper.showNativeAds("{\"slot\":\"shop\"}");
        idle();
        ViewGroup dialogs = activity.findViewById(R.id.rlDialogAd);
        ViewGroup rlNative = dialogs.findViewById(R.id.rlNative);
        assertEquals(1, rlNative.getChildCount());
        String adLoaded = script().get(script().size() - 1);
        // The last script line passes an escaped JSON string with adType 2 and the width and
        // height as quoted digits.
        assertTrue(adLoaded, adLoaded.matches("NativeAdCallback\\(\"\\{\\\\\"adType\\\\\":2,\\\\\"w\\\\\":\\\\\"\\d+\\\\\",\\\\\"h\\\\\":\\\\\"\\d+\\\\\"\\}\"\\);"));
        // showuipre marks a dialog filled from the preloaded native ad, on pid-2.
        assertTrue(logs("STARRY-AD-LOG").contains("e:showuipre ev:adg-app-default pid-2 adtype-dialog adid-100000000000001_1003 slotid-shop"));

        org.cocos2dx.javascript.model.DialogButton keep = new org.cocos2dx.javascript.model.DialogButton();
        keep.clickClose = false;
        keep.iconType = 1;
        // A button with clickClose false only hides the dialog and keeps the native view in place.
        activity.closeNativeAdsDialog(keep);
        assertEquals(View.INVISIBLE, dialogs.getVisibility());
        assertEquals(1, rlNative.getChildCount());

        // A default button closes fully: the native view and the dialog children are removed.
        activity.closeNativeAdsDialog(new org.cocos2dx.javascript.model.DialogButton());
        assertEquals(0, rlNative.getChildCount());
        assertEquals(0, dialogs.getChildCount());
    }
}
