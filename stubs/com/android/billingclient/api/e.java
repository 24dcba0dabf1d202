/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * Hears how the connection to the billing service goes.
 */
public interface e {
    void onBillingSetupFinished(g billingResult);

    void onBillingServiceDisconnected();
}
