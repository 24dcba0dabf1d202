/*
 * Routes ad requests for the splash, rewarded video, native, banner and interstitial slots through
 * one process-wide singleton. For each request it picks a platform and ad id, passes the request
 * to that platform's adapter, and moves to the next platform when the adapter reports failure. A
 * slot's model comes from AdSuperInfoManager's super info when that exists, and from the built
 * config's slot rotation otherwise. init must run first, because it builds config and creates the
 * AdAdapterManager that every load method dispatches through. Native and banner requests also
 * stamp a request id, so callbacks from a superseded or cleared request are refused.
 */
package com.norrovex.starryadbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adsdk.core.AdAdapter;
import com.adsdk.core.AdInitConfig;
import com.adsdk.core.AdReadyCallback;
import com.adsdk.core.AdSettings;
import com.adsdk.core.AdSlotType;
import com.adsdk.core.AdPlatform;
import com.adsdk.core.InteractionAdCallback;
import com.adsdk.core.NativeAdCallback;
import com.adsdk.core.SplashAdCallback;
import com.adsdk.core.VideoAdCallback;
import com.adsdk.core.config.PlatformConfig;
import com.adsdk.core.event.AdEvent;
import com.adsdk.core.util.AdUtils;
import com.norrovex.starryadbase.superModel.AdModel;
import com.norrovex.starryadbase.superModel.AdSuperInfo;

public class AdManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed manager.
     */
    private static volatile AdManager instance;
    /**
     * Created only by init, after the process check passes. It stays null before init and in
     * processes that init skipped, and checkAdReady then returns false.
     */
    private AdAdapterManager adLoader;
    /**
     * Id of the newest native show request. Adapter callbacks carrying any other requestId are
     * refused by canShow, and clearNativeAd empties it.
     */
    private String nativeRequestId = "";
    /**
     * Same role as nativeRequestId for banner requests. It is emptied by clearBannerAd.
     */
    private String bannerRequestId = "";
    /**
     * Assigned by init before the process check, so it is set even in a process where adapters are
     * never created. It stays null only if build threw.
     */
    private AdSettings.Config config;

    private AdManager() {
    }

    /**
     * The outer unsynchronized check keeps later calls lock-free. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 只在配置的进程中初始化
     */
    public void init(Context context, AdInitConfig config) {
        try {
            // If build throws, init returns here and sets neither config nor adLoader, so a failed
            // first init leaves the manager without adapters.
            this.config = config.build();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Log.d("STARRY-AD-MANAGER", "initOnApplication pn: " + this.config.processName + ", cpn: " + AdUtils.getProcessName(context));
        // An empty processName lets every process initialize. Otherwise only a matching process
        // continues; for example processName "com.app" in process "com.app:push" returns here.
        if (!TextUtils.isEmpty(this.config.processName) && !this.config.processName.equals(AdUtils.getProcessName(context))) {
            Log.d("STARRY-AD-MANAGER", "initOnApplication 多进程不重复初始化");
            return;
        }
        Log.d("STARRY-AD-MANAGER", "initOnApplication 初始化");
        AdSuperInfoManager.getInstance().loadLocalConfig();
        this.adLoader = new AdAdapterManager();
        // Adapters get the static initOption and the freshly built config. Later, getAdapter
        // returns the one matching a model's finalAdType.
        this.adLoader.initAdapters(context, AdSettings.Config.initOption, this.config);
    }

    public AdSettings.Config getConfig() {
        return this.config;
    }

    public void setChannelOrder(AdPlatform[] splashChannel, AdPlatform[] nativeChannel, AdPlatform[] nativeBannerChannel, AdPlatform[] videoChannel, AdPlatform[] interactionChannel, AdPlatform[] bannerChannel) {
        // Delegates to config, which only init assigns, so call this after a successful init.
        this.config.setChannelOrder(splashChannel, nativeChannel, nativeBannerChannel, videoChannel, interactionChannel, bannerChannel);
    }

    /**
     * 开屏页
     */
    public void showSplashAd(final Activity activity, final ViewGroup container, final SplashAdCallback callback) {
        // Starts the splash chain at attempt 0; loadSplashAd calls itself with higher attempt
        // numbers on failure.
        loadSplashAd(activity, container, callback, 0);
    }

    /**
     * 读取该广告位上次使用的广告类型
     */
    public AdPlatform getLastAdType(Context context, AdSlotType placementType) {
        // Each load method except native preload stores the chosen platform's name under this key
        // plus the slot value before dispatching. An unset key yields the empty string, which goes
        // to fromName unchanged.
        String name = AdUtils.getString(context, "KEY_LSAT_DA_TYPE_" + placementType.value(), "");
        return AdPlatform.fromName(name);
    }

    /**
     * 开屏页
     */
    private void loadSplashAd(final Activity activity, final ViewGroup container, final SplashAdCallback callback, final int loadTime) {
        // loadTime is the zero-based attempt number. Each attempt selects a model, checks splash
        // permission, and then shows through that platform's adapter.
        AdModel model = null;
        AdSuperInfo superInfo = AdSuperInfoManager.getInstance().getSuperInfo();
        if (superInfo != null) {
            // Not reset on the first attempt: the rotation starts where initData put it, at the
            // first splash platform.
            model = superInfo.getSplashModel(false);
        }
        // count is re-read on every attempt and bounds the chain. With count 3, failures at
        // loadTime 0 and 1 retry, and a failure at 2 ends the chain.
        int count = AdSuperInfoManager.getInstance().getSplashCount(config);
        // The config rotation is used only when there is no super info at all. If super info
        // exists but yields no splash model, the request fails below rather than falling back.
        if (model == null && superInfo == null) {
            PlatformConfig info = config.nextAdInfo(config.splashSlot);
            String adid = null;
            if (info != null) {
                adid = info.getSplashId();
            }
            if (info != null) {
                model = new AdModel();
                model.finalAdType = info.adType;
                model.adId = adid;
            }
        }
        // Either no platform was found or its id is empty. The caller gets onFail -1000, and no
        // adapter is called.
        if (model == null || TextUtils.isEmpty(model.adId)) {
            Log.d("STARRY-AD-MANAGER", "无闪屏配置或闪屏id为空");
            if (callback != null) {
                callback.onFail(-1000, "\u65e0\u5e7f\u544aID");
            }
            return;
        }

        final AdModel finalModel = model;
        final AdAdapter wrapper = this.adLoader.getAdapter(finalModel.finalAdType);
        // The platform is recorded before the permission check, so getLastAdType returns it even
        // when this attempt then fails on permission.
        AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdSlotType.SPLASH.value(), finalModel.finalAdType.getName());

        boolean hasPermission = wrapper.hasSplashPermission(activity);
        Log.d("STARRY-AD-MANAGER", "检查 " + finalModel.finalAdType.getName() + " 的闪屏权限：" + hasPermission);
        if (!hasPermission) {
            // A missing permission allows only one switch, and only when more than one type
            // exists. Otherwise the request ends with onFail.
            if (loadTime < 1 && count > 1) {
                //有二次机会
                Log.d("STARRY-AD-MANAGER", finalModel.finalAdType.getName() + " 闪屏页权限不足, 切换另一种");
                if (callback != null) {
                    callback.onEvent(AdEvent.EVENT_FAIL, finalModel.finalAdType, finalModel.adId, 9999, "闪屏权限不足");
                }
                // The retry runs with loadTime 1, so a second permission failure cannot switch
                // again and ends in onFail 9999.
                loadSplashAd(activity, container, callback, loadTime + 1);
            } else if (callback != null) {
                callback.onFail(9999, "闪屏权限不足");
            }
            return;
        }

        if (callback != null) {
            // Sends the attempt index rather than an adapter count, so the caller can tell the
            // first try from a fallback.
            callback.onRequest(finalModel.finalAdType, finalModel.adId, loadTime);
        }

        // The wrapper gates adapter events on the caller's canShow, hides LOAD_FAIL, and turns the
        // adapter's onFail into either a retry or the final failure.
        wrapper.showSplashAd(activity, finalModel.adId, container, new SplashAdCallback() {
            @Override
            public boolean canShow() {
                return callback != null && callback.canShow();
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adId, int code, String msg) {
                // Once the caller reports it cannot show, every adapter event is dropped, success
                // events included.
                if (!canShow())
                    return;
                // LOAD_FAIL is not forwarded; the failure reaches the caller through onFail below,
                // which reports EVENT_FAIL for this attempt.
                if (event.equals(AdEvent.LOAD_FAIL)) {
                    //该广告加载失败
                } else if (callback != null) {
                    callback.onEvent(event, type, adId, code, msg);
                }
            }

            // Adapter request notices are ignored, because the caller already got onRequest with
            // the attempt index.
            @Override
            public void onRequest(AdPlatform type, String adId, int requestCount) {

            }

            @Override
            public void onFail(int requestCount, String errMsg) {
                if (callback != null) {
                    // Each failed attempt is reported as EVENT_FAIL with this attempt's platform
                    // and id before the retry decision.
                    callback.onEvent(AdEvent.EVENT_FAIL, finalModel.finalAdType, finalModel.adId, requestCount, errMsg);
                }
                // With count 2, a failure at loadTime 0 moves to the next platform, and a failure
                // at loadTime 1 goes to the final onFail.
                if (loadTime < count - 1) {
                    //有二次机会
                    Log.e("STARRY-AD-MANAGER", "闪屏页显示失败 切换成另一种广告 加载第几次: " + loadTime + ", 可选广告类型总数： " + count);
                    AdManager.this.loadSplashAd(activity, container, callback, loadTime + 1);
                } else {
                    // The final failure is posted to the activity's UI thread. With a null
                    // activity, runOnUi posts nothing and the caller hears no onFail.
                    runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(requestCount, errMsg);
                        }
                    });
                }
            }

            private void runOnUi(Runnable runnable) {
                if (activity != null) {
                    activity.runOnUiThread(runnable);
                }
            }
        });
    }

    /**
     * 视频
     */
    public void showVideoAd(Activity activity, VideoAdCallback callback) {
        // Uses an empty placement and no cache clearing.
        showVideoAd(activity, "", callback);
    }

    /**
     * 视频
     */
    public void showVideoAd(Activity activity, String placement, VideoAdCallback callback) {
        showVideoAd(activity, placement, false, callback);
    }

    /**
     * 播放激励广告
     */
    public void showVideoAd(Activity activity, String placement, boolean clearCache, VideoAdCallback callback) {
        // With a null callback nothing loads. loadVideoAd is reached only through this check, so
        // the wrapper's direct calls on callback always have one.
        if (callback != null) {
            loadVideoAd(0, placement, clearCache, activity, callback);
        }
    }

    /**
     * 视频
     */
    private void loadVideoAd(final int loadTime, final String placement, final boolean clearCache, final Activity activity, final VideoAdCallback callback) {
        AdModel videoModel = null;
        AdSuperInfo superInfo = AdSuperInfoManager.getInstance().getSuperInfo();
        if (superInfo != null) {
            // Unlike splash, which always passes false, video passes true only on the first
            // attempt and false on retries.
            videoModel = superInfo.getVideoModel(loadTime == 0);
        }
        int count = AdSuperInfoManager.getInstance().getVideoCount(config);
        if (videoModel == null && superInfo == null) {
            // Cache clearing happens only on the config path, only on the first attempt, and only
            // when another platform remains to fall back to.
            if (loadTime == 0 && count > 1 && clearCache) {
                //有二次机会 清缓存
                config.videoSlot.clearCache();
            }
            PlatformConfig info = config.nextAdInfo(config.videoSlot);
            String adid = null;
            if (info != null) {
                adid = info.getVideoId();
            }
            if (info != null) {
                videoModel = new AdModel();
                videoModel.finalAdType = info.adType;
                videoModel.adId = adid;
            }
        }
        // A missing model or empty id gives the caller EVENT_FAIL with AdPlatform.NULL first, and
        // then onFail -1000.
        if (videoModel == null || TextUtils.isEmpty(videoModel.adId)) {
            Log.d("STARRY-AD-MANAGER", "无视频配置或视频id为空");
            if (callback != null) {
                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.NULL, "", 9999, "\u65e0\u5e7f\u544aID");
                callback.onFail(-1000, "\u65e0\u5e7f\u544aID");
            }
            return;
        }
        AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdSlotType.VIDEO.value(), videoModel.finalAdType.getName());

        if (callback != null) {
            callback.onRequest(videoModel.finalAdType, videoModel.adId, loadTime);
        }

        final AdModel finalVideoModel = videoModel;
        // The wrapper maps adapter results onto the caller: completion only while canShow holds,
        // failure to a retry or the final onFail, and load success to EVENT_SUCCESS.
        this.adLoader.getAdapter(videoModel.finalAdType).showVideoAd(activity, videoModel.adId, placement, new VideoAdCallback() {
            @Override
            public boolean canShow() {
                return callback != null && callback.canShow();
            }

            @Override
            public void onComplete(boolean isVideoEnd) {
                Log.d("STARRY-AD-MANAGER", "显示视频广告成功: isVideoEnd? " + isVideoEnd + ", canShowVideo? " + canShow());
                // A completion that arrives after the caller can no longer show is dropped.
                if (canShow()) {
                    callback.onComplete(isVideoEnd);
                }
            }

            @Override
            public void onRequest(AdPlatform type, String adId, int requestCount) {

            }

            @Override
            public void onFail(int requestCount, String errMsg) {
                Log.e("STARRY-AD-MANAGER", "显示视频广告失败 切换成另一种广告 加载第几次: " + loadTime + ", 可选广告类型总数： " + count + ", canShowVideo()?" + canShow());
                if (callback != null) {
                    // EVENT_FAIL is sent even when the caller can no longer show; only the retry
                    // and the final onFail are gated below.
                    callback.onEvent(AdEvent.EVENT_FAIL, finalVideoModel.finalAdType, finalVideoModel.adId, requestCount, errMsg);
                }
                if (!canShow()) return;
                // With count 3, loadTime 0 and 1 move on and loadTime 2 calls onFail. The retry
                // goes through getInstance, which returns this same singleton.
                if (loadTime < count - 1 && count > 1) {
                    //有二次机会
                    AdManager.getInstance().loadVideoAd(loadTime + 1, placement, clearCache, activity, callback);
                } else {
                    callback.onFail(requestCount, errMsg);
                }
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adId, int code, String msg) {
                // LOAD_SUCCESS always reaches the caller as EVENT_SUCCESS with this attempt's
                // platform and id. When canShow holds, it is then forwarded a second time as
                // LOAD_SUCCESS below.
                if (event.equals(AdEvent.LOAD_SUCCESS)) {
                    callback.onEvent(AdEvent.EVENT_SUCCESS, finalVideoModel.finalAdType, finalVideoModel.adId, 0, null);
                }
                if (canShow()) {
                    if (event.equals(AdEvent.LOAD_FAIL)) {
                        //此次广告加载失败
                    } else if (callback != null) {
                        callback.onEvent(event, type, adId, code, msg);
                    }
                }
            }

            @Override
            public void onAdClicked(AdPlatform type, String adId) {
                if (callback != null) {
                    callback.onAdClicked(type, adId);
                }
            }
        });
    }

    /**
     * 预加载 native
     */
    public void preloadNativeAd(final Activity activity, final int expectWidth, final int expectHeight, final NativeAdCallback callback) {
        // Starts the preload chain at attempt 0.
        doPreloadNativeAd(activity, expectWidth, expectHeight, callback, 0);
    }

    /**
     * 预加载 native，失败时换下一种广告类型
     */
    private void doPreloadNativeAd(final Activity activity, final int expectWidth, final int expectHeight, final NativeAdCallback callback, final int loadTime) {
        // Unlike the show paths, preloading neither records the last platform under its slot key
        // nor sends onRequest to the caller.
        AdModel nativeModel = null;
        AdSuperInfo superInfo = AdSuperInfoManager.getInstance().getSuperInfo();
        if (superInfo != null) {
            nativeModel = superInfo.getNativeModel(loadTime == 0, "preloadNativeAd预加载");
        }
        int count = AdSuperInfoManager.getInstance().getNativeCount(config);
        // As in the other slots, the config rotation is used only when super info is absent
        // entirely.
        if (nativeModel == null && superInfo == null) {
            PlatformConfig info = config.nextAdInfo(config.nativeSlot);
            AdInitConfig.AdUnitInfo adInfo = null;
            if (info != null) {
                adInfo = info.getNativeInfo();
            }
            if (info != null) {
                nativeModel = new AdModel();
                nativeModel.finalAdType = info.adType;
                // The unit's width and height are kept as defaults for when the caller passes 0.
                nativeModel.adId = adInfo.adId;
                nativeModel.width = adInfo.width;
                nativeModel.height = adInfo.height;
            }
        }

        if (nativeModel == null || TextUtils.isEmpty(nativeModel.adId)) {
            Log.d("STARRY-AD-MANAGER", "无Native配置或Native id为空");
            if (callback != null) {
                callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.NULL, "", 9999, "无广告ID");
                callback.onFail(-1000, "\u65e0\u5e7f\u544aID", null);
            }
            return;
        }
        // A 0 expected dimension means use the configured one. For example, expectWidth 0 with
        // unit width 320 sends 320, while expectWidth 300 sends 300.
        this.adLoader.getAdapter(nativeModel.finalAdType).preloadNativeAd(activity, nativeModel.adId, expectWidth == 0 ? nativeModel.width : expectWidth, expectHeight == 0 ? nativeModel.height : expectHeight, new NativeAdCallback() {
            @Override
            public boolean canShow(String requestName, String requestId) {
                // Preloads carry no request id, so canShow lets every adapter callback through.
                return true;
            }

            @Override
            public void onFail(int requestCount, String errMsg, AdPlatform adType) {
                if (loadTime < count - 1) {
                    // -1010 only changes the log level; either code moves to the next platform
                    // while attempts remain.
                    if (requestCount == -1010) {
                        Log.d("STARRY-AD-MANAGER", "预加载Native下一个广告 加载第几次: " + loadTime + ", 可选广告类型总数： " + count);
                    } else {
                        Log.e("STARRY-AD-MANAGER", "预加载Native广告失败 切换成另一种广告 加载第几次: " + loadTime + ", 可选广告类型总数： " + count);
                    }
                    AdManager.this.doPreloadNativeAd(activity, expectWidth, expectHeight, callback, loadTime + 1);
                } else {
                    // The last attempt's failure goes to the caller with the adapter's own code,
                    // message and platform.
                    callback.onFail(requestCount, errMsg, adType);
                }
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform adType, String adId, int requestCount, String errMsg) {
                if (callback != null) {
                    callback.onEvent(event, adType, adId, requestCount, errMsg);
                }
            }

            @Override
            public void onAdClicked(AdPlatform type, String adId) {
                if (callback != null) {
                    callback.onAdClicked(type, adId);
                }
            }

            @Override
            public void onAdLoaded(int width, int height, AdPlatform sdkType) {
                if (callback != null) {
                    callback.onAdLoaded(width, height, sdkType);
                }
            }

            @Override
            public void onRequest(AdPlatform sdkType, String adId, int requestCount) {

            }
        });
    }

    /**
     * native
     */
    public void showNativeAd(final Activity activity, final int expectWidth, final int expectHeight, ViewGroup container, final NativeAdCallback callback) {
        // Passes no callerKey, no existAdType and an empty callerRequestId, so the load always
        // runs.
        showNativeAd(activity, null, null, expectWidth, expectHeight, container, "", callback);
    }

    /**
     * native
     */
    public void showNativeAd(final Activity activity, final String callerKey, final AdPlatform existAdType, final int expectWidth, final int expectHeight, final ViewGroup container, String callerRequestId, final NativeAdCallback callback) {
        loadNativeAd(activity, callerKey, existAdType, expectWidth, expectHeight, container, callerRequestId, callback, 0);
    }

    /**
     * native，失败时换下一种广告类型
     */
    private void loadNativeAd(final Activity activity, final String callerKey, final AdPlatform existAdType, final int expectWidth, final int expectHeight, final ViewGroup container, final String callerRequestId, final NativeAdCallback callback, final int loadTime) {
        // Loading happens only when callerKey is empty or existAdType is null. When both are
        // given, the method returns without loading or calling the callback.
        if (TextUtils.isEmpty(callerKey) || existAdType == null) {
            AdModel nativeModel = null;
            AdSuperInfo superInfo = AdSuperInfoManager.getInstance().getSuperInfo();
            if (superInfo != null) {
                // Passes true only on the first attempt, along with a label naming this call path.
                nativeModel = superInfo.getNativeModel(loadTime == 0, "showNativeAd");
            }
            int count = AdSuperInfoManager.getInstance().getNativeCount(config);
            if (nativeModel == null && superInfo == null) {
                PlatformConfig info = config.nextAdInfo(config.nativeSlot);
                AdInitConfig.AdUnitInfo adInfo = null;
                if (info != null) {
                    adInfo = info.getNativeInfo();
                }
                if (info != null) {
                    nativeModel = new AdModel();
                    nativeModel.finalAdType = info.adType;
                    nativeModel.adId = adInfo.adId;
                    nativeModel.width = adInfo.width;
                    nativeModel.height = adInfo.height;

                }
            }

            // No model or an empty id gives the caller EVENT_FAIL with AdPlatform.NULL, then
            // onFail -1000 with a null platform.
            if (nativeModel == null || TextUtils.isEmpty(nativeModel.adId)) {
                Log.d("STARRY-AD-MANAGER", "无Native配置或Native id为空");
                if (callback != null) {
                    callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.NULL, "", 9999, "无广告ID");
                    callback.onFail(-1000, "\u65e0\u5e7f\u544aID", null);
                }
                return;
            }

            // 只有与最新一次请求 id 相同的回调才有效
            this.nativeRequestId = callerRequestId + "-" + System.currentTimeMillis();
            // The last type is recorded under the NATIVE slot only after a usable model is found.
            AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdSlotType.NATIVE.value(), nativeModel.finalAdType.getName());

            if (callback != null) {
                callback.onRequest(nativeModel.finalAdType, nativeModel.adId, loadTime);
            }

            // The adapter receives the stamped id; for example, callerRequestId "feed" at 1234 ms
            // gives "feed-1234".
            this.adLoader.getAdapter(nativeModel.finalAdType).showNativeAd(activity, nativeModel.adId, expectWidth == 0 ? nativeModel.width : expectWidth, expectHeight == 0 ? nativeModel.height : expectHeight, container, "", this.nativeRequestId, new NativeAdCallback() {
                @Override
                public boolean canShow(String requestName, String requestId) {
                    // Compares against the field at callback time, so only the newest request
                    // passes. The caller's canShow receives an empty requestId.
                    return nativeRequestId.equals(requestId) && callback != null && callback.canShow(requestName, "");
                }

                @Override
                public void onFail(int code, String msg, AdPlatform adTypeEnum) {
                    // A retry stamps a new id, so callbacks still arriving from the failed
                    // attempt's adapter are refused from then on.
                    if (loadTime < count - 1) {
                        Log.e("STARRY-AD-MANAGER", "显示Native广告失败 切换成另一种广告 加载第几次: " + loadTime + ", 可选广告类型总数： " + count);
                        AdManager.this.loadNativeAd(activity, callerKey, existAdType, expectWidth, expectHeight, container, callerRequestId, callback, loadTime + 1);
                    } else {
                        // The final failure carries the adapter's code, message and platform.
                        callback.onFail(code, msg, adTypeEnum);
                    }
                }

                @Override
                public void onEvent(AdEvent event, AdPlatform adType, String adId, int requestCount, String errMsg) {
                    if (callback != null) {
                        callback.onEvent(event, adType, adId, requestCount, errMsg);
                    }
                }

                @Override
                public void onAdClicked(AdPlatform type, String adId) {
                    if (callback != null) {
                        callback.onAdClicked(type, adId);
                    }
                }

                @Override
                public void onAdLoaded(int width, int height, AdPlatform sdkType) {
                    if (callback != null) {
                        callback.onAdLoaded(width, height, sdkType);
                    }
                }

                @Override
                public void onRequest(AdPlatform sdkType, String adId, int requestCount) {

                }
            });
        }
    }

    public void clearNativeAd() {
        // Clearing the id first makes callbacks from in-flight native requests fail
        // canShow.
        this.nativeRequestId = "";
        if (this.adLoader != null) {
            // Native release always uses the empty key, whereas clearBannerAd(String) passes its
            // key through.
            this.adLoader.releaseNative("");
        }
    }

    public void clearBannerAd() {
        // Releases banners for the empty caller key.
        clearBannerAd("");
    }

    /**
     * banner
     */
    public void showBannerAd(final Activity activity, final int expectWidth, final int expectHeight, ViewGroup container, final NativeAdCallback callback) {
        // Same defaults as the short showNativeAd: no callerKey, no existAdType, empty
        // callerRequestId.
        showBannerAd(activity, null, null, expectWidth, expectHeight, container, "", callback);
    }

    /**
     * banner
     */
    public void showBannerAd(final Activity activity, final String callerKey, final AdPlatform existAdType, final int expectWidth, final int expectHeight, final ViewGroup container, String callerRequestId, final NativeAdCallback callback) {
        loadBannerAd(activity, callerKey, existAdType, expectWidth, expectHeight, container, callerRequestId, callback, 0);
    }

    /**
     * Follows loadNativeAd step for step but uses the native-banner model, count and slot, and
     * bannerRequestId. It records the platform under the BANNER slot key.
     */
    private void loadBannerAd(final Activity activity, final String callerKey, final AdPlatform existAdType, final int expectWidth, final int expectHeight, final ViewGroup container, final String callerRequestId, final NativeAdCallback callback, final int loadTime) {
        // When both a callerKey and an existAdType are given, nothing loads and the callback is
        // not called.
        if (TextUtils.isEmpty(callerKey) || existAdType == null) {
            AdModel nativeBannerModel = null;
            AdSuperInfo superInfo = AdSuperInfoManager.getInstance().getSuperInfo();
            if (superInfo != null) {
                nativeBannerModel = superInfo.getNativeBannerModel(loadTime == 0);
            }
            // Bounds the banner retry chain by the native-banner platform count.
            int count = AdSuperInfoManager.getInstance().getNativeBannerCount(config);
            if (nativeBannerModel == null && superInfo == null) {
                PlatformConfig info = config.nextAdInfo(config.nativeBannerSlot);
                AdInitConfig.AdUnitInfo adInfo = null;
                if (info != null) {
                    adInfo = info.getNativeBannerInfo();
                }
                if (info != null) {
                    nativeBannerModel = new AdModel();
                    nativeBannerModel.finalAdType = info.adType;
                    nativeBannerModel.adId = adInfo.adId;
                    nativeBannerModel.width = adInfo.width;
                    nativeBannerModel.height = adInfo.height;

                }
            }

            // No model or an empty id ends the request with EVENT_FAIL and onFail -1000.
            if (nativeBannerModel == null || TextUtils.isEmpty(nativeBannerModel.adId)) {
                Log.d("STARRY-AD-MANAGER", "无Banner配置或Banner id为空");
                if (callback != null) {
                    callback.onEvent(AdEvent.EVENT_FAIL, AdPlatform.NULL, "", 9999, "无广告ID");
                    callback.onFail(-1000, "\u65e0\u5e7f\u544aID", null);
                }
                return;
            }

            // 只有与最新一次请求 id 相同的回调才有效
            this.bannerRequestId = callerRequestId + "-" + System.currentTimeMillis();
            // Recorded only after a usable model is found.
            AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdSlotType.BANNER.value(), nativeBannerModel.finalAdType.getName());

            if (callback != null) {
                callback.onRequest(nativeBannerModel.finalAdType, nativeBannerModel.adId, loadTime);
            }

            this.adLoader.getAdapter(nativeBannerModel.finalAdType).showBannerAd(activity, nativeBannerModel.adId, expectWidth == 0 ? nativeBannerModel.width : expectWidth, expectHeight == 0 ? nativeBannerModel.height : expectHeight, container, "", this.bannerRequestId, new NativeAdCallback() {
                @Override
                public boolean canShow(String requestName, String requestId) {
                    // Only callbacks stamped with the current bannerRequestId reach the caller, so
                    // a newer banner request or clearBannerAd silences older ones.
                    return bannerRequestId.equals(requestId) && callback != null && callback.canShow(requestName, "");
                }

                @Override
                public void onFail(int requestCount, String errMsg, AdPlatform adType) {
                    // A retry stamps a fresh bannerRequestId, which cuts off late callbacks from
                    // the failed attempt.
                    if (loadTime < count - 1) {
                        Log.e("STARRY-AD-MANAGER", "显示Banner广告失败 切换成另一种广告 加载第几次: " + loadTime + ", 可选广告类型总数： " + count);
                        AdManager.this.loadBannerAd(activity, callerKey, existAdType, expectWidth, expectHeight, container, callerRequestId, callback, loadTime + 1);
                    } else {
                        callback.onFail(requestCount, errMsg, adType);
                    }
                }

                @Override
                public void onEvent(AdEvent event, AdPlatform adType, String adId, int requestCount, String errMsg) {
                    if (callback != null) {
                        callback.onEvent(event, adType, adId, requestCount, errMsg);
                    }
                }

                @Override
                public void onAdClicked(AdPlatform type, String adId) {
                    if (callback != null) {
                        callback.onAdClicked(type, adId);
                    }
                }

                @Override
                public void onAdLoaded(int width, int height, AdPlatform sdkType) {
                    if (callback != null) {
                        callback.onAdLoaded(width, height, sdkType);
                    }
                }

                @Override
                public void onRequest(AdPlatform sdkType, String adId, int requestCount) {

                }
            });
        }
    }

    public void clearBannerAd(String callerKey) {
        // The id is cleared before release, so in-flight banner callbacks fail canShow.
        this.bannerRequestId = "";
        if (this.adLoader != null) {
            // callerKey is handed to releaseBanner unchanged.
            this.adLoader.releaseBanner(callerKey);
        }
    }

    /**
     * 插屏
     */
    public void showInteractionAd(final Activity activity, final String placement, final RelativeLayout rootView, final InteractionAdCallback callback) {
        // Starts the interstitial chain at attempt 0.
        loadInteractionAd(activity, placement, rootView, callback, 0);
    }

    /**
     * 插屏
     */
    private void loadInteractionAd(final Activity activity, final String placement, final RelativeLayout rootView, final InteractionAdCallback callback, final int loadTime) {
        // Unlike the other slots, the interstitial chain sends onRequest to the caller only when
        // the adapter reports a request.
        AdModel interactionModel = null;
        AdSuperInfo superInfo = AdSuperInfoManager.getInstance().getSuperInfo();
        if (superInfo != null) {
            interactionModel = superInfo.getInteractionModel(loadTime == 0);
        }
        // Bounds the interstitial retry chain by the slot's platform count.
        int count = AdSuperInfoManager.getInstance().getInteractionCount(config);
        if (interactionModel == null && superInfo == null) {
            PlatformConfig info = config.nextAdInfo(config.interactionSlot);
            AdInitConfig.AdUnitInfo adInfo = null;
            if (info != null) {
                adInfo = info.getInteractionInfo();
            }
            // On the config path a model is created even without a platform, so an absent platform
            // ends in the empty-id check below.
            interactionModel = new AdModel();
            if (info != null) {
                interactionModel.finalAdType = info.adType;
                interactionModel.adId = adInfo.adId;
                interactionModel.width = adInfo.width;
                interactionModel.height = adInfo.height;
            }
        }

        if (interactionModel == null || interactionModel.adId == null || TextUtils.isEmpty(interactionModel.adId)) {
            Log.d("STARRY-AD-MANAGER", "无插屏配置或插屏id为空");
            if (callback != null) {
                // A missing id reports only onFail with AdPlatform.NULL and no EVENT_FAIL event.
                callback.onFail(-1000, "\u65e0\u5e7f\u544aID", AdPlatform.NULL);
            }
            return;
        }

        // The platform is recorded only once a non-empty id exists.
        AdUtils.putString(activity, "KEY_LSAT_DA_TYPE_" + AdSlotType.INTERACTION.value(), interactionModel.finalAdType.getName());

        final AdModel finalInteractionModel = interactionModel;
        // Passes the model's configured width and height; this slot takes no size from the caller.
        this.adLoader.getAdapter(finalInteractionModel.finalAdType).showInteractionAd(activity, finalInteractionModel.adId, placement, interactionModel.width, interactionModel.height, rootView, new InteractionAdCallback() {
            @Override
            public boolean canShow() {
                return callback != null && callback.canShow();
            }

            @Override
            public void onSuccess(AdPlatform type) {

                if (callback != null) {
                    // EVENT_SUCCESS goes out with the adapter's type and this attempt's id whether
                    // or not the caller can show; only onSuccess is gated.
                    callback.onEvent(AdEvent.EVENT_SUCCESS, type, finalInteractionModel.adId, 0, null);
                }
                if (canShow()) {
                    callback.onSuccess(type);
                }
            }

            @Override
            public void onAdClicked(AdPlatform type, String adId) {
                if (callback != null) {
                    callback.onAdClicked(type, adId);
                }
            }

            @Override
            public void onRequest(AdPlatform type, String adId, int requestCount) {
                if (callback != null) {
                    // Replaces the adapter's requestCount with this attempt's index.
                    callback.onRequest(type, adId, loadTime);
                }
            }

            @Override
            public void onFail(int requestCount, String errMsg, AdPlatform adType) {
                if (callback != null) {
                    // EVENT_FAIL is always sent with the adapter's platform and this attempt's id.
                    callback.onEvent(AdEvent.EVENT_FAIL, adType, finalInteractionModel.adId, requestCount, errMsg);
                }
                // When the caller can no longer show, the chain stops after EVENT_FAIL, with no
                // retry and no onFail.
                if (canShow()) {
                    if (loadTime < count - 1) {
                        AdManager.this.loadInteractionAd(activity, placement, rootView, callback, loadTime + 1);
                    } else {
                        callback.onFail(requestCount, errMsg, adType);
                    }
                }
            }

            @Override
            public void onEvent(AdEvent event, AdPlatform type, String adId, int requestCount, String errMsg) {
                if (callback != null) {
                    callback.onEvent(event, type, adId, requestCount, errMsg);
                }
            }
        });
    }

    public boolean checkAdReady(Activity activity, AdReadyCallback adReadyCallback) {
        if (this.adLoader != null) {
            // Delegates to the adapter manager. Before init, or in a process init skipped, it
            // returns false.
            return this.adLoader.checkAdReady(activity, adReadyCallback);
        }
        return false;
    }
}
