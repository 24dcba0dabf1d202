/*
 * Receives an interaction ad's outcome from an adapter: a canShow gate, request, click and event
 * notices, and success or failure, each naming the platform.
 */
package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

public interface InteractionAdCallback {
    boolean canShow();

    void onFail(int code, String msg, AdPlatform platform);

    void onEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg);

    void onRequest(AdPlatform platform, String adId, int requestCount);

    void onAdClicked(AdPlatform platform, String adId);

    void onSuccess(AdPlatform platform);
}
