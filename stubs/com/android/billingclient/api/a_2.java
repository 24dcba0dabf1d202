/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * Which purchase to acknowledge.
 */
public class a_2 {
    final String purchaseToken;

    private a_2(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public a_2 a() {
            return new a_2(purchaseToken);
        }
    }
}
