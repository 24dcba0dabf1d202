/*
 * Carries a purchase attempt's outcome to a pay listener: one of the code constants, a message,
 * and the purchase when there is one.
 */
package com.norrovex.pay;

import com.android.billingclient.api.k;

public class PayResult {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int CANCELLED = 2;
    public static final int ALREADY_OWNED = 3;
    public static final int NO_PAYMENT_METHOD = 4;

    public int code;
    public String msg;
    public k purchase;

    public PayResult(int code, String msg) {
        // Results without a purchase leave purchase null.
        this(code, msg, null);
    }

    public PayResult(int code, String msg, k purchase) {
        this.code = code;
        this.msg = msg;
        this.purchase = purchase;
    }
}
