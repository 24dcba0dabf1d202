/*
 * Receives a splash request's progress; unlike the other callbacks, its failure names no platform.
 */
package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

public interface SplashAdCallback {
    boolean canShow();

    void onFail(int code, String msg);

    void onEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg);

    void onRequest(AdPlatform platform, String adId, int requestCount);
}
