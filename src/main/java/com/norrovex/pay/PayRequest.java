package com.norrovex.pay;

public class PayRequest {
    /**
     * The SKU to buy.
     */
    public String orderId;
    /**
     * An in-app product, not a subscription.
     */
    public boolean isApp;
    /**
     * The subscription this purchase replaces, if any.
     */
    public String oldSku;
}
