/*
 * Connects the ad SDK's adapter interface to Google Mobile Ads. It places native ads into caller
 * containers as banners or native blocks, shows interstitials, and shows rewarded videos. After
 * `initialize` stores the config and starts the video preload, the banner, native, interstitial
 * and video paths read `config`, `adConfig` and `isDebug`. Each ad shown in a container is kept in
 * `bannerCache` or `nativeCache` under its view tag, so the next show or close for that tag
 * destroys it and empties the container. One preloaded native ad waits in `cachedNativeAd` and one
 * rewarded video in `rewardedAd`. A recorded video failure blocks new video requests for 30
 * seconds.
 */
package com.norrovex.admob;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdReadyCallback;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.InteractionAdCallback;
import com.adsdk.core.NativeAdCallback;
import com.adsdk.core.SplashAdCallback;
import com.adsdk.core.VideoAdCallback;
import com.adsdk.core.AdSettings;
import com.adsdk.core.config.PlatformConfig;
import com.adsdk.core.event.AdEvent;
import com.adsdk.core.util.RandomUtil;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.norrovex.ads.R;

import java.util.HashMap;
import java.util.Map;

public class AdmobAdapter implements AdAdapter {
    /**
     * Set only when `showNativeAd` shows the preloaded ad, and reset to null when it falls back to
     * a network load. The click listener built in `preloadNativeAd` forwards clicks through this
     * field, so clicks reach whichever callback last showed the cached ad.
     */
    NativeAdCallback callback;
    /**
     * Holds at most one preloaded native ad. `preloadNativeAd` refuses to load while it is
     * non-null. `showNativeAd` hands it to `inflateNativeAd` and nulls it, after which
     * `nativeCache` owns it.
     */
    UnifiedNativeAd cachedNativeAd;


    /**
     * Shared by `showBannerAd` and the network path of `showNativeAd`, so it only ever refers to
     * the most recently built of those loaders.
     */
    private AdLoader bannerLoader;
    private AdLoader preloadLoader;
    /**
     * Both maps are keyed by the normalized view tag, with "default" used when the tag is empty,
     * and hold at most one ad and container per tag.
     */
    private Map<String, CachedAd> nativeCache = new HashMap<>();
    private Map<String, CachedAd> bannerCache = new HashMap<>();
    /**
     * Set only when a preload started by `createRewardedAd` succeeds. Starting a new preload nulls
     * it, so a stale video is never shown while its replacement loads.
     */
    private RewardedAd rewardedAd;
    private AdSettings.Config config;
    private PlatformConfig adConfig;
    private boolean isDebug;
    private InterstitialAd interstitialAd;
    private boolean isVideoLoading = false;
    private long lastVideoFailTime = 0;//上次视频广告加载失败的时间，间隔太短时不再加载
    /**
     * A non-zero value together with `lastVideoFailTime` arms the video cooldown in `showVideoAd`.
     * A failure reported with code 0 therefore does not block later requests.
     */
    private int videoErrorCode = 0;
    private String videoErrorMsg = null;

    /**
     * Must run before any show method. It stores the global config, picks the ADMOB platform
     * entry, starts MobileAds initialization, and starts a rewarded video preload so the first
     * `showVideoAd` can show at once.
     */
    @Override
    public void initialize(Context context, AdSettings.Config config) {
        this.config = config;
        adConfig = config.platformConfigs.get(AdPlatform.ADMOB);
        try {
            // The application id from the platform config is written into the manifest meta-data
            // bundle and read back only so it can be logged.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            metaData.putString("com.google.android.gms.ads.APPLICATION_ID", adConfig.appId);
            String id = info.metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
            // Completion is only logged. The show methods do not wait for it, so loads may be
            // requested before initialization finishes.
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Log.d("ORBIT-AD-ADMOB", "initOnApplication callback");
                }
            });
            // Set before `createRewardedAd` runs, so the preload already uses the debug choice of
            // unit id.
            isDebug = config.debug;
            Log.d("ORBIT-AD-ADMOB", "initOnApplication id: " + id + ", isDebug: " + isDebug);
            String rewardId = adConfig.getVideoId();
            Log.d("ORBIT-AD-ADMOB", rewardId + "");
            // In debug mode the configured video id is replaced by a fixed value, matching what
            // the other show methods do with their ids.
            createRewardedAd(context, isDebug ? "" : rewardId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs a shown native ad with the container it was placed in, so that `releaseCachedAd` can
     * destroy the ad and clear its views together.
     */
    private static class CachedAd {
        UnifiedNativeAd nativeAd;
        ViewGroup container;

        public CachedAd(UnifiedNativeAd nativeAd, ViewGroup container) {
            this.nativeAd = nativeAd;
            this.container = container;
        }
    }

    /**
     * Loads one native ad and renders it through the banner template into the container. Any
     * earlier banner for the same tag is closed first and again when the new ad arrives, so each
     * tag shows at most one banner. The callback receives the requested size, not a measured one.
     */
    @Override
    public void showBannerAd(final Activity activity, String _bannerId, final int bannerWidth, final int bannerHeight, final ViewGroup container, String viewTag, String logTag, final NativeAdCallback callback) {
        // An empty view tag falls back to "default". The combined `tag` with the log tag is used
        // only in log lines.
        final String tagStr = !TextUtils.isEmpty(viewTag) ? viewTag : "default";
        final String tag = tagStr + "-" + logTag;
        final String bannerId;
        // In debug mode the configured banner id is only logged, and the loader gets a fixed value
        // instead.
        if (isDebug) {
            Log.d("ORBIT-AD-ADMOB", "showBannerAd ADMOB id: 当前调试模式,使用测试id, 正式的id是: " + _bannerId);
            bannerId = "";
        } else {
            Log.d("ORBIT-AD-ADMOB", "showBannerAd ADMOB id: " + _bannerId);
            bannerId = _bannerId;
        }
        closeBannerAd(tagStr, false);
        AdLoader.Builder builder = new AdLoader.Builder(activity, bannerId);
        bannerLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            // Checked again when the load finishes, because by then the caller may no longer want
            // a banner for this tag or the container may be gone.
            private boolean canShow() {
                return callback != null && callback.canShow(tagStr, logTag) && container != null;
            }

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d("ORBIT-AD-ADMOB", "showBannerAd onUnifiedNativeAdLoaded");
                // The success event is reported before the `canShow` check, so loads are counted
                // even when the ad is then discarded.
                callback.onEvent(AdEvent.EVENT_SUCCESS, AdPlatform.ADMOB, bannerId, 0, null);
                // Closed again here because another load for the same tag may have filled
                // `bannerCache` while this request was in flight.
                closeBannerAd(tagStr, false);
                if (!canShow()) {
                    Log.e("ORBIT-AD-ADMOB", "showBannerAd banner广告加载完成，但是已经不需要显示Banner了");
                    unifiedNativeAd.destroy();
                    return;
                }
                // Registered before inflating, so a later `closeBanner` for this tag destroys this
                // ad and empties this container.
                bannerCache.put(tagStr, new CachedAd(unifiedNativeAd, container));
                boolean isPortrait = config.portrait;
                // Portrait mode uses `native_admob_banner`; otherwise it uses the `henping`
                // layout.
                View adView = LayoutInflater.from(activity)
                        .inflate(isPortrait ? R.layout.native_admob_banner : R.layout.native_admob_banner_henping, container, false);
                if (container != null) {
                    container.removeAllViews();
                    if (container instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams lp;
                        if (isPortrait) {
                            //竖版广告
                            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        } else {
                            //横版广告
                            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // In landscape the height is converted from dp to pixels. For example,
                            // a `bannerHeight` of 50 at density 2.0 gives 100 px.
                            lp.height = (int) (bannerHeight * (activity.getResources().getDisplayMetrics().density));
                        }
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        container.addView(adView, lp);
                    } else {
                        container.addView(adView);
                    }
                }
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                        .withMainBackgroundColor(new ColorDrawable(activity.getResources().getColor(R.color.native_banner_bg))).build();
                TemplateView template = adView.findViewById(R.id.my_template);
                template.setStyles(styles);
                template.setNativeAd(unifiedNativeAd);

                // The callback receives the requested `bannerWidth` and `bannerHeight`, not the
                // measured view size that `showNativeAd` reports.
                callback.onAdLoaded(bannerWidth, bannerHeight, AdPlatform.ADMOB);
            }

        }).withAdListener(new AdListener() {

            private boolean canShow() {
                return callback != null && callback.canShow(tagStr, logTag) && container != null;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String msg = "";
                if (errorCode == 0) {
                    msg = "";
                } else if (errorCode == 1) {
                    msg = "";
                } else if (errorCode == 2) {
                    msg = "";
                } else if (errorCode == 3) {
                    msg = "";
                }
                Log.e("ORBIT-AD-ADMOB", "showBannerAd errorCode: " + errorCode + ", msg: " + msg + ", tag: " + tag + ", canShow:" + canShow());
                // The fail event is always reported. `onFail` is called only if the caller still
                // wants the banner, so stale requests do not trigger fallbacks.
                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.ADMOB, bannerId, errorCode, msg);
                if (canShow()) {
                    callback.onFail(errorCode, msg, AdPlatform.ADMOB);
                }
            }

        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        AdRequest.Builder adRequestBuilder = buildAdRequest();
        bannerLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Returns a builder, not a built request, and adds every non-empty test device id from the
     * platform config. A null `adConfig` or device list yields a plain builder. The interstitial
     * path builds its requests without this helper.
     */
    private AdRequest.Builder buildAdRequest() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if (adConfig != null && adConfig.testDevices != null) {
            for (String deviceId : adConfig.testDevices) {
                if (!TextUtils.isEmpty(deviceId)) {
                    adRequestBuilder.addTestDevice(deviceId);
                }
            }
        }
        return adRequestBuilder;
    }

    /**
     * Closes from the public API with `fromMain` set to true, which only adds a log line about
     * whether an ad was present for the tag.
     */
    @Override
    public void closeBanner(String tag) {
        closeBannerAd(tag, true);
    }

    /**
     * Fills the single `cachedNativeAd` slot without showing anything. While the slot is occupied
     * it fails at once with code -1010, so the caller can move on to its next ad source.
     */
    @Override
    public void preloadNativeAd(final Activity activity, String _id, final int nativeWidth, final int nativeHeight, final NativeAdCallback callback) {
        if (cachedNativeAd != null) {
            Log.d("ORBIT-AD-ADMOB", "preloadNativeAd预加载 id: " + _id + ", 但是当前已有缓存，不再重复预加载");
            callback.onFail(-1010, "该广告已经预加载，切换下一条广告", AdPlatform.ADMOB);
            return;
        }
        final String unitId;
        if (isDebug) {
            Log.d("ORBIT-AD-ADMOB", "preloadNativeAd预加载 ADMOB id: 当前调试模式,使用测试id, 正式的id是: " + _id);
            unitId = "";
        } else {
            Log.d("ORBIT-AD-ADMOB", "preloadNativeAd预加载 ADMOB id: " + _id);
            unitId = _id;
        }
        AdLoader.Builder builder = new AdLoader.Builder(activity, unitId);
        preloadLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                //缓存起来，在展示广告的时候直接使用
                cachedNativeAd = nativeAd;
                Log.d("ORBIT-AD-ADMOB", "preloadNativeAd预加载 onUnifiedNativeAdLoaded");
                callback.onEvent(AdEvent.EVENT_SUCCESS, AdPlatform.ADMOB, unitId, 0, null);
                // Reports 0 by 0 because nothing has been laid out yet; real sizes are reported
                // when `showNativeAd` displays the ad.
                callback.onAdLoaded(0, 0, AdPlatform.ADMOB);
            }

        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                // Known codes replace the default label, and the SDK message is then always
                // appended after " - ". For example, code 2 with SDK message "x" gives the
                // network-error label followed by " - x". An unrecognized code carries the SDK
                // message twice.
                String errorMessage = "ERROR_OTHER load ad fail: " + errorCode.getMessage();
                int errorType = errorCode.getCode();
                if (errorType == 0) {
                    errorMessage = "ERROR_CODE_INTERNAL_ERROR 内部错误";
                } else if (errorType == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    errorMessage = "ERROR_CODE_INVALID_REQUEST 无效的请求";
                } else if (errorType == 2) {
                    errorMessage = "ERROR_CODE_NETWORK_ERROR 网络错误";
                } else if (errorType == AdRequest.ERROR_CODE_NO_FILL) {
                    errorMessage = "";
                }
                errorMessage = errorMessage + " - " + errorCode.getMessage();
                Log.e("ORBIT-AD-ADMOB", "preloadNativeAd预加载 errorCode: " + errorType + ", msg: " + errorMessage);
                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.ADMOB, unitId, errorType, errorMessage);
                callback.onFail(errorType, errorMessage, AdPlatform.ADMOB);
            }

            @Override
            public void onAdClicked() {
                Log.d("ORBIT-AD-ADMOB", "preloadNativeAd预加载 onAdClicked Native ad clicked!");
                // Uses the adapter's `callback` field rather than this method's parameter, so a
                // click on the preloaded ad goes to the callback of the `showNativeAd` call that
                // displayed it, or nowhere if it was never shown.
                if (AdmobAdapter.this.callback != null) {
                    AdmobAdapter.this.callback.onAdClicked(AdPlatform.ADMOB, unitId);
                }
            }

        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        AdRequest.Builder adRequestBuilder = buildAdRequest();
        preloadLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * First closes the tag's current native ad. It then shows the preloaded ad if one exists and
     * the caller still wants it. Otherwise it loads a new ad from the network. Either way,
     * measured view sizes are reported after layout.
     */
    @Override
    public void showNativeAd(final Activity activity, String _nativeId, final int nativeWidth, final int nativeHeight, final ViewGroup container, final String viewTag, String logTag, final NativeAdCallback callback) {
        final String tagStr = !TextUtils.isEmpty(viewTag) ? viewTag : "default";
        final String tag = tagStr + "-" + logTag;
        final String nativeId;
        if (isDebug) {
            Log.d("ORBIT-AD-ADMOB", "showNativeAd ADMOB id: 当前调试模式,使用测试id, 正式的id是: " + _nativeId);
            nativeId = "";
        } else {
            Log.d("ORBIT-AD-ADMOB", "showNativeAd ADMOB id: " + _nativeId);
            nativeId = _nativeId;
        }

        closeNativeAd(tagStr);
        // All four conditions must hold to use the cache. Otherwise the preloaded ad stays cached
        // and a network load starts instead.
        if (cachedNativeAd != null && container != null && callback != null && callback.canShow(tagStr, logTag)) {
            Log.d("ORBIT-AD-ADMOB", "showNativeAd 直接使用缓存id显示");
            // Kept so that click events from the preloaded ad's listener reach this caller.
            this.callback = callback;
            final View contentView = inflateNativeAd(cachedNativeAd, tagStr, container, activity, nativeWidth, nativeHeight);
            // Cleared after inflating so the next `preloadNativeAd` may fill the slot; from here
            // on `nativeCache` owns the ad.
            cachedNativeAd = null;
            //view渲染的大小 是无法感知的，需要在层级渲染完成再回调
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("ORBIT-AD-ADMOB", "showNativeAd 获取宽高: w:" + contentView.getWidth() + "" + contentView.getHeight());
                    if (callback != null) {
                        // `SHOW_UI_PRELOAD` marks a cached show, as opposed to `SHOW_UI` on the
                        // network path.
                        callback.onEvent(AdEvent.SHOW_UI_PRELOAD, AdPlatform.ADMOB, nativeId, 0, "");
                    }
                    callback.onAdLoaded(contentView.getWidth(), contentView.getHeight(), AdPlatform.ADMOB);
                }
            });
            return;
        }
        // Cleared so that clicks on an earlier preloaded ad are no longer forwarded once this tag
        // moves to a network-loaded ad.
        this.callback = null;
        AdLoader.Builder builder = new AdLoader.Builder(activity, nativeId);
        // Overwrites `bannerLoader`, so a banner load in progress loses its stored loader
        // reference.
        bannerLoader = builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            private boolean canShow() {
                return callback != null && callback.canShow(tagStr, logTag) && container != null;
            }

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                Log.d("ORBIT-AD-ADMOB", "showNativeAd onUnifiedNativeAdLoaded");
                callback.onEvent(AdEvent.EVENT_SUCCESS, AdPlatform.ADMOB, nativeId, 0, null);
                // Closed again because another show for the same tag may have placed an ad while
                // this load was in flight.
                closeNativeAd(tagStr);
                if (!canShow()) {
                    Log.e("ORBIT-AD-ADMOB", "showNativeAd banner广告加载完成，但是已经不需要显示Banner了");
                    return;
                }
                // `inflateNativeAd` registers the ad in `nativeCache`, so `closeNativeAd` can
                // later release it.
                final View contentView = inflateNativeAd(unifiedNativeAd, tagStr, container, activity, nativeWidth, nativeHeight);
                //view渲染的大小 是无法感知的，需要在层级渲染完成再回调
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ORBIT-AD-ADMOB", "showNativeAd 获取宽高: w:" + contentView.getWidth() + "" + contentView.getHeight());
                        if (callback != null) {
                            callback.onEvent(AdEvent.SHOW_UI, AdPlatform.ADMOB, nativeId, 0, "");
                        }
                        // Runs after layout, so the sizes passed on are the rendered ones rather
                        // than `nativeWidth` and `nativeHeight`.
                        callback.onAdLoaded(contentView.getWidth(), contentView.getHeight(), AdPlatform.ADMOB);
                    }
                });

            }

        }).withAdListener(new AdListener() {

            private boolean canShow() {
                return callback != null && callback.canShow(tagStr, logTag) && container != null;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                String errorMessage = "ERROR_OTHER load ad fail: " + errorCode.getMessage();
                int errorType = errorCode.getCode();
                if (errorType == 0) {
                    errorMessage = "ERROR_CODE_INTERNAL_ERROR 内部错误";
                } else if (errorType == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                    errorMessage = "ERROR_CODE_INVALID_REQUEST 无效的请求";
                } else if (errorType == 2) {
                    errorMessage = "ERROR_CODE_NETWORK_ERROR 网络错误";
                } else if (errorType == AdRequest.ERROR_CODE_NO_FILL) {
                    errorMessage = "";
                }
                errorMessage = errorMessage + " - " + errorCode.getMessage();
                // The error label is built the same way as in `preloadNativeAd`. Here `onFail` is
                // also guarded by `canShow`, so fallbacks run only for callers that still want the
                // ad.
                Log.e("ORBIT-AD-ADMOB", "showNativeAd errorCode: " + errorType + ", msg: " + errorMessage + ", tag: " + tag + ", canShow:" + canShow());
                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.ADMOB, nativeId, errorType, errorMessage);
                if (canShow()) {
                    callback.onFail(errorType, errorMessage, AdPlatform.ADMOB);
                }
            }

            @Override
            public void onAdClicked() {
                Log.d("ORBIT-AD-ADMOB", "showNativeAd onAdClicked Native ad clicked!");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.ADMOB, nativeId);
                }
            }

        })
                .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
        AdRequest.Builder adRequestBuilder = buildAdRequest();
        bannerLoader.loadAd(adRequestBuilder.build());
    }

    /**
     * Records the ad and container in `nativeCache` before touching views. It then replaces the
     * container's contents with the `native_admob_dialog` template and binds the ad with the
     * shared background style. The inflated root is returned so callers can measure it after
     * layout.
     */
    private View inflateNativeAd(UnifiedNativeAd nativeAd, String tagStr, ViewGroup container, Activity activity, int nativeWidth, int nativeHeight) {
        nativeCache.put(tagStr, new CachedAd(nativeAd, container));
        boolean isPort = config.portrait;
        View adView = LayoutInflater.from(activity)
                .inflate(R.layout.native_admob_dialog, container, false);
        if (container != null) {
            container.removeAllViews();
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams lp = isPort ?
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT) :
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (!isPort) {
                    // Only in landscape is the height fixed, converting dp to pixels. For example,
                    // 250 dp at density 3.0 becomes 750 px; portrait keeps `WRAP_CONTENT`.
                    lp.height = (int) (nativeHeight * (activity.getResources().getDisplayMetrics().density));
                }
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                container.addView(adView, lp);
            } else {
                container.addView(adView);
            }
        }
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(new ColorDrawable(activity.getResources().getColor(R.color.native_banner_bg))).build();
        TemplateView template = adView.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        return adView;
    }

    /**
     * Normalizes the tag the same way the show methods do. It releases that tag's ad and views,
     * then drops the entry, so closing an unknown tag does nothing.
     */
    @Override
    public void closeNativeAd(String tag) {
        String tagStr = !TextUtils.isEmpty(tag) ? tag : "default";
        if (nativeCache == null) {
            return;
        }
        CachedAd cachedAd = nativeCache.get(tagStr);
        releaseCachedAd(cachedAd);
        if (cachedAd != null) {
            nativeCache.remove(tagStr);
        }
    }

    /**
     * Same release as `closeNativeAd`, but on `bannerCache`. `fromMain` only decides whether the
     * state is logged.
     */
    public void closeBannerAd(String tag, boolean fromMain) {
        String tagStr = !TextUtils.isEmpty(tag) ? tag : "default";
        if (fromMain) {
            Log.d("ORBIT-AD-ADMOB", "showBannerAd closeBannerAd tag:" + tagStr + ", recycle?" + (bannerCache != null && bannerCache.get(tagStr) != null) + "");
        }
        if (bannerCache == null) {
            return;
        }
        CachedAd cachedAd = bannerCache.get(tagStr);
        releaseCachedAd(cachedAd);
        if (cachedAd != null) {
            bannerCache.remove(tagStr);
        }
    }

    /**
     * Destroys the ad, empties the container, and nulls both fields, so releasing the same entry
     * twice does nothing more. A null entry is accepted.
     */
    private void releaseCachedAd(CachedAd cachedAd) {
        if (cachedAd != null && cachedAd.nativeAd != null) {
            cachedAd.nativeAd.destroy();
            cachedAd.nativeAd = null;
        }
        if (cachedAd != null && cachedAd.container != null) {
            cachedAd.container.removeAllViews();
            cachedAd.container = null;
        }
    }

    /**
     * Keeps one `InterstitialAd` and reuses it while the unit id stays the same, creating a new
     * one when the id changes. If an ad is already loaded it is shown at once; otherwise a load
     * starts and the listener shows the ad when it arrives. After each close the next ad is
     * preloaded.
     */
    @Override
    public void showInteractionAd(final Activity activity, String adId, String tag, int adWidth, int adHeight, RelativeLayout adContainer, final InteractionAdCallback callback) {
        final String interactionId;
        if (isDebug) {
            Log.d("ORBIT-AD-ADMOB", "showInteractionAd ADMOB id: 当前调试模式,使用测试id, 正式的id是: " + adId);
            interactionId = "";
        } else {
            Log.d("ORBIT-AD-ADMOB", "showInteractionAd ADMOB id: " + adId);
            interactionId = adId;
        }
        if (callback != null) {
            // `onRequest` fires before the cache check, so it counts every request, including
            // those served from the cache.
            callback.onRequest(AdPlatform.ADMOB, interactionId, 0);
        }
        if (interstitialAd == null || !interactionId.equals(interstitialAd.getAdUnitId())) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(interactionId);
        }
        // A new listener replaces the previous one on every call, so load and click events always
        // go to the latest caller's callback.
        interstitialAd.setAdListener(new AdListener() {

            // Set in `onAdClosed` so that the reload it starts counts as a silent preload. The
            // next `onAdLoaded` then only clears it instead of showing the ad.
            private boolean skipNextLoad = false;

            @Override
            public void onAdLoaded() {
                if (skipNextLoad) {
                    Log.d("ORBIT-AD-ADMOB", "showInteractionAd onAdLoaded 插屏广告预加载完成, 以便后期快速显示");
                    skipNextLoad = false;
                    return;
                }
                Log.d("ORBIT-AD-ADMOB", "showInteractionAd onAdLoaded 插屏广告加载完成, 开始显示 canShow: " + (callback != null && callback.canShow()));
                // If the caller no longer wants the ad, it stays loaded and the next
                // `showInteractionAd` shows it from the `isLoaded` branch.
                if (callback != null && callback.canShow()) {
                    interstitialAd.show();
                    callback.onSuccess(AdPlatform.ADMOB);
                }
            }

            @Override
            public void onAdFailedToLoad(int errcode) {
                // Cleared so that a failed background preload does not make the next caller's load
                // be treated as a preload.
                skipNextLoad = false;
                String msg = "";
                if (errcode == 0) {
                    msg = "";
                } else if (errcode == 1) {
                    msg = "";
                } else if (errcode == 2) {
                    msg = "";
                } else if (errcode == 3) {
                    msg = "";
                }
                Log.e("ORBIT-AD-ADMOB", "" + msg);
                if (callback != null && callback.canShow()) {
                    callback.onFail(errcode, msg, AdPlatform.ADMOB);
                }
            }

            @Override
            public void onAdOpened() {
                Log.d("ORBIT-AD-ADMOB", "");
            }

            @Override
            public void onAdClicked() {
                Log.d("ORBIT-AD-ADMOB", "showInteractionAd onAdClicked 广告点击");
                if (callback != null) {
                    callback.onAdClicked(AdPlatform.ADMOB, interactionId);
                }
            }

            @Override
            public void onAdLeftApplication() {
                Log.d("ORBIT-AD-ADMOB", "showInteractionAd onAdLeftApplication 用户点击打开其他应用时，系统会调用此方法，从而在后台运行当前应用。");
            }

            @Override
            public void onAdClosed() {
                Log.d("ORBIT-AD-ADMOB", "showInteractionAd onAdClosed 关闭插页式广告, 预加载下一个插屏");
                skipNextLoad = true;
                // Preloads the next interstitial with a plain `AdRequest` rather than
                // `buildAdRequest`, so the configured test devices are not added.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });
        // When the caller does not want the ad right now, the loaded ad is kept for a later call
        // rather than discarded.
        if (interstitialAd.isLoaded()) {
            if (callback != null && callback.canShow()) {
                interstitialAd.show();
                callback.onSuccess(AdPlatform.ADMOB);
            }
            Log.d("ORBIT-AD-ADMOB", "showInteractionAd 广告缓存已准备好, 马上开始显示 canShow: " + (callback != null && callback.canShow()));
        } else {
            Log.d("ORBIT-AD-ADMOB", "showInteractionAd 插屏广告还没准备好, 准备加载");
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Records the time, code and message of a video failure from either the preload or the direct
     * load. This arms the 30-second cooldown checked at the top of `showVideoAd`.
     */
    private void handleVideoError(AdError errorCode, boolean isPreload) {
        String errorMessage = errorCode.getMessage();
        int errorType = errorCode.getCode();
        if (isPreload) {
            Log.e("ORBIT-AD-ADMOB", "showVideoAd ADMOB 预加载 onError code: " + errorType + ", msg: " + errorMessage);
        } else {
            Log.e("ORBIT-AD-ADMOB", "showVideoAd ADMOB onError code: " + errorCode.getCode() + ", msg: " + errorCode.getMessage());
        }
        lastVideoFailTime = System.currentTimeMillis();
        videoErrorCode = errorType;
        videoErrorMsg = errorCode.getMessage();
    }

    /**
     * Starts a background load and clears `rewardedAd` straight away. `rewardedAd` is set again
     * only when the load succeeds, so `showVideoAd` either finds a loaded ad or falls back to
     * loading one directly. A failure here also arms the cooldown.
     */
    public RewardedAd createRewardedAd(final Context context, String id) {
        Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB createAndLoadRewardedAd 开始预加载视频");
        isVideoLoading = true;
        rewardedAd = null;
        final RewardedAd ad = new RewardedAd(context, id);
        RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB createAndLoadRewardedAd 预加载成功");
                isVideoLoading = false;
                rewardedAd = ad;
            }

            @Override
            public void onRewardedAdFailedToLoad(LoadAdError errorCode) {
                isVideoLoading = false;
                handleVideoError(errorCode, true);
            }

        };
        ad.loadAd(buildAdRequest().build(), loadCallback);
        return ad;
    }

    /**
     * Shows the given video. The reward flag is collected in `onUserEarnedReward` and passed on in
     * `onComplete` when the video closes. `closeAndReload` is true only when the preloaded ad is
     * shown, since the direct-load path starts its preload itself.
     */
    private void showRewardedAd(final Activity activity, final String unitId, final RewardedAd _rewardedAd, final boolean closeAndReload, final VideoAdCallback callback) {
        _rewardedAd.show(activity, new RewardedAdCallback() {

            // Stays false if the user closes the video before the reward is granted, so
            // `onComplete` then reports no reward.
            boolean rewarded = false;

            private boolean canShow() {
                return callback != null && callback.canShow();
            }

            @Override
            public void onRewardedAdOpened() {
                if (callback != null) {
                    // Opening is reported as `LOAD_SUCCESS`, so for video the success event marks
                    // the moment the ad appears on screen.
                    callback.onEvent(AdEvent.LOAD_SUCCESS, AdPlatform.ADMOB, unitId, 0, "");
                }
                Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB onRewardedAdOpened, canShow:" + canShow());
            }

            @Override
            public void onRewardedAdClosed() {
                Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB onRewardedAdClosed, canShow:" + canShow());
                if (canShow()) {
                    callback.onComplete(rewarded);
                }
                if (closeAndReload) {
                    //默认回收了，下一次显示的时候，预加载一个视频
                    createRewardedAd(activity, unitId);
                }

            }

            @Override
            public void onUserEarnedReward(@NonNull RewardItem reward) {
                Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB onUserEarnedReward type: " + reward.getType() + ", amount:" + reward.getAmount() + ", canShow:" + canShow());
                rewarded = true;
            }

            @Override
            public void onRewardedAdFailedToShow(AdError adError) {
                int errorCode = adError.getCode();
                String errorMsg = adError.getMessage();
                Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB onRewardedAdFailedToShow: " + errorCode + ", errorMsg: " + errorMsg + ", canShow:" + canShow());
                if (callback != null) {
                    callback.onEvent(AdEvent.LOAD_FAIL, AdPlatform.ADMOB, unitId, errorCode, errorMsg);
                }
                if (canShow()) {
                    callback.onFail(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Rejects requests during the cooldown after a recorded failure. Otherwise it clears the
     * failure state and picks a unit id, which in debug mode may be chosen to fail on purpose. It
     * then shows the preloaded ad, or loads one and shows it on arrival.
     */
    @Override
    public void showVideoAd(final Activity activity, String _unitId, String tag, final VideoAdCallback callback) {
        final String unitId;
        boolean isErrorDebug = isDebug;
        long time = System.currentTimeMillis() - lastVideoFailTime;
        if (videoErrorCode != 0) {
            // The cooldown is 30000 ms. For example, with a failure recorded 12000 ms ago the
            // request is rejected and the log shows 18 seconds remaining, computed as (30000 -
            // 12000) / 1000.
            if (time < 30000L) {
                Log.e("ORBIT-AD-ADMOB", "showVideoAd 上次广告加载失败，请1分钟后重试, 还剩下: " + (30000L - time) / 1000L + "");
                if (callback != null) {
                    callback.onEvent(AdEvent.LOAD_FAIL, AdPlatform.ADMOB, _unitId, videoErrorCode, videoErrorMsg);
                    callback.onFail(videoErrorCode, videoErrorMsg);
                }
                return;
            }
            // The first request after a cooldown uses the configured unit id even in debug mode,
            // so a simulated failure cannot start a new cooldown right away.
            isErrorDebug = false;
        }
        lastVideoFailTime = 0;
        videoErrorCode = 0;
        videoErrorMsg = null;
        if (isErrorDebug) {
            int percent = adConfig.failPercent;
            // `failPercent` of 100 always fails. Otherwise a random draw decides: with 30, any
            // draw above 70 marks this request as failing.
            boolean isError = percent == 100 || RandomUtil.randomInt(0, 100) > 100 - percent;
            String msg = "showVideoAd ADMOB id: 当前调试模式,使用测试id, 正式的id是: " + _unitId + (isError ? "_error" : "") + "" + percent + "%";
            // In debug mode the configured id is only logged, and the unit id becomes one of two
            // fixed values chosen by `isError`.
            unitId = (isError ? "_error" : "");
            if (isError) {
                Log.e("ORBIT-AD-ADMOB", msg);
            } else {
                Log.d("ORBIT-AD-ADMOB", msg);
            }
        } else {
            Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB id: " + _unitId);
            unitId = _unitId;
        }
        // A preloaded video is used only if it has finished loading. Otherwise a direct load
        // starts, even while a preload is still in progress.
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            Log.d("ORBIT-AD-ADMOB", "");
            showRewardedAd(activity, unitId, rewardedAd, true, callback);
        } else {
            final RewardedAd ad = new RewardedAd(activity, unitId);
            RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {

                private boolean canShow() {
                    return callback != null && callback.canShow();
                }

                @Override
                public void onRewardedAdLoaded() {
                    Log.d("ORBIT-AD-ADMOB", "showVideoAd ADMOB onRewardedAdLoaded , canShow:" + canShow());
                    // If the caller no longer wants the video, the loaded ad is dropped and no new
                    // preload starts.
                    if (!canShow()) {
                        return;
                    }
                    showRewardedAd(activity, unitId, ad, false, callback);
                    //刚加载完就被设置为预加载
                    createRewardedAd(activity, unitId);
                }

                @Override
                public void onRewardedAdFailedToLoad(LoadAdError errorCode) {
                    // Arms the cooldown before notifying the caller, so a retry made from `onFail`
                    // is rejected within 30 seconds.
                    handleVideoError(errorCode, false);
                    if (callback != null) {
                        callback.onEvent(AdEvent.LOAD_FAIL, AdPlatform.ADMOB, unitId, errorCode.getCode(), errorCode.getMessage());
                    }
                    if (canShow()) {
                        callback.onFail(errorCode.getCode(), errorCode.getMessage());
                    }
                }

            };
            ad.loadAd(buildAdRequest().build(), loadCallback);
        }
    }

    @Override
    public void showSplashAd(Activity activity, String adId, ViewGroup viewGroup, SplashAdCallback callback) {

    }

    @Override
    public boolean hasSplashPermission(Activity activity) {
        return false;
    }

    @Override
    public boolean checkAdReady(Activity activity, AdReadyCallback callback) {
        return false;
    }
}
