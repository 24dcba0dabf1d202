/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * Hears a purchase acknowledged.
 */
public interface b {
    void a(g billingResult);
}
