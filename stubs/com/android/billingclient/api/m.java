/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * A product's details.
 */
public class m {
    private final String sku;

    m(String sku) {
        this.sku = sku;
    }

    /**
     * The SKU.
     */
    public String a() {
        return sku;
    }
}
