/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.android.gms.common.util;

/**
 * The wall clock.
 */
public class h {
    private static final h INSTANCE = new h();

    public static h d() {
        return INSTANCE;
    }

    /**
     * The current time in milliseconds.
     */
    public long a() {
        return System.currentTimeMillis();
    }
}
