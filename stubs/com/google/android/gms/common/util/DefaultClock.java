/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.android.gms.common.util;

/**
 * The wall clock.
 */
public class DefaultClock {
    private static final DefaultClock INSTANCE = new DefaultClock();

    public static DefaultClock getInstance() {
        return INSTANCE;
    }

    /**
     * The current time in milliseconds.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
