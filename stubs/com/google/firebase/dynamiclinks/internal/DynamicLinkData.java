/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.dynamiclinks.internal;

/**
 * An incoming dynamic link: the deep link and when it was clicked (0 for unknown).
 */
public class DynamicLinkData {
    private final String deepLink;
    private long clickTimestamp;

    public DynamicLinkData(String deepLink, long clickTimestamp) {
        this.deepLink = deepLink;
        this.clickTimestamp = clickTimestamp;
    }

    public String a() {
        return deepLink;
    }

    public long b() {
        return clickTimestamp;
    }

    public void a(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }
}
