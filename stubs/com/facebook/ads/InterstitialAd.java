/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shown over the whole activity as a placeholder; a tap on it dismisses it.
 */
public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (!isAdLoaded() || isAdInvalidated()) {
            return false;
        }
        consume();
        final InterstitialAdListener adListener = (InterstitialAdListener) listener;
        // Unlike the SDK, which shows its interstitial in an activity of its own, this stub lays a
        // plain view over the content of the context, so the context must be an Activity or this
        // cast throws.
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final TextView view = new TextView(context);
        view.setText("Interstitial " + placementId + " · tap to close");
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF3367D6);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(view);
                adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(new Runnable() {
            @Override
            public void run() {
                adListener.onInterstitialDisplayed(InterstitialAd.this);
                adListener.onLoggingImpression(InterstitialAd.this);
            }
        });
        return true;
    }
}
