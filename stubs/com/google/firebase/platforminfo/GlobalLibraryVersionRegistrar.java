/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.platforminfo;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The process's registrar of library versions, for libraries outside the app's components.
 */
public class GlobalLibraryVersionRegistrar {
    private static final GlobalLibraryVersionRegistrar INSTANCE = new GlobalLibraryVersionRegistrar();
    private final Set<LibraryVersion> libraries = new LinkedHashSet<>();

    public static GlobalLibraryVersionRegistrar getInstance() {
        return INSTANCE;
    }

    /**
     * Registers a library's version.
     */
    public synchronized void registerVersion(String name, String version) {
        libraries.add(LibraryVersion.create(name, version));
    }

    public synchronized Set<LibraryVersion> getRegisteredVersions() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(libraries));
    }
}
