/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.components;

import java.util.Set;

/**
 * Gives components what they depend on.
 */
public interface e {
    /**
     * The one instance of a type.
     */
    <T> T a(Class<T> type);

    /**
     * Every registered instance of a type.
     */
    <T> Set<T> b(Class<T> type);
}
