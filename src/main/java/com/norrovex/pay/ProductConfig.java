package com.norrovex.pay;

public class ProductConfig {
    @com.google.gson.a.c(a = "sku")
    public String sku;
    @com.google.gson.a.c(a = "isApp")
    public boolean isApp;

    public ProductConfig(String sku, boolean isApp){
        this.sku = sku;
        this.isApp = isApp;
    }

}
