/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * A purchase.
 */
public class k {
    public static final int PURCHASED = 1;
    private final String sku;
    private final String type;
    private final String purchaseToken;
    private final int purchaseState = PURCHASED;
    private boolean acknowledged;

    k(String sku, String type, String purchaseToken) {
        this.sku = sku;
        this.type = type;
        this.purchaseToken = purchaseToken;
    }

    /**
     * The SKU.
     */
    public String b() {
        return sku;
    }

    /**
     * The purchase token.
     */
    public String d() {
        return purchaseToken;
    }

    /**
     * The purchase state.
     */
    public int e() {
        return purchaseState;
    }

    /**
     * Whether it was acknowledged.
     */
    public boolean f() {
        return acknowledged;
    }

    String type() {
        return type;
    }

    void acknowledge() {
        acknowledged = true;
    }

    /**
     * The purchases a query found.
     */
    public static class a_2 {
        private final List<k> purchases;

        a_2(List<k> purchases) {
            this.purchases = purchases;
        }

        public List<k> a() {
            return purchases;
        }
    }
}
