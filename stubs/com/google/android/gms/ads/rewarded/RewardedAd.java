/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

/**
 * A shown ad opens, plays to its end, which earns one reward, and closes; it can be shown once.
 */
public class RewardedAd {
    private final String unitId;
    private boolean loaded;
    private boolean shown;

    public RewardedAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        AdRequest.answer(unitId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        }, new AdRequest.Failure() {
            @Override
            public void onFailed(LoadAdError error) {
                callback.onRewardedAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded && !shown;
    }

    public void show(Activity activity, final RewardedAdCallback callback) {
        if (!isLoaded()) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardedAdFailedToShow(new AdError(shown ? 1 : 3, shown ? "The ad has already been shown" : "The ad is not ready"));
                }
            });
            return;
        }
        shown = true;
        // No video plays here: opened, one fixed reward and closed follow at once in a single
        // posted task, whereas the SDK shows the ad in its own activity.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardedAdOpened();
                callback.onUserEarnedReward(new RewardItem("reward", 1));
                callback.onRewardedAdClosed();
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
