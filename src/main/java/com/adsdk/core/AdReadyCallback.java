package com.adsdk.core;

/**
 * Passed along with a ready check; the adapters answer the check themselves.
 */
public interface AdReadyCallback {
}
