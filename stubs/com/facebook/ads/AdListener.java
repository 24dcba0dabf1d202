/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

/**
 * What every ad's listener hears.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
