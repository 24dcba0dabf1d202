package com.adsdk.core;

import com.adsdk.core.config.PlatformConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plain ad settings (read from JSON) from which {@link #build()} makes the settings the core
 * runs on.
 */
public class AdInitConfig {
    public boolean debug;
    public boolean portrait;
    public boolean fullWidthBanner;
    /**
     * The only process that initializes the ads; empty for every process.
     */
    public String processName;
    /**
     * Where the ad config file is read from and saved to.
     */
    public String localConfigPath;
    public String firstSplashPlatform;
    /**
     * By platform name, in the order the adapters are initialized.
     */
    public LinkedHashMap<String, PlatformConfig> platforms;
    /**
     * Each slot's platform names, in the order they are tried.
     */
    public List<String> splashOrder;
    public List<String> videoOrder;
    public List<String> nativeOrder;
    public List<String> nativeBannerOrder;
    public List<String> interactionOrder;

    public static class AdUnitInfo {
        public String adId;
        public int width;
        public int height;
    }

    public AdSettings.Config build() {
        if (platforms == null || platforms.isEmpty()) {
            throw new IllegalStateException("no ad platform configured");
        }
        AdSettings.Config config = new AdSettings.Config();
        config.debug = debug;
        config.portrait = portrait;
        config.fullWidthBanner = fullWidthBanner;
        config.processName = processName;
        config.localConfigPath = localConfigPath;
        config.firstSplashPlatform = firstSplashPlatform == null ? null : AdPlatform.fromName(firstSplashPlatform);
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, PlatformConfig> entry : platforms.entrySet()) {
            PlatformConfig platformConfig = entry.getValue();
            platformConfig.adType = AdPlatform.fromName(entry.getKey());
            config.platformConfigs.put(platformConfig.adType, platformConfig);
            names.add(entry.getKey());
        }
        AdSettings.Config.initOption = names.toArray(new String[0]);
        config.splashSlot.setOrder(platformsOf(splashOrder));
        config.videoSlot.setOrder(platformsOf(videoOrder));
        config.nativeSlot.setOrder(platformsOf(nativeOrder));
        config.nativeBannerSlot.setOrder(platformsOf(nativeBannerOrder));
        config.interactionSlot.setOrder(platformsOf(interactionOrder));
        return config;
    }

    private static AdPlatform[] platformsOf(List<String> names) {
        List<AdPlatform> result = new ArrayList<>();
        if (names != null) {
            for (String name : names) {
                result.add(AdPlatform.fromName(name));
            }
        }
        return result.toArray(new AdPlatform[0]);
    }
}
