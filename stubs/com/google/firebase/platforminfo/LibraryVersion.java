/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.platforminfo;

import java.util.Objects;

/**
 * A library's name and version.
 */
public final class LibraryVersion {
    private final String name;
    private final String version;

    private LibraryVersion(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static LibraryVersion create(String name, String version) {
        return new LibraryVersion(name, version);
    }

    public String getLibraryName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LibraryVersion && name.equals(((LibraryVersion) o).name) && version.equals(((LibraryVersion) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
