/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The load cycle all ads share: an empty placement id, or one ending in "_error" (what test mode
 * asks for to force a failure), gets no fill; any other loads. Listeners hear on the main thread.
 */
abstract class BaseAd implements Ad {
    static final long VALID_MILLIS = 60 * 60 * 1000L;
    final Context context;
    final String placementId;
    final Handler main = new Handler(Looper.getMainLooper());
    AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private long loadedAt;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void loadAd() {
        if (!AudienceNetworkAds.isInitialized()) {
            if (AdSettings.getIntegrationErrorMode() == AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE) {
                throw new IllegalStateException("Audience Network SDK is not initialized");
            }
            deliver(new AdError(2008, "Audience Network SDK is not initialized"));
            return;
        }
        loaded = false;
        if (placementId == null || placementId.isEmpty() || placementId.endsWith("_error")) {
            deliver(new AdError(1001, "No fill for placement " + placementId));
        } else {
            deliver(null);
        }
    }

    private void deliver(final AdError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(BaseAd.this, error);
                } else {
                    loaded = true;
                    loadedAt = System.currentTimeMillis();
                    onLoaded();
                    listener.onAdLoaded(BaseAd.this);
                }
            }
        });
    }

    void onLoaded() {
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is good for an hour, and not after it was destroyed.
     */
    public boolean isAdInvalidated() {
        return destroyed || (loaded && System.currentTimeMillis() - loadedAt > VALID_MILLIS);
    }

    /**
     * A shown ad is used up.
     */
    void consume() {
        loaded = false;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
