package com.adsdk.core;

import com.adsdk.core.event.AdEvent;

public interface VideoAdCallback {
    boolean canShow();

    void onFail(int code, String msg);

    void onEvent(AdEvent event, AdPlatform platform, String adId, int code, String msg);

    void onRequest(AdPlatform platform, String adId, int requestCount);

    void onAdClicked(AdPlatform platform, String adId);

    /**
     * @param rewarded true when the video was played to its end
     */
    void onComplete(boolean rewarded);
}
