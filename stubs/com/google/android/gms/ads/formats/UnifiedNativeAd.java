/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

/**
 * A loaded native ad; its headline is made from its unit id.
 */
public class UnifiedNativeAd {
    private final String unitId;
    private AdListener listener;
    private boolean destroyed;

    public UnifiedNativeAd(String unitId, AdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public String getHeadline() {
        return destroyed ? null : "Ad " + unitId;
    }

    /**
     * A tap on the ad's view.
     */
    public void performClick() {
        if (!destroyed && listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Destroys the ad.
     */
    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
