/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.components;

/**
 * A component's dependency on every registered instance of a type.
 */
public final class Dependency {
    final Class<?> type;

    private Dependency(Class<?> type) {
        this.type = type;
    }

    public static Dependency setOf(Class<?> type) {
        return new Dependency(type);
    }
}
