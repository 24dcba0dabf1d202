/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * Hears a purchase consumed.
 */
public interface i {
    void a(g billingResult, String purchaseToken);
}
