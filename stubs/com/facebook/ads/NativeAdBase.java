/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here).
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A native ad's content, made from its placement id.
 */
public abstract class NativeAdBase extends BaseAd {
    public enum MediaCacheFlag {
        NONE,
        ALL
    }

    private MediaCacheFlag mediaCacheFlag = MediaCacheFlag.NONE;

    NativeAdBase(Context context, String placementId) {
        super(context, placementId);
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        this.listener = config.listener;
        this.mediaCacheFlag = config.mediaCacheFlag;
        loadAd();
    }

    @Override
    void onLoaded() {
        if (mediaCacheFlag == MediaCacheFlag.ALL && listener instanceof NativeAdListener) {
            ((NativeAdListener) listener).onMediaDownloaded(this);
        }
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Here the advertiser name and the texts below are made from the placement id, whereas the SDK
     * returns the content of the ad it loaded.
     */
    public String getAdvertiserName() {
        return "Advertiser of " + placementId;
    }

    public String getAdBodyText() {
        return "Ad " + placementId;
    }

    public String getAdSocialContext() {
        return placementId;
    }

    /**
     * This is always true here, whereas in the SDK it depends on whether the loaded ad carries a
     * call to action.
     */
    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    public class LoadConfigBuilder {
        private final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            config.mediaCacheFlag = flag;
            return this;
        }

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }

    public static class LoadConfig {
        MediaCacheFlag mediaCacheFlag = MediaCacheFlag.NONE;
        NativeAdListener listener;
    }
}
