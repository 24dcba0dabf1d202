/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.components;

/**
 * A component's dependency on every registered instance of a type.
 */
public final class n {
    final Class<?> type;

    private n(Class<?> type) {
        this.type = type;
    }

    public static n c(Class<?> type) {
        return new n(type);
    }
}
