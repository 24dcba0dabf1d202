package com.adsdk.core;

import com.adsdk.core.config.PlatformConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSettings {

    /**
     * The settings the ad core runs on, built by {@link AdInitConfig#build()}.
     */
    public static class Config {
        /**
         * The platform names whose adapters are initialized, in order.
         */
        public static String[] initOption = new String[0];

        public boolean debug;
        public boolean portrait;
        public boolean fullWidthBanner;
        public String processName;
        public String localConfigPath;
        public AdPlatform firstSplashPlatform;
        public Map<AdPlatform, PlatformConfig> platformConfigs = new HashMap<>();
        public final Slot splashSlot = new Slot();
        public final Slot videoSlot = new Slot();
        public final Slot nativeSlot = new Slot();
        /**
         * Banners are native banners.
         */
        public final Slot nativeBannerSlot = new Slot();
        public final Slot interactionSlot = new Slot();

        public PlatformConfig getPlatformConfig(AdPlatform platform) {
            return platformConfigs.get(platform);
        }

        /**
         * The config of the slot's next platform in turn, or null when the slot has none.
         */
        public PlatformConfig nextAdInfo(Slot slot) {
            AdPlatform platform = slot.next();
            return platform == null ? null : getPlatformConfig(platform);
        }

        /**
         * A null order leaves its slot as it is. There is no slot of old-style banners, so the
         * banner order is not used.
         */
        public void setChannelOrder(AdPlatform[] splashChannel, AdPlatform[] nativeChannel, AdPlatform[] nativeBannerChannel, AdPlatform[] videoChannel, AdPlatform[] interactionChannel, AdPlatform[] bannerChannel) {
            splashSlot.setOrder(splashChannel);
            nativeSlot.setOrder(nativeChannel);
            nativeBannerSlot.setOrder(nativeBannerChannel);
            videoSlot.setOrder(videoChannel);
            interactionSlot.setOrder(interactionChannel);
        }
    }

    /**
     * One slot's platforms, handed out in turn.
     */
    public static class Slot {
        private List<AdPlatform> order = Collections.emptyList();
        private int index = 0;

        void setOrder(AdPlatform[] platforms) {
            if (platforms != null) {
                order = Arrays.asList(platforms);
                index = 0;
            }
        }

        AdPlatform next() {
            if (order.isEmpty()) {
                return null;
            }
            AdPlatform platform = order.get(index % order.size());
            index = (index + 1) % order.size();
            return platform;
        }

        public int getCount() {
            return order.size();
        }

        /**
         * The next platform handed out is the first again.
         */
        public void clearCache() {
            index = 0;
        }
    }
}
