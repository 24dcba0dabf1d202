/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A shown video plays to its end, which earns the reward, and closes.
 */
public class RewardedVideoAd extends BaseAd {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        if (!isAdLoaded() || isAdInvalidated()) {
            return false;
        }
        consume();
        final RewardedVideoAdListener adListener = (RewardedVideoAdListener) listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                adListener.onLoggingImpression(RewardedVideoAd.this);
                adListener.onRewardedVideoCompleted();
                adListener.onRewardedVideoClosed();
            }
        });
        return true;
    }
}
