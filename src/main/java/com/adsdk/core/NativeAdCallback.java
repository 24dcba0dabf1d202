/*
 * Lets the caller refuse a display by tag and request id through canShow. It then hears of
 * requests, the loaded size, clicks, events and failures, each naming the platform.
 */
package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

/**
 * Native ads and banners.
 */
public interface NativeAdCallback {
    boolean canShow(String tag, String requestId);

    void onFail(int code, String msg, AdPlatform platform);

    void onEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg);

    void onAdClicked(AdPlatform platform, String adId);

    void onAdLoaded(int width, int height, AdPlatform platform);

    void onRequest(AdPlatform platform, String adId, int requestCount);
}
