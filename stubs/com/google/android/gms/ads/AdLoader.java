/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here), under the names the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads native ads of one unit.
 */
public class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(builder.unitId, new Runnable() {
            @Override
            public void run() {
                builder.nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(builder.unitId, builder.adListener));
                if (builder.adListener != null) {
                    builder.adListener.onAdLoaded();
                }
            }
        }, new AdRequest.Failure() {
            @Override
            public void onFailed(LoadAdError error) {
                if (builder.adListener != null) {
                    builder.adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static class Builder {
        private final String unitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * The options are ignored here, whereas Google Mobile Ads applies them to the native ads
         * it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
