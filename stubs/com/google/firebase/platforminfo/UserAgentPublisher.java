/*
 * Stand-in for Firebase (outside code served only as AARs): the members the app calls.
 */
package com.google.firebase.platforminfo;

/**
 * Publishes the user agent.
 */
public interface UserAgentPublisher {
    String getUserAgent();
}
