/*
 * Hosts the ad layer for a Cocos2d-x activity. initBaseADView must run first: it binds the splash,
 * banner, interaction and dialog containers from the supplied layout, and every later show or
 * close method draws into those fields. It then starts a dialog native ad preload and requests a
 * splash ad that hides its container only on failure. The show methods wrap AdManager calls in SDK
 * callbacks that either forward to a caller's listener or report video results to the script side
 * through SDKWrapper.evalString. setAdTypeOrder turns integer indexes from the script into
 * one-platform priority lists, and printAliLog formats ad events as one debug log line.
 */
package org.cocos2dx.javascript;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.NativeAdCallback;
import com.adsdk.core.InteractionAdCallback;
import com.adsdk.core.SplashAdCallback;
import com.adsdk.core.VideoAdCallback;
import com.adsdk.core.event.AdEvent;
import com.google.gson.Gson;
import com.norrovex.mwsj.R;
import com.norrovex.starryadbase.AdManager;
import com.norrovex.starryadbase.AdSuperInfoManager;

import org.cocos2dx.javascript.model.DialogAdInfo;
import org.cocos2dx.javascript.model.DialogButton;
import org.cocos2dx.javascript.model.VideoParams;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * ADActivity is package the method of ad
 */

public abstract class ADActivity extends Cocos2dxActivity {


    /**
     * Root layout given to initBaseADView; the container fields below are looked up inside it, so
     * they stay null until that call.
     */
    private RelativeLayout parentViewGroup;
    private RelativeLayout bannerLayout;
    private RelativeLayout rlInteraction;
    private FrameLayout flSplash;
    /**
     * Container for dialog ads; DialogAdUtils inflates dialogs into it and closeNativeAdsDialog
     * empties or hides it.
     */
    private ViewGroup rlDialogAd;

    private boolean initGooglePay = false;

    /**
     * Must run before any show or close method, because it fills the container fields they use.
     * The two test buttons open a sample dialog ad built from DialogAdInfo.test() and call
     * SDKWrapper.checkVersion with an empty string.
     */
    protected void initBaseADView(RelativeLayout parentLayout) {
        parentViewGroup = parentLayout;

        flSplash = parentViewGroup.findViewById(R.id.flSplash);
        bannerLayout = parentViewGroup.findViewById(R.id.rlBanner);
        rlInteraction = parentViewGroup.findViewById(R.id.rlInteraction);
        rlDialogAd = parentViewGroup.findViewById(R.id.rlDialogAd);
        parentViewGroup.findViewById(R.id.testBtnNative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加载广告
                SDKWrapper.showNativeAds(new Gson().toJson(DialogAdInfo.test()));
            }
        });
        parentViewGroup.findViewById(R.id.testCloseBtnNative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKWrapper.checkVersion("");
            }
        });

        // Starts a native ad preload so one may be ready by the time a dialog ad is requested.
        DialogAdUtils.preloadDialogAd();


        // Any exception from the splash request is printed and swallowed, so it cannot stop the
        // activity's setup.
        try {
            Log.d("jswrapper", "showSplashAD");
            AdManager.getInstance().showSplashAd(this, flSplash, new SplashAdCallback() {

                // Collapses the splash container and drops its child views so it no longer takes
                // space or holds the ad view.
                private void hideSplash() {
                    flSplash.setVisibility(View.GONE);
                    flSplash.removeAllViews();
                }

                @Override
                public boolean canShow() {
                    return true;
                }

                @Override
                public void onFail(int code, String msg) {
                    // Only a failure closes the splash here; every other event leaves it as
                    // it is.
                    hideSplash();
                }

                @Override
                public void onEvent(AdEvent event, AdPlatform type, String adType, int code, String msg) {


                }

                @Override
                public void onRequest(AdPlatform type, String adType, int code) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Makes the container visible first, then lets DialogAdUtils.showDialogAd inflate the dialog
     * into it and load a native ad; the listener passed along maps a button to
     * closeNativeAdsDialog.
     */
    public void showNativeAdsDialog(DialogAdInfo dialogAdInfo) {
        rlDialogAd.setVisibility(View.VISIBLE);
        DialogAdUtils.showDialogAd(this, this.rlDialogAd, dialogAdInfo, new DialogAdUtils.OnButtonListener() {
            @Override
            public void onClick(DialogButton button) {
                closeNativeAdsDialog(button);
            }
        });
    }

    /**
     * button must not be null. A clickClose button clears the SDK's native ad and removes the
     * dialog views, so the next dialog is inflated anew; otherwise a button with iconType 1 only
     * hides the container, which keeps its children and layout space; any other button leaves the
     * dialog unchanged.
     */
    public void closeNativeAdsDialog(DialogButton button) {
        if (button.clickClose) {
            AdManager.getInstance().clearNativeAd();
            rlDialogAd.removeAllViews();
        } else if (button.iconType == 1) {
            rlDialogAd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each argument picks one platform for its ad kind: a negative value leaves that order null, 0
     * selects AdPlatform.ADMOB and any positive value AdPlatform.FACEBOOK. For example (0, -1, 2,
     * 0) gives video [ADMOB], banner null, interaction [FACEBOOK] and native [ADMOB].
     */
    public void setAdTypeOrder(int video, int banner, int insert, int nativeAd) {

        AdPlatform[] videoAdTypes = null;
        AdPlatform[] bannerAdTypes = null;
        AdPlatform[] insertAdTypes = null;
        AdPlatform[] nativeAdTypes = null;


        Log.d("showVideoAdByTypeIndex1", Integer.toString(video));
        Log.d("showVideoAdByTypeIndex2", Integer.toString(banner));
        Log.d("showVideoAdByTypeIndex3", Integer.toString(insert));
        Log.d("showVideoAdByTypeIndex4", Integer.toString(nativeAd));

        if (video >= 0) {
            videoAdTypes = new AdPlatform[1];
            videoAdTypes[0] = video == 0 ? AdPlatform.ADMOB : AdPlatform.FACEBOOK;
        }
        if (banner >= 0) {
            bannerAdTypes = new AdPlatform[1];
            bannerAdTypes[0] = banner == 0 ? AdPlatform.ADMOB : AdPlatform.FACEBOOK;
        }

        if (insert >= 0) {
            insertAdTypes = new AdPlatform[1];
            insertAdTypes[0] = insert == 0 ? AdPlatform.ADMOB : AdPlatform.FACEBOOK;
        }
        if (nativeAd >= 0) {
            nativeAdTypes = new AdPlatform[1];
            nativeAdTypes[0] = nativeAd == 0 ? AdPlatform.ADMOB : AdPlatform.FACEBOOK;
        }


        // Logged only when set, because a null order has no first element to name.
        if (videoAdTypes != null)
        {
            Log.d("videoAdTypes", videoAdTypes[0].name() );
        }

        if (bannerAdTypes != null)
        {
            Log.d("bannerAdTypes", bannerAdTypes[0].name() );
        }

        if (insertAdTypes != null)
        {
            Log.d("insertAdTypes", insertAdTypes[0].name());
        }

        // The orders go splash, native, native banner, video, interaction, banner; banners are
        // served from the native banner slot, so the splash and plain banner orders stay null.
        AdManager.getInstance().setChannelOrder(null, nativeAdTypes, bannerAdTypes,
                videoAdTypes, insertAdTypes, null);
    }


    /**
     * Writes one debug line of space-separated key-value pairs. adg comes from the super info when
     * it exists, otherwise app-default, and the error pair is added only for a non-empty errmsg.
     * For example event clickad, adType dialog, adCode x, location slot1, null errmsg gives
     * e:clickad ev:adg-app-default pid-<pid> adtype-dialog adid-x slotid-slot1. type must not be
     * null, since its pid is read.
     */
    public static void printAliLog(String event, AdPlatform type, String adType, String adCode, String location, String errmsg) {
        String adg = "app-default";
        if (AdSuperInfoManager.getInstance().getSuperInfo() != null) {
            adg = AdSuperInfoManager.getInstance().getSuperInfo().adg;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("adg-" + adg).append(" ").append("pid-")
                .append(type.getPid()).append(" ").append("adtype-")
                .append(adType).append(" ").append("adid-");
        sb.append(adCode).append(" ").append("slotid-").append(location);
        if (!TextUtils.isEmpty(errmsg)) {
            sb.append(" ").append("error-").append(errmsg);
        }
        Log.d("STARRY-AD-LOG", "e:" + event + " ev:" + sb.toString());
    }

    /**
     * Loads a banner into bannerLayout, passing 0 for both size arguments, and forwards only load
     * and failure to listener. listener must not be null, as it is called without a check.
     */
    public void showBannerAD(final NativeAdCallback listener) {


        AdManager.getInstance().showBannerAd(this, 0, 0, bannerLayout, new NativeAdCallback() {
            @Override
            public boolean canShow(String adType, String location) {
                return true;
            }

            @Override
            public void onAdLoaded(int w, int h, AdPlatform type) {
                listener.onAdLoaded(w, h, type);
            }

            @Override
            public void onFail(int code, String msg, AdPlatform type) {
                listener.onFail(code, msg, type);

            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adType, int code, String msg) {

            }

            @Override
            public void onAdClicked(AdPlatform type, String adType) {

            }

            @Override
            public void onRequest(AdPlatform type, String adType, int code) {

            }
        });
    }

    /**
     * Only the SDK banner is cleared; bannerLayout's visibility is left as it is.
     */
    public void closeBannerAd() {
        AdManager.getInstance().clearBannerAd();
    }

    /**
     * Requests a rewarded video with null as the second argument and reports to the script:
     * VideoLoadFail with the SDK message on failure, VideoSucc when onComplete reports a reward,
     * VideoFail when it does not.
     */
    public void showVideoAd() {
        VideoParams videoParams = null;

        String videoParamStr = null;

        if (!TextUtils.isEmpty(videoParamStr)) {
            try {
                videoParams = new Gson().fromJson(videoParamStr, VideoParams.class);
            } catch (Exception e) {
            }
        }
        if (videoParams == null) {
            videoParams = new VideoParams();
            videoParams.scene = "scene";
            videoParams.subPortal = "subPortal";
        }

        AdManager.getInstance().showVideoAd(this, null, new VideoAdCallback() {
            @Override
            public boolean canShow() {
                return true;
            }

            @Override
            public void onFail(int code, String msg) {
                SDKWrapper.evalString("VideoLoadFail", msg);
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adType, int code, String msg) {
            }

            @Override
            public void onAdClicked(AdPlatform type, String adType) {

            }

            @Override
            public void onRequest(AdPlatform type, String adType, int code) {

            }

            @Override
            public void onComplete(boolean rewarded) {
                if (rewarded) {
                    SDKWrapper.evalString("VideoSucc", "");
                } else {
                    SDKWrapper.evalString("VideoFail", "");
                }
            }
        });
    }

    /**
     * Sends the same three script events as showVideoAd, through the showVideoAd overload that
     * takes only the activity and callback.
     */
    public void showVideoAdByType(int type) {
        AdManager.getInstance().showVideoAd(this, new VideoAdCallback() {
            @Override
            public boolean canShow() {
                return true;
            }

            @Override
            public void onFail(int code, String msg) {
                SDKWrapper.evalString("VideoLoadFail", msg);
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform platform, String adType, int code, String msg) {
            }

            @Override
            public void onAdClicked(AdPlatform platform, String adType) {

            }

            @Override
            public void onRequest(AdPlatform platform, String adType, int code) {

            }

            @Override
            public void onComplete(boolean rewarded) {

                if (rewarded) {
                    SDKWrapper.evalString("VideoSucc", "");
                } else {
                    SDKWrapper.evalString("VideoFail", "");
                }
            }
        });
    }

    /**
     * Shows an interaction ad in rlInteraction with an empty string as the second argument. Unlike
     * showBannerAD, listener may be null, in which case success and failure are dropped.
     */
    public void showInsertAd(final InteractionAdCallback listener) {
        AdManager.getInstance().showInteractionAd(this, "", rlInteraction, new InteractionAdCallback() {

            @Override
            public void onSuccess(AdPlatform type) {
                if (listener != null) {
                    listener.onSuccess(type);

                }
            }

            @Override
            public boolean canShow() {
                return true;
            }

            @Override
            public void onFail(int code, String msg, AdPlatform type) {
                if (listener != null) {
                    listener.onFail(code, msg, type);
                }
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adType, int code, String msg) {

            }

            @Override
            public void onAdClicked(AdPlatform type, String adType) {

            }

            @Override
            public void onRequest(AdPlatform type, String adType, int code) {

            }

        });
    }
}
