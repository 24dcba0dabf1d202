/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.components;

import java.util.Set;

/**
 * Gives components what they depend on.
 */
public interface ComponentContainer {
    /**
     * The one instance of a type.
     */
    <T> T get(Class<T> type);

    /**
     * Every registered instance of a type.
     */
    <T> Set<T> setOf(Class<T> type);
}
