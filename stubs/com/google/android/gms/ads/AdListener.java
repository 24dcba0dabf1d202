/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * By default hands the code on to the older form.
     */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * The ad opened its overlay over the screen.
     */
    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
