/*
 * Callback through which payment code hands each PayResult back to its caller.
 */
package com.norrovex.pay;

/**
 * 支付回调监听
 */
public interface PayListener {
    void onPayResult(PayResult payResult);
}
