/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

/**
 * A billing result: a response code and a debug message.
 */
public class g {
    private final int responseCode;
    private final String debugMessage;

    public g(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int a() {
        return responseCode;
    }

    public String b() {
        return debugMessage;
    }
}
