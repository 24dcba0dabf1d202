/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * The ad's choices mark.
 */
public class AdOptionsView extends TextView {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        setText("AdChoices");
        setTextColor(0xFF3367D6);
    }
}
