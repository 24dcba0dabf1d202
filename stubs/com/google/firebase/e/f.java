/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.e;

import java.util.Objects;

/**
 * A library's name and version.
 */
public final class f {
    private final String name;
    private final String version;

    private f(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static f a(String name, String version) {
        return new f(name, version);
    }

    public String a() {
        return name;
    }

    public String b() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f && name.equals(((f) o).name) && version.equals(((f) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }
}
