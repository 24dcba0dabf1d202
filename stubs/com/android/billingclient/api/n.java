/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Which SKUs of which type to give details of.
 */
public class n {
    final String skuType;
    final List<String> skus;

    private n(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    public static Builder d() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skus = new ArrayList<>();

        public Builder a(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public Builder a(List<String> skus) {
            this.skus = new ArrayList<>(skus);
            return this;
        }

        public n a() {
            return new n(skuType, skus);
        }
    }
}
