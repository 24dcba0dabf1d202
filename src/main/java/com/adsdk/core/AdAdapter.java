/*
 * Defines what the core asks of each ad platform: setting up with the built settings, a splash
 * permission check, showing splash, video, native, banner and interaction ads, preloading native
 * ads, and a ready check. Each show call reports back through its own callback type. Native ads
 * and banners are given a tag, and their close methods take that tag.
 */
package com.adsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * One ad platform behind the core.
 */
public interface AdAdapter {
    void initialize(Context context, AdSettings.Config config);

    boolean hasSplashPermission(Activity activity);

    void showSplashAd(Activity activity, String adId, ViewGroup container, SplashAdCallback callback);

    void showVideoAd(Activity activity, String adId, String tag, VideoAdCallback callback);

    void preloadNativeAd(Activity activity, String adId, int width, int height, NativeAdCallback callback);

    void showNativeAd(Activity activity, String adId, int width, int height, ViewGroup container, String tag, String scene, NativeAdCallback callback);

    void closeNativeAd(String tag);

    void showBannerAd(Activity activity, String adId, int width, int height, ViewGroup container, String tag, String scene, NativeAdCallback callback);

    void closeBanner(String tag);

    void showInteractionAd(Activity activity, String adId, String tag, int width, int height, RelativeLayout container, InteractionAdCallback callback);

    boolean checkAdReady(Activity activity, AdReadyCallback callback);
}
