/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Hears of purchases made or refused.
 */
public interface l {
    void onPurchasesUpdated(g billingResult, List<k> purchases);
}
