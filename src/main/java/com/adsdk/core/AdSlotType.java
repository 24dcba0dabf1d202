package com.adsdk.core;

/**
 * The ad slots whose last platform is saved.
 */
public enum AdSlotType {
    SPLASH("splash"),
    VIDEO("video"),
    NATIVE("native"),
    BANNER("banner"),
    INTERACTION("interaction");

    private final String value;

    AdSlotType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
