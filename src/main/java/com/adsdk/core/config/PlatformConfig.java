package com.adsdk.core.config;

import com.adsdk.core.AdInitConfig;
import com.adsdk.core.AdPlatform;

import java.util.List;

/**
 * One platform's app id and ad units, as given in the ad settings.
 */
public class PlatformConfig {
    /**
     * Set from the settings key the platform is listed under.
     */
    public transient AdPlatform adType;
    public String appId;
    public List<String> testDevices;
    /**
     * In debug mode, the share of video requests (0-100) that are made to fail.
     */
    public int failPercent;
    public String splashId;
    public String videoId;
    public AdInitConfig.AdUnitInfo nativeInfo;
    public AdInitConfig.AdUnitInfo nativeBannerInfo;
    public AdInitConfig.AdUnitInfo interactionInfo;
    public AdInitConfig.AdUnitInfo interactionDialogInfo;

    public String getSplashId() {
        return splashId;
    }

    public String getVideoId() {
        return videoId;
    }

    public AdInitConfig.AdUnitInfo getNativeInfo() {
        return nativeInfo;
    }

    public AdInitConfig.AdUnitInfo getNativeBannerInfo() {
        return nativeBannerInfo;
    }

    public AdInitConfig.AdUnitInfo getInteractionInfo() {
        return interactionInfo;
    }

    public AdInitConfig.AdUnitInfo getInteractionDialogInfo() {
        return interactionDialogInfo;
    }
}
