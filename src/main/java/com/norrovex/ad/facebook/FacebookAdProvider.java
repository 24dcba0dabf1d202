/*
 * Adapts the Facebook Audience Network SDK to the generic AdAdapter interface, covering banner,
 * native, interstitial and rewarded video placements. Each show method builds an SDK ad object and
 * attaches a listener that turns SDK callbacks into calls on the caller's callback. It then either
 * loads that ad or, when a ready cached ad exists, shows the cached one at once. Banner and native
 * ads that reach the screen are registered per tag in two maps, so a later close or a new request
 * for the same tag destroys the old ad and empties its container. Other fields hold one preloaded
 * native ad, one reusable interstitial, one cached rewarded video, and the time and code of the
 * last qualifying video failure, which blocks video requests for 90 seconds. initialize must run
 * first, because it sets adConfig and testMode, which later requests read.
 */
package com.norrovex.ad.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.core.AdPlatform;
import com.adsdk.core.AdAdapter;
import com.adsdk.core.NativeAdCallback;
import com.adsdk.core.AdReadyCallback;
import com.adsdk.core.SplashAdCallback;
import com.adsdk.core.InteractionAdCallback;
import com.adsdk.core.VideoAdCallback;
import com.adsdk.core.AdSettings.Config;
import com.adsdk.core.config.PlatformConfig;
import com.adsdk.core.event.AdEvent;
import com.adsdk.core.util.RandomUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.norrovex.ad.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Facebook广告SDK接入
 */
public class FacebookAdProvider implements AdAdapter {
    private static final String TAG = "STARRY-AD-FACEBOOK";

    /**
     * Facebook entry taken from the SDK config in initialize; switchVideo and showVideoAd both
     * dereference it, so initialize must run before either of them.
     */
    private PlatformConfig adConfig;

    /**
     * Banners currently on screen, keyed by tag, with an empty tag stored as "default"; each entry
     * owns the banner ad and the container it was added to.
     */
    private Map<String, AdHolder> bannerAds = new HashMap<>();
    /**
     * Native ads currently on screen, keyed by tag the same way; entries are added by
     * inflateNativeAdView and removed by closeNativeAd.
     */
    private Map<String, AdHolder> nativeAds = new HashMap<>();

    /**
     * Most recently requested banner. The listener works with the ad object it receives instead,
     * so a newer request that replaces this field does not change what an earlier load renders or
     * registers.
     */
    private NativeBannerAd bannerAd;
    /**
     * Most recently requested native ad for showNativeAd; its load listener compares the loaded ad
     * against this field and drops any result that is no longer the latest request.
     */
    private NativeAd nativeAd;
    /**
     * At most one native ad loaded ahead of time by preloadNativeAd; showNativeAd consumes it and
     * sets this back to null, handing ownership to the nativeAds map.
     */
    NativeAd preloadedNativeAd;
    /**
     * Reused across showInteractionAd calls: after a dismissal the same object is reloaded, so the
     * next call can show it without waiting for a load.
     */
    private InterstitialAd interstitialAd;

    private boolean videoLoading = false;//是否正在加载视频广告
    /**
     * Time in milliseconds of the last video failure with one of the error codes checked in
     * handleVideoError; together with lastVideoErrorCode it drives the 90 second cooldown in
     * showVideoAd.
     */
    private long lastVideoFailTime = 0;
    /**
     * Zero means no cooldown is active; any other value makes showVideoAd compare the elapsed time
     * against 90 seconds.
     */
    private int lastVideoErrorCode = 0;
    /**
     * Message passed back to the caller while the cooldown refuses requests.
     */
    private String lastVideoErrorMessage = null;
    /**
     * Rewarded video that finished loading in preloadVideoAd; it is set only on a successful load
     * and cleared whenever showVideoAd takes it or finds it invalidated.
     */
    private RewardedVideoAd cachedVideoAd = null;
    /**
     * Copied from the debug flag in initialize; when true, placement ids get a fixed prefix before
     * they reach the SDK.
     */
    private boolean testMode;
    /**
     * When true, banners placed in a RelativeLayout span the container width instead of using the
     * requested width.
     */
    private boolean fullWidthBanner;

    /**
     * Stores the platform config and flags that later requests read, configures the SDK's error
     * mode and debug build, and starts a rewarded video preload so the first showVideoAd call may
     * find an ad ready.
     */
    @Override
    public void initialize(Context activity, Config adSdkConfig) {
        adConfig = adSdkConfig.platformConfigs.get(AdPlatform.FACEBOOK);

        // Debug configs select the SDK's crash-on-integration-error debug mode; all other configs
        // select callback mode.
        AdSettings.IntegrationErrorMode errorMode = adSdkConfig.debug ?
                AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE
                : AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE;
        AdSettings.setIntegrationErrorMode(errorMode);

        this.fullWidthBanner = adSdkConfig.fullWidthBanner;

        this.testMode = adSdkConfig.debug;
        if (adSdkConfig.debug) {
            AdSettings.setDebugBuild(true);
        }

        Log.d("STARRY-AD-FACEBOOK", "initOnApplication isDebug: " + adSdkConfig.debug);
        FacebookSdkSetup.setup(activity, adSdkConfig.debug);

        // Reads adConfig, so it must stay after the assignment above.
        switchVideo(activity);
    }

    /**
     * Chooses the placement id for the startup video preload: in test mode the configured id gets
     * a fixed prefix, otherwise it is used unchanged.
     */
    private void switchVideo(Context activity) {
        String videoAdId = adConfig.getVideoId();
        String id;
        if (testMode) {
            id = "VID_HD_16_9_46S_APP_INSTALL#" + videoAdId;
        } else {
            id = videoAdId;
        }

        preloadVideoAd(activity, id);
    }

    /**
     * Requests a native banner for the tag and renders it into container once loaded. canShow is
     * checked when each callback arrives, not at request time, so a banner that arrives after the
     * caller stopped wanting it is destroyed and the caller gets no onFail.
     */
    @Override
    public void showBannerAd(Activity activity, String adId, int width, int height,
                             final ViewGroup container, String tag, final String scene,
                             final NativeAdCallback callback) {
        String tagTmp;
        // An empty or null tag falls back to "default", the same key closeBannerAd uses, so both
        // sides address the same entry.
        if (!TextUtils.isEmpty(tag)) {
            tagTmp = tag;
        } else {
            tagTmp = "default";
        }

        // The prefixed id is also the one reported through onEvent and onAdClicked.
        final String finalId = testMode ? "IMG_16_9_APP_INSTALL#" + adId : adId;
        Log.d(TAG, "showBannerAd id: " + finalId + ", tag: " + tagTmp);
        // Destroys any banner already registered under this tag and clears its container before
        // the new request; the false argument only suppresses the log line.
        closeBannerAd(tagTmp, false);
        bannerAd = new NativeBannerAd(activity, finalId);

        final String finalTag = tagTmp;
        bannerAd.setAdListener(new NativeAdListener() {
            // Evaluated afresh on each callback so it reflects the caller's state at that moment;
            // a null callback or container means nothing is shown.
            private boolean canShow() {
                return callback != null && callback.canShow(finalTag, scene) && container != null;
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d(TAG, "showBannerAd onMediaDownloaded Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "showBannerAd onError Native ad failed to load code:" +
                        adError.getErrorCode() + ", msg: " + adError.getErrorMessage());
                // The failure event is reported whether or not the caller still wants the banner;
                // only onFail depends on canShow.
                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.FACEBOOK,
                        finalId, adError.getErrorCode(), adError.getErrorMessage());
                if (canShow()) {
                    callback.onFail(adError.getErrorCode(), adError.getErrorMessage(), AdPlatform.FACEBOOK);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "showBannerAd onAdLoaded Native Ad load success");
                // Closing again removes a banner that another request registered under the same
                // tag while this one was loading. It runs before canShow, so that banner is
                // removed even when this one is then discarded.
                closeBannerAd(finalTag, false);

                callback.onEvent(AdEvent.EVENT_SUCCESS, AdPlatform.FACEBOOK,
                        finalId, 0, null);

                if (!canShow()) {
                    Log.e(TAG, "banner广告加载完成，但是已经不需要显示Banner了");
                    // The ad is not registered in bannerAds, so destroying it here is the only
                    // release it gets.
                    ad.destroy();
                    return;
                }

                // Registering under the tag lets closeBanner(tag) destroy the ad and empty the
                // container later. The ad is the one this request loaded, not the last requested.
                bannerAds.put(finalTag, new AdHolder((NativeBannerAd) ad, container));

                // Create native UI using the ad metadata.
                NativeBannerAdView.Type bannerType;
                // Maps the requested height to an SDK template: 50 or less gives HEIGHT_50, 51 to
                // 119 gives HEIGHT_100, 120 or more gives HEIGHT_120. A request of 80 therefore
                // renders the 100 template.
                if (height <= 50) {
                    bannerType = NativeBannerAdView.Type.HEIGHT_50;
                } else if (height < 120) {
                    bannerType = NativeBannerAdView.Type.HEIGHT_100;
                } else {
                    bannerType = NativeBannerAdView.Type.HEIGHT_120;
                }
                View adView = NativeBannerAdView.render(activity, (NativeBannerAd) ad, bannerType);

                if (container != null) {
                    // Anything still in the container is removed so that only this banner remains.
                    container.removeAllViews();
                    if (container instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams relativeLayoutParams;
                        // With fullWidthBanner the banner fills the container width; otherwise its
                        // width is the caller's width value. In both cases it is centered
                        // horizontally.
                        if (fullWidthBanner) {
                            relativeLayoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            relativeLayoutParams = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            relativeLayoutParams.width = width;
                        }
                        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.addView(adView, relativeLayoutParams);
                    } else {
                        // Other container types get the view with their default layout params.
                        container.addView(adView);
                    }
                }

                // Reports the chosen template's width and height, not a measured size of the
                // rendered view.
                callback.onAdLoaded(bannerType.getWidth(), bannerType.getHeight(), AdPlatform.FACEBOOK);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "showBannerAd onAdClicked Native ad clicked!");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.FACEBOOK, finalId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "showBannerAd onLoggingImpression Native ad impression logged!");
            }
        });
        bannerAd.loadAd();
    }

    /**
     * Public close path; it does the same work as the internal calls but with logging enabled.
     */
    @Override
    public void closeBanner(String tag) {
        closeBannerAd(tag, true);
    }

    /**
     * Loads a native ad into preloadedNativeAd without rendering it; showNativeAd picks it up
     * later if it is still loaded and valid.
     */
    @Override
    public void preloadNativeAd(final Activity activity, String adId,
                                int width, int height, final NativeAdCallback callback) {
        final String finalId = testMode ? "IMG_16_9_APP_INSTALL#" + adId : adId;

        // A cached ad that is loaded and not invalidated is kept. The caller gets onFail with code
        // -1010 so it can move on, and no new request is made.
        if (preloadedNativeAd != null && preloadedNativeAd.isAdLoaded() &&
                !preloadedNativeAd.isAdInvalidated()) {
            Log.d(TAG, "preloadNativeAd预加载 id: " + finalId + ", 但是当前已有缓存，不再重复预加载");
            callback.onFail(-1010, "该广告已经预加载，切换下一条广告", AdPlatform.FACEBOOK);
            return;
        }

        Log.d(TAG, "preloadNativeAd预加载 id: " +finalId+ ", w: " + width + ", h: " + height);

        // Replaces any earlier preloaded ad that was not loaded or had been invalidated.
        preloadedNativeAd = new NativeAd(activity, finalId);

        // Create listeners for the Native Ad
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d(TAG, "preloadNativeAd预加载 onMediaDownloaded Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "preloadNativeAd预加载 onError Native ad failed to load code:" +
                        adError.getErrorCode() + ", msg: " + adError.getErrorMessage());

                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.FACEBOOK,
                        finalId, adError.getErrorCode(), adError.getErrorMessage());
                // Unlike the show paths, onFail here does not depend on canShow, since nothing is
                // being displayed.
                callback.onFail(adError.getErrorCode(), adError.getErrorMessage(), AdPlatform.FACEBOOK);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //广告加载完成
                callback.onEvent(AdEvent.EVENT_SUCCESS, AdPlatform.FACEBOOK,
                        finalId, 0, null);

                // Nothing is rendered yet, so the size is reported as 0 by 0; the displayed size
                // comes later from showNativeAd.
                callback.onAdLoaded(0, 0, AdPlatform.FACEBOOK);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "preloadNativeAd预加载 onAdClicked Native ad clicked!");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.FACEBOOK, finalId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "preloadNativeAd预加载 onLoggingImpression Native ad impression logged!");
            }
        };

        // Request an ad
        preloadedNativeAd.loadAd(
                preloadedNativeAd.buildLoadAdConfig()
                        .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                        .withAdListener(nativeAdListener)
                        .build());
    }

    /**
     * Shows a native ad for the tag, using the preloaded ad at once when possible and otherwise
     * loading a new one. In both cases the view is built by inflateNativeAdView, which registers
     * it under the tag.
     */
    @Override
    public void showNativeAd(final Activity activity, String adId, int width, int height,
                             final ViewGroup container, String tag, final String scene,
                             final NativeAdCallback callback) {
        String tagTmp;
        if (!TextUtils.isEmpty(tag)) {
            tagTmp = tag;
        } else {
            tagTmp = "default";
        }

        final String finalId = testMode ? "IMG_16_9_APP_INSTALL#" + adId : adId;
        Log.d(TAG, "showNativeAd id: " + finalId + ", tag: " + tagTmp);

        final String finalTag = tagTmp;
        // Clears any native ad already shown under this tag first, because inflateNativeAdView
        // adds to the container without clearing it.
        closeNativeAd(finalTag);

        // Instantiate a Native Ad
        nativeAd = new NativeAd(activity, finalId);

        // Create listeners for the Native Ad
        NativeAdListener nativeAdListener = new NativeAdListener() {
            private boolean canShow() {
                return callback != null && callback.canShow(finalTag, scene) && container != null;
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
                Log.d(TAG, "showNativeAd onMediaDownloaded Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "showNativeAd onError Native ad failed to load code:" +
                        adError.getErrorCode() + ", msg: " + adError.getErrorMessage());

                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.FACEBOOK,
                        finalId, adError.getErrorCode(), adError.getErrorMessage());

                if (canShow()) {
                    callback.onFail(adError.getErrorCode(), adError.getErrorMessage(), AdPlatform.FACEBOOK);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Race condition, load() called again before last ad was displayed
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                Log.d(TAG, "showNativeAd onAdLoaded Native Ad load success, canShow:"+canShow());
                //广告加载完成
                callback.onEvent(AdEvent.EVENT_SUCCESS, AdPlatform.FACEBOOK,
                        finalId, 0, null);

                // Removes whatever another call registered under the tag during the load; it runs
                // before the canShow check, so the tag is left empty when the caller declines.
                closeNativeAd(finalTag);

                if (!canShow()) {
                    Log.e(TAG, "banner广告加载完成，但是已经不需要显示Banner了");
                    return;
                }

                // Inflate Native Ad into Container
                final View view = inflateNativeAdView(activity, container, nativeAd, finalTag);
                // The size is read in a posted task so the view has had a chance to be laid out;
                // onAdLoaded then carries the measured width and height rather than the requested
                // ones.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "showNativeAd 获取宽高: w:"+view.getWidth()+", h: "+view.getHeight());
                        if (callback != null) {
                            callback.onEvent(AdEvent.SHOW_UI, AdPlatform.FACEBOOK,
                                    finalId, 0, "");
                        }
                        //回调View尺寸变化
                        callback.onAdLoaded(view.getWidth(), view.getHeight(), AdPlatform.FACEBOOK);
                    }
                });
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "showNativeAd onAdClicked Native ad clicked!");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.FACEBOOK, finalId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "showNativeAd onLoggingImpression Native ad impression logged!");
            }
        };

        // A valid preloaded ad is shown at once when the caller can show it. The nativeAd created
        // above is then never loaded, so its listener fires no callbacks.
        if (preloadedNativeAd != null && preloadedNativeAd.isAdLoaded() &&
                !preloadedNativeAd.isAdInvalidated() && container != null &&
                callback != null && callback.canShow(finalTag, scene)) {
            Log.d(TAG, "showNativeAd 直接使用缓存id显示");

            //inflateNativeAdView内部持有引用，防止被GC，原始引用置为null
            final View view = inflateNativeAdView(activity, container, preloadedNativeAd, finalTag);
            preloadedNativeAd = null;
            // Same posted size report as the load path, but tagged SHOW_UI_PRELOAD so the caller
            // can tell a preloaded display from a freshly loaded one.
            view.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "showNativeAd 获取宽高: w:"+view.getWidth()+", h: "+view.getHeight());
                    if (callback != null) {
                        callback.onEvent(AdEvent.SHOW_UI_PRELOAD, AdPlatform.FACEBOOK,
                                finalId, 0, "");
                    }
                    //回调View尺寸变化
                    callback.onAdLoaded(view.getWidth(), view.getHeight(), AdPlatform.FACEBOOK);
                }
            });
        } else {
            // Request an ad
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .withAdListener(nativeAdListener)
                            .build());
        }
    }

    /**
     * The body is empty, so a splash request neither renders anything nor calls the callback.
     */
    @Override
    public void showSplashAd(Activity activity, String adId, final ViewGroup container,
                            final SplashAdCallback callback) {
    }

    /**
     * 加载原生广告充满屏幕
     */
    private View inflateNativeAdView(Activity activity, final ViewGroup container, NativeAd ad, final String tagKey) {
        // Get inflater
        LayoutInflater inflater = LayoutInflater.from(activity);

        // Inflate view and obtain an reference to it
        View adRootView = inflater.inflate(R.layout.facebook_dialog_ad, null);

        // The root is inflated without a parent, so its layout params are set explicitly: full
        // width, content height, centered horizontally when the container is a RelativeLayout.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adRootView.setLayoutParams(relativeLayoutParams);
        // The view is added without clearing the container first; callers clear it through
        // closeNativeAd.
        container.addView(adRootView, relativeLayoutParams);

        // Registering under the tag lets closeNativeAd(tag) destroy this ad and empty the
        // container later.
        nativeAds.put(tagKey, new AdHolder(ad, container));

        // Add the Ad view into the ad container
        NativeAdLayout nativeAdLayout = adRootView.findViewById(R.id.native_ad_container);
        // Inflate the Ad view
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad_layout,
                nativeAdLayout, false);
        // The inner layout was inflated with attachToRoot false and is added here, which places it
        // inside the NativeAdLayout.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView 用于显示广告的logo
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to this ad and layout; clearing the choices container first
        // keeps exactly one such view in it.
        AdOptionsView adOptionsView = new AdOptionsView(
                activity, ad, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action, so
        // the other views do not shift.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // The root view becomes the area registered for interaction, and the SDK fills the media
        // and icon views with the ad's assets.
        ad.registerViewForInteraction(
                adRootView, nativeAdMedia, nativeAdIcon);

        //返回最外层adRootView
        return adRootView;
    }

    /**
     * Destroys the native ad registered under the tag, empties its container and removes the
     * entry; an unknown tag changes nothing.
     */
    @Override
    public void closeNativeAd(String tag) {
        // An empty or null tag maps to "default", matching showNativeAd.
        if (TextUtils.isEmpty(tag)) {
            tag = "default";
        }

        if (nativeAds == null) {
            return;
        }

        final AdHolder adHolder = nativeAds.get(tag);
        // releaseAdHolder accepts null, so the lookup result is passed on unchecked; the map entry
        // is removed only when it existed.
        releaseAdHolder(adHolder);
        if (adHolder != null) {
            nativeAds.remove(tag);
        }
    }

    /**
     * Banner counterpart of closeNativeAd; printLog only controls the debug line and is false on
     * the internal calls made before and after a load.
     */
    public void closeBannerAd(String tag, boolean printLog) {
        if (TextUtils.isEmpty(tag)) {
            tag = "default";
        }
        if (printLog) {
            // The log records whether an entry exists before it is released.
            Log.d(TAG, "closeBannerAd tag:" + tag + ", recycle?" + (bannerAds != null && bannerAds.get(tag) != null));
        }
        if (bannerAds == null) {
            return;
        }

        final AdHolder adHolder = bannerAds.get(tag);

        releaseAdHolder(adHolder);

        if (adHolder != null) {
            bannerAds.remove(tag);
        }
    }

    /**
     * 销毁广告，释放资源
     */
    private void releaseAdHolder(AdHolder adHolder) {
        // Destroys whichever ad the holder owns and empties its container; nulling each field
        // makes a second release of the same holder do nothing.
        if (adHolder != null && adHolder.bannerAd != null) {
            adHolder.bannerAd.destroy();
            adHolder.bannerAd = null;
        }

        if (adHolder != null && adHolder.nativeAd != null) {
            adHolder.nativeAd.destroy();
            adHolder.nativeAd = null;
        }

        if (adHolder != null && adHolder.container != null) {
            // Removing all views also removes anything else placed in that container.
            adHolder.container.removeAllViews();
            adHolder.container = null;
        }
    }

    /**
     * Always false, matching showSplashAd, which does nothing.
     */
    @Override
    public boolean hasSplashPermission(Activity activity) {
        return false;
    }

    /**
     * Always false regardless of any cached interstitial or video; the callback is not invoked.
     */
    @Override
    public boolean checkAdReady(Activity activity, AdReadyCallback callback) {
        return false;
    }

    /**
     * Shows an interstitial, reusing the one in interstitialAd when it is loaded and still valid,
     * otherwise creating a new one and showing it from onAdLoaded. Unlike the other placements,
     * the id is used without the test prefix.
     */
    @Override
    public void showInteractionAd(Activity activity, String adId, String tag,
                                  int width, int height, RelativeLayout videoContainer,
                                  final InteractionAdCallback callback) {
        Log.d(TAG, "showInteractionAd id: " + adId);
        final String finalId = adId;
        if (callback != null) {
            // onRequest is sent on every call, before the cache check, so reused ads are counted
            // too.
            callback.onRequest(AdPlatform.FACEBOOK, finalId, 0);
        }
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            Log.d(TAG, "showInteractionAd 插屏广告缓存加载成功, 立马显示 canShow:"
                    + (callback != null && callback.canShow()));
            // When the caller cannot show, the cached ad is left in place for the next call, and
            // no onFail is sent.
            if (callback != null && callback.canShow()) {
                interstitialAd.show();
                callback.onSuccess(AdPlatform.FACEBOOK);
            }
            return;
        }

        // A new object replaces the field; the listener of an older object then sees the mismatch
        // on dismissal and destroys its ad instead of reloading it.
        interstitialAd = new InterstitialAd(activity, adId);

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            // True between a dismissal and the reload that follows, so onAdLoaded can tell that
            // reload apart from a load requested for display. It lives in this listener, which
            // stays attached to the same ad object across reloads.
            boolean dismissed = false;
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.d(TAG, "showInteractionAd ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.d(TAG, "showInteractionAd 插屏广告关闭");
                dismissed = true;
                //广告关闭后重新加载下一条广告，方便下次显示
                // An ad that a later request replaced in the field is destroyed instead.
                if (ad == interstitialAd) {
                    interstitialAd.loadAd();
                } else {
                    ad.destroy();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                dismissed = false;
                Log.e(TAG, "showInteractionAd ad failed to load: errCode: "+adError.getErrorCode()
                        +", msg: "+adError.getErrorMessage());
                if (callback != null && callback.canShow()) {
                    callback.onFail(adError.getErrorCode(), adError.getErrorMessage(), AdPlatform.FACEBOOK);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (dismissed) {
                    // A reload after dismissal only fills the cache; the ad is shown by the next
                    // showInteractionAd call.
                    Log.d(TAG, "showInteractionAd " +
                            "onAdLoaded 插屏广告预加载完成, 以便后期快速显示");
                    dismissed = false;
                } else {
                    Log.d(TAG, "showInteractionAd 插屏广告加载成功 canShow: "
                            + (callback != null && callback.canShow()));
                    // A load requested for display is shown only if the caller still wants it;
                    // otherwise the loaded ad stays in interstitialAd for a later call.
                    if (callback != null && callback.canShow()) {
                        ((InterstitialAd) ad).show();
                        callback.onSuccess(AdPlatform.FACEBOOK);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "showInteractionAd ad clicked!");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.FACEBOOK, finalId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "showInteractionAd ad impression logged!");
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    //--------------------------------------视频广告--------------------------------------
    private void handleVideoError(AdError error, boolean preload) {
        // Logs the failure and, for three specific error codes only, records time, code and
        // message, which showVideoAd turns into a 90 second block. Other codes leave any earlier
        // record untouched.
        int errorCode = error.getErrorCode();
        if (preload) {
            Log.e(TAG, "preloadVideoAd 预加载 onError code: " + errorCode + ", msg: " + error.getErrorMessage());
        } else {
            Log.e(TAG, "showVideoAd onError code: " + error.getErrorCode() + ", msg: " + error.getErrorMessage());
        }
        if (errorCode == 1203 || errorCode == 1001 || errorCode == 1002) {
            lastVideoFailTime = System.currentTimeMillis();
            lastVideoErrorCode = errorCode;
            lastVideoErrorMessage = error.getErrorMessage();
        }
    }

    /**
     * 预加载视频广告
     */
    private void preloadVideoAd(Context context, String adId) {
        // Starts loading a rewarded video in the background. cachedVideoAd is cleared at once and
        // set only when this load succeeds, so a failure leaves no cached ad.
        Log.d(TAG, "preloadVideoAd 预加载广告开始 id: " + adId);
        videoLoading = true;
        cachedVideoAd = null;
        final RewardedVideoAd rewardedAd = new RewardedVideoAd(context, adId);
        RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Preload failures use the same error handling as show failures, so a failed
                // preload can also start the cooldown.
                videoLoading = false;
                // Rewarded video failed to load
                handleVideoError(error, true);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video is loaded and ready to be displayed
                Log.d(TAG, "preloadVideoAd 预加载 onAdLoaded success");
                videoLoading = false;
                // The captured rewardedAd, not the callback argument, becomes the cache that
                // showVideoAd takes from.
                cachedVideoAd = rewardedAd;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "preloadVideoAd 预加载 Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "preloadVideoAd 预加载 onLoggingImpression Rewarded video ad impression logged!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(TAG, "preloadVideoAd 预加载 onRewardedVideoCompleted Rewarded video completed!");
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                Log.d(TAG, "preloadVideoAd 预加载 onRewardedVideoClosed Rewarded video ad closed!");
            }
        };

        rewardedAd.setAdListener(videoAdListener);
        rewardedAd.loadAd();
    }

    /**
     * 显示视频广告
     *
     * @param adId 视频的广告id
     * @param tag  显示场景的tag
     */
    @Override
    public void showVideoAd(final Activity activity, String adId, String tag,
                            final VideoAdCallback callback) {
        // Test ids are used only in test mode and not right after a cooldown has expired: a
        // recorded failure older than 90 seconds switches this request to the plain id.
        boolean realHdReq = testMode;
        boolean forceFail = false;
        long interval = System.currentTimeMillis() - lastVideoFailTime;
        if (lastVideoErrorCode != 0) {
            // Within the cooldown the request is refused with the stored error. For example, a
            // qualifying failure 30000 ms ago gives interval 30000, below 90000, and the log shows
            // (90000 - 30000) / 1000 = 60 seconds left.
            if (interval < 90 * 1000) {
                Log.e(TAG, "showVideoAd 上次广告加载失败，请2分钟后重试, 还剩下: " + ((90 * 1000 - interval) / 1000) + "秒");
                if (callback != null) {
                    callback.onEvent(AdEvent.LOAD_FAIL, AdPlatform.FACEBOOK,
                            adId, lastVideoErrorCode, lastVideoErrorMessage);
                    callback.onFail(lastVideoErrorCode, lastVideoErrorMessage);
                }
                return;
            } else {
                realHdReq = false;
            }
        }
        //否则走到了重新请求广告
        lastVideoFailTime = 0;
        // Past this point the cooldown record is cleared, so a new qualifying failure starts a
        // fresh 90 second window.
        lastVideoErrorCode = 0;
        lastVideoErrorMessage = null;

        String videoId;
        if (realHdReq) {
            videoId = "VID_HD_16_9_46S_APP_INSTALL#" + adId;
            int failPercent = adConfig.failPercent;
            // In test mode a configurable share of requests is forced to fail by adding a suffix
            // to the id. failPercent 100 always fails; otherwise a draw above 100 - failPercent
            // fails, so with 30 a draw of 71 fails and 70 does not.
            forceFail = failPercent == 100 || RandomUtil.randomInt(0, 100) > (100 - failPercent);
            if (forceFail) {
                videoId += "_error";
            }
            String msg = "showVideoAd Facebook id: " + videoId + ", 失败概率: " + failPercent + "%";
            if (forceFail) {
                Log.e(TAG, msg);
            } else {
                Log.d(TAG, msg);
            }
        } else {
            videoId = adId;
            Log.d(TAG, "showVideoAd Facebook id: " + videoId);
        }

        final String finalId = videoId;
        RewardedVideoAd adCache = null;
        // A loaded cached ad always leaves the field here: a valid one is taken for this display,
        // and an invalidated one is dropped so a new ad is requested.
        if (cachedVideoAd != null && cachedVideoAd.isAdLoaded()) {
            if (cachedVideoAd.isAdInvalidated()) {
                Log.d(TAG, "showVideoAd 缓存的广告已过期，将重新请求广告");
                cachedVideoAd = null;
            } else {
                adCache = cachedVideoAd;
                cachedVideoAd = null;
            }
        }
        final RewardedVideoAd rewardedVideoAd;
        if (adCache != null) {
            rewardedVideoAd = adCache;
        } else {
            // Without a usable cache, a new ad is created for the chosen id and loaded further
            // below.
            rewardedVideoAd = new RewardedVideoAd(activity, videoId);
        }

        RewardedVideoAd finalAdCache = adCache;

        RewardedVideoAdListener videoAdListener = new RewardedVideoAdListener() {
            private boolean rewarded = false;

            private boolean canShow() {
                return callback != null && callback.canShow();
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video failed to load
                handleVideoError(error, false);
                if (callback != null) {
                    callback.onEvent(AdEvent.LOAD_FAIL, AdPlatform.FACEBOOK,
                            finalId, error.getErrorCode(), error.getErrorMessage());
                }

                if (canShow()) {
                    callback.onFail(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d(TAG, "showVideoAd onAdLoaded success");
                // A load that arrives after the caller stopped wanting the ad is neither reported
                // nor shown, and it is not cached either.
                if (!canShow()) {
                    return;
                }

                if (callback != null) {
                    callback.onEvent(AdEvent.LOAD_SUCCESS, AdPlatform.FACEBOOK,
                            finalId, 0, "");
                }
                // Rewarded video is loaded and ready to be display
                rewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "showVideoAd onAdClicked Rewarded video ad clicked!");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.FACEBOOK, finalId);
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "showVideoAd onLoggingImpression Rewarded video ad impression logged!");

                // Each impression starts the next preload unless a valid ad is already cached, so
                // a later showVideoAd can often display without waiting.
                if (cachedVideoAd != null && cachedVideoAd.isAdLoaded() && !cachedVideoAd.isAdInvalidated()) {
                    Log.d(TAG, "showVideoAd 广告已缓存好，不用再次加载缓存");
                } else {
                    cachedVideoAd = null;
                    preloadVideoAd(activity, finalId);
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(TAG, "showVideoAd onRewardedVideoCompleted Rewarded video completed!");
                // Set only on full completion. Closing early reports false to onComplete.
                rewarded = true;
            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed
                Log.d(TAG, "showVideoAd onRewardedVideoClosed Rewarded video ad closed!");
                // The caller learns of the close only through onComplete, and only if it still
                // reports canShow.
                if (canShow()) {
                    callback.onComplete(rewarded);
                }
            }
        };

        // Attached before loading or showing so that every event of this display reaches this
        // listener, including for a cached ad that was loaded under the preload listener.
        rewardedVideoAd.setAdListener(videoAdListener);
        if (finalAdCache == null) {
            Log.d(TAG, "showVideoAd 立即开始加载广告");
            rewardedVideoAd.loadAd();
        } else {
            Log.d(TAG, "showVideoAd 广告缓存已准备好，立即显示");
            // The success event carries this request's id; the cached ad may have been loaded
            // under a different one.
            if (callback != null) {
                //广告已缓存好，可以直接显示
                callback.onEvent(AdEvent.LOAD_SUCCESS, AdPlatform.FACEBOOK,
                        videoId, 0, "");
            }
            rewardedVideoAd.show();
        }
    }

    /**
     * Ties a displayed ad to the container it was added to. Each constructor sets only one of the
     * two ad fields, and releaseAdHolder destroys whichever one is present.
     */
    private static class AdHolder {
        NativeAd nativeAd;
        NativeBannerAd bannerAd;
        ViewGroup container;

        public AdHolder(NativeAd nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }

        public AdHolder(NativeBannerAd bannerAd, ViewGroup container) {
            this.bannerAd = bannerAd;
            this.container = container;
        }
    }
}
