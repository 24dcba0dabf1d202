/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.e;

import com.google.firebase.components.e;

/**
 * Makes the user agent publisher.
 */
final class c implements com.google.firebase.components.b.Factory<h> {
    private static final c INSTANCE = new c();

    static c a() {
        return INSTANCE;
    }

    @Override
    public h create(e container) {
        return b.access$1800(container);
    }
}
