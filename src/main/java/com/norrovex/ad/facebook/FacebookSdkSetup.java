package com.norrovex.ad.facebook;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookSdkSetup {

    /**
     * Starts the Audience Network SDK; ads load only after this.
     */
    public static void setup(Context context, boolean debug) {
        Log.d("STARRY-AD-FACEBOOK", "setup isDebug: " + debug);
        AudienceNetworkAds.initialize(context);
    }
}
