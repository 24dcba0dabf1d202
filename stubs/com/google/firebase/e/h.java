/*
 * Stand-in for Firebase (outside code no registry serves under these names), under the
 * obfuscated names the app calls.
 */
package com.google.firebase.e;

/**
 * Publishes the user agent.
 */
public interface h {
    String a();
}
