/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shown over the whole activity as a placeholder; a tap on it closes it.
 */
public class InterstitialAd {
    private final Context context;
    private String unitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getAdUnitId() {
        return unitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored. An unset unit id ends here in onAdFailedToLoad with an invalid
     * request, whereas the library throws an IllegalStateException when loadAd is called before
     * the unit id is set.
     */
    public void loadAd(AdRequest request) {
        loaded = false;
        AdRequest.answer(unitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new AdRequest.Failure() {
            @Override
            public void onFailed(LoadAdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Unlike the library, which opens the ad in an activity of its own, this lays a view over
        // the content of the context, which must be an Activity.
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final TextView view = new TextView(context);
        view.setText("Interstitial " + unitId + " · tap to close");
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF0F9D58);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content.removeView(view);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
