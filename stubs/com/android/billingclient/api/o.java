/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Hears the SKU details asked for.
 */
public interface o {
    void a(g billingResult, List<m> skuDetailsList);
}
