/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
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

    public String getDeepLink() {
        return deepLink;
    }

    public long getClickTimestamp() {
        return clickTimestamp;
    }

    public void setClickTimestamp(long clickTimestamp) {
        this.clickTimestamp = clickTimestamp;
    }
}
