package com.adsdk.core;

/**
 * The ad platforms the core knows. The name is what settings, the ad config file and the saved
 * last type use; the pid is the platform's number in logs and in what the script receives.
 */
public enum AdPlatform {
    ADMOB("admob", 1),
    FACEBOOK("facebook", 2),
    CSJ("csj", 3),
    GDT("gdt", 4),
    VIVO("vivo", 5),
    OPPO("oppo", 6),
    TOPON("topon", 7),
    SHAREIT("shareit", 8),
    BJX("bjx", 9),
    IRON("iron", 10),
    KUAISHOU("kuaishou", 11),
    NULL("", 0);

    private final String name;
    private final int pid;

    AdPlatform(String name, int pid) {
        this.name = name;
        this.pid = pid;
    }

    /**
     * Case-insensitive; an unknown or empty name gives NULL.
     */
    public static AdPlatform fromName(String name) {
        for (AdPlatform platform : values()) {
            if (platform != NULL && platform.name.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return NULL;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }
}
