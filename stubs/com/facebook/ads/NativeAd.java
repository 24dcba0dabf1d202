/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Fills the media and icon views with placeholder colours; a tap on the root is a click.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView) {
        mediaView.setBackgroundColor(0xFF4285F4);
        adIconView.setBackgroundColor(0xFFF4B400);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }
}
