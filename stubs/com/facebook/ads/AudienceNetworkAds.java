/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    static boolean isInitialized() {
        return initialized;
    }
}
