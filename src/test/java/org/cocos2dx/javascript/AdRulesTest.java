/*
 * Checks, under Robolectric, how the ad core picks a platform for each slot, and the helpers those
 * ad jobs use. These are the dialog ad view and its tap reports, the per-kind order set on the
 * activity, and a config file written to the local config path. That file drives the order, the
 * skipping of unknown types and the fallback. The ad log line format is checked as well. Each test
 * starts from a fresh activity after the cached config file is dropped, so a file from an earlier
 * test cannot change the order.
 */
package org.cocos2dx.javascript;

import static com.norrovex.starryadbase.AdTestSupport.idle;
import static com.norrovex.starryadbase.AdTestSupport.logs;
import static com.norrovex.starryadbase.AdTestSupport.restartAds;
import static com.norrovex.starryadbase.AdTestSupport.script;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdSlotType;
import com.norrovex.mwsj.R;
import com.norrovex.starryadbase.AdManager;
import com.norrovex.starryadbase.AdTestSupport;
import com.norrovex.starryadbase.FileUtils;
import com.norrovex.starryadbase.Recorder;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.DialogButton;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What decides which ad shows, and the pieces the ad jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        // Runs before the activity is built, so the ad core that starts with it cannot keep a
        // config file loaded by an earlier test.
        AdTestSupport.forgetAdConfigFile();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the main-looper work posted during startup, such as the first splash, before any
        // assertion.
        idle();
    }

    /**
     * Asks the manager which platform it used last for the slot. Most assertions below read the
     * result this way.
     */
    private AdPlatform last(AdSlotType slot) {
        return AdManager.getInstance().getLastAdType(activity, slot);
    }

    @Test
    public void testDialogShowsTextAndButtonsAndReportsEachTap() {
        ViewGroup parent = new RelativeLayout(activity);
        List<String> taps = new ArrayList<>();
        // A tap appends its extraData, plus "+close" when the button closes the dialog. A report
        // of exactly "+close" therefore means a closing button with empty extraData.
        DialogAdUtils.OnButtonListener listener = button -> taps.add(button.extraData + (button.clickClose ? "+close" : ""));
        DialogAdUtils.showDialogAdTest(activity, parent, DialogAdInfo.test(), listener);
        assertEquals("测试标题", ((TextView) parent.findViewById(R.id.tvDialogAdTitle)).getText().toString());
        assertEquals("使用 200金币 解锁图纸", ((TextView) parent.findViewById(R.id.tvAdContent)).getText().toString().trim());
        parent.findViewById(R.id.tvDialogAdLeftBtn).performClick();
        parent.findViewById(R.id.tvDialogAdRightBtn).performClick();
        parent.findViewById(R.id.btnDialogAdClose).performClick();
        // A tap on the root view, outside the card. With the test data it reports nothing, so four
        // taps give three entries.
        parent.getChildAt(0).performClick();
        assertEquals(Arrays.asList("clickLeft+close", "clickRight+close", "+close"), taps);

        DialogAdInfo one = DialogAdInfo.test();
        // Leaves a single button and lets a tap outside close the dialog, to check the one-button
        // layout.
        one.rightButton = null;
        one.closeOutside = true;
        taps.clear();
        DialogAdUtils.showDialogAdTest(activity, parent, one, listener);
        // Showing again in the same parent replaces the earlier dialog and does not stack a second
        // one.
        assertEquals(1, parent.getChildCount());
        // The lone left button moves to the right slot, keeping its text and video icon, and the
        // left slot is hidden.
        assertEquals(View.GONE, parent.findViewById(R.id.tvDialogAdLeftBtnParent).getVisibility());
        assertEquals("左边按钮", ((TextView) parent.findViewById(R.id.tvDialogAdRightBtn)).getText().toString());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.videoIconRight).getVisibility());
        parent.findViewById(R.id.tvDialogAdRightBtn).performClick();
        // With closeOutside set, the root tap now reports a closing tap with empty extraData.
        parent.getChildAt(0).performClick();
        assertEquals(Arrays.asList("clickLeft+close", "+close"), taps);
    }

    @Test
    public void adTypeOrderPicksEachKindsPlatform() {
        // Arguments go video, banner, interaction, native. By the assertions, 0 gives ADMOB and 1
        // gives FACEBOOK: video 0 gives ADMOB and banner 1 gives FACEBOOK.
        activity.setAdTypeOrder(0, 1, 1, 0);
        activity.showVideoAd();
        activity.showBannerAD(new Recorder());
        activity.showInsertAd(new Recorder());
        // Native is started from the script side with an empty JSON object, not through the
        // activity.
        SDKWrapper.showNativeAds("{}");
        idle();
        assertEquals(AdPlatform.ADMOB, last(AdSlotType.VIDEO));
        assertEquals(AdPlatform.FACEBOOK, last(AdSlotType.BANNER));
        assertEquals(AdPlatform.FACEBOOK, last(AdSlotType.INTERACTION));
        assertEquals(AdPlatform.ADMOB, last(AdSlotType.NATIVE));

        // Video changes to FACEBOOK. With -1 the banner still reads FACEBOOK, the platform from
        // the previous call.
        activity.setAdTypeOrder(1, -1, -1, -1);
        activity.showVideoAd();
        activity.showBannerAD(new Recorder());
        assertEquals(AdPlatform.FACEBOOK, last(AdSlotType.VIDEO));
        assertEquals(AdPlatform.FACEBOOK, last(AdSlotType.BANNER));
    }

    @Test
    public void adConfigFileDrivesOrderSkippingFallbackAndFirstSplash() throws Exception {
        // The file sets adg to cfg-7 and gives three splash entries. The rv list puts an unknown
        // type before an admob entry, and the pop list holds a single facebook id meant to fail.
        FileUtils.writeFile("{\"adg\":\"cfg-7\","
                + "\"splash\":[{\"adType\":\"facebook\",\"adId\":\"s1\"},{\"adType\":\"admob\",\"adId\":\"s2\"},{\"adType\":\"facebook\",\"adId\":\"s3\"}],"
                + "\"rv\":[{\"adType\":\"unknown\",\"adId\":\"x\"},{\"adType\":\"admob\",\"adId\":\"v1\"}],"
                + "\"pop\":[{\"adType\":\"facebook\",\"adId\":\"p_error\"}]}",
                new File(AdManager.getInstance().getConfig().localConfigPath));
        // Restarting makes the core read the file just written and forces the first splash onto
        // admob.
        restartAds(s -> s.firstSplashPlatform = "admob");

        Recorder splash = new Recorder();
        AdManager.getInstance().showSplashAd(activity, new RelativeLayout(activity), splash);
        // The forced first splash is answered with an ADMOB fail event and code 9999, not the
        // file's first facebook entry.
        assertEquals(Arrays.asList("EVENT_FAIL ADMOB", "fail 9999"), splash.heard);

        activity.showVideoAd();
        idle();
        // The unknown rv entry is passed over and the admob entry plays, so the script still gets
        // VideoSucc.
        assertEquals(AdPlatform.ADMOB, last(AdSlotType.VIDEO));
        assertTrue(script().contains("cc.game.emit(\"VideoSucc\", \"\");"));

        Recorder interstitial = new Recorder();
        activity.showInsertAd(interstitial);
        idle();
        // The only pop entry fails with 1001 on FACEBOOK, and the caller hears just that single
        // line.
        assertEquals(Arrays.asList("fail 1001 FACEBOOK"), interstitial.heard);

        ADActivity.printAliLog("clickad", AdPlatform.FACEBOOK, "dialog", "n1", "shop", null);
        // adg comes from the file as cfg-7 and FACEBOOK prints as pid-2. A null error adds no
        // error field.
        assertTrue(logs("STARRY-AD-LOG").contains("e:clickad ev:adg-cfg-7 pid-2 adtype-dialog adid-n1 slotid-shop"));
    }

    @Test
    public void readyCheckAndLogLine() {
        // A null slot reports not ready.
        assertFalse(AdManager.getInstance().checkAdReady(activity, null));

        ADActivity.printAliLog("showadfail", AdPlatform.ADMOB, "dialog", "x", "preload", "3,no fill");
        ADActivity.printAliLog("showui", AdPlatform.ADMOB, "dialog", "x", "preload", "");
        List<String> lines = logs("STARRY-AD-LOG");
        // With no config file, adg is app-default and ADMOB prints as pid-1. A non-empty error is
        // appended as " error-".
        assertTrue(lines.contains("e:showadfail ev:adg-app-default pid-1 adtype-dialog adid-x slotid-preload error-3,no fill"));
        // An empty error string leaves the field out, the same as null.
        assertTrue(lines.contains("e:showui ev:adg-app-default pid-1 adtype-dialog adid-x slotid-preload"));
    }
}
