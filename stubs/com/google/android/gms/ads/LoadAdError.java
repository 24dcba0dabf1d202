/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
