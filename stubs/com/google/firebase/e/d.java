/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.e;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process's registrar of library versions, for libraries outside the app's components.
 */
public class d {
    private static final d INSTANCE = new d();
    private final Set<f> libraries = new LinkedHashSet<>();

    public static d b() {
        return INSTANCE;
    }

    /**
     * Registers a library's version.
     */
    public synchronized void a(String name, String version) {
        libraries.add(f.a(name, version));
    }

    public synchronized Set<f> a() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(libraries));
    }
}
