/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * What a purchase flow buys, and the subscription it replaces, if any.
 */
public class f {
    final m skuDetails;
    final String oldSku;
    final String oldPurchaseToken;

    private f(m skuDetails, String oldSku, String oldPurchaseToken) {
        this.skuDetails = skuDetails;
        this.oldSku = oldSku;
        this.oldPurchaseToken = oldPurchaseToken;
    }

    public static a_2 j() {
        return new a_2();
    }

    public static class a_2 {
        private m skuDetails;
        private String oldSku;
        private String oldPurchaseToken;

        public a_2 a(m skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public a_2 a(String oldSku, String purchaseToken) {
            this.oldSku = oldSku;
            this.oldPurchaseToken = purchaseToken;
            return this;
        }

        public f a() {
            return new f(skuDetails, oldSku, oldPurchaseToken);
        }
    }
}
