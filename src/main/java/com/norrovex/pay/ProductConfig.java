/*
 * Pairs a product SKU with the flag GooglePay uses to choose between consuming and acknowledging a
 * purchase.
 */
package com.norrovex.pay;

public class ProductConfig {
    @com.google.gson.annotations.SerializedName("sku")
    public String sku;
    @com.google.gson.annotations.SerializedName("isApp")
    public boolean isApp;

    public ProductConfig(String sku, boolean isApp){
        this.sku = sku;
        this.isApp = isApp;
    }

}
