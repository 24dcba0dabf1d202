/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here), under the obfuscated
 * names the app calls. It answers unpaid: see c.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The billing client. The stand-in's account has paid for nothing: a purchase flow ends with the
 * user leaving it unpaid, and the account owns only what a test records with
 * {@link #recordPurchase}. Answers come on the main thread, as the service's do.
 */
public class c {
    private static final String TAG = "BillingStandIn";
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int DEVELOPER_ERROR = 5;
    public static final int ITEM_ALREADY_OWNED = 7;
    public static final int ITEM_NOT_OWNED = 8;
    public static final int SERVICE_DISCONNECTED = -1;

    /**
     * What the account owns, by SKU.
     */
    private static final Map<String, k> OWNED = new LinkedHashMap<>();
    private static final List<c> CONNECTED = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final l purchasesListener;
    private boolean ready;

    private c(l purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder a(Context context) {
        return new Builder();
    }

    /**
     * For tests only: the account buys the SKU outside any flow; connected clients hear of it as
     * the service tells of such a purchase.
     */
    public static k recordPurchase(String sku, String skuType) {
        final k purchase = new k(sku, skuType, UUID.randomUUID().toString());
        OWNED.put(sku, purchase);
        for (final c client : new ArrayList<>(CONNECTED)) {
            client.main.post(new Runnable() {
                @Override
                public void run() {
                    client.purchasesListener.onPurchasesUpdated(new g(OK, ""), Collections.singletonList(purchase));
                }
            });
        }
        return purchase;
    }

    /**
     * Whether it is connected.
     */
    public boolean a() {
        return ready;
    }

    /**
     * Connects, then tells the listener.
     */
    public void a(final e listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                CONNECTED.add(c.this);
                listener.onBillingSetupFinished(new g(OK, ""));
            }
        });
    }

    /**
     * Disconnects.
     */
    public void b() {
        ready = false;
        CONNECTED.remove(this);
    }

    /**
     * Whether a feature is supported: all are, once connected.
     */
    public g a(String feature) {
        return ready ? new g(OK, "") : new g(SERVICE_DISCONNECTED, "not connected");
    }

    /**
     * Launches a purchase flow. It ends unpaid, or with ITEM_ALREADY_OWNED for an owned SKU; a
     * replaced subscription must come with its purchase token.
     */
    public g a(Activity activity, f params) {
        if (!ready) {
            return new g(SERVICE_DISCONNECTED, "not connected");
        }
        String sku = params.skuDetails.a();
        if (params.oldSku != null) {
            k old = OWNED.get(params.oldSku);
            if (old == null || !old.d().equals(params.oldPurchaseToken)) {
                return new g(DEVELOPER_ERROR, "no purchase of " + params.oldSku + " with that token");
            }
            Log.d(TAG, "flow for " + sku + " replaces " + params.oldSku);
        }
        final g result = OWNED.containsKey(sku)
                ? new g(ITEM_ALREADY_OWNED, sku + " is owned already")
                : new g(USER_CANCELED, "the flow for " + sku + " was left unpaid");
        main.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.onPurchasesUpdated(result, null);
            }
        });
        return new g(OK, "");
    }

    /**
     * Gives the details of exactly the SKUs asked for.
     */
    public void a(n params, final o listener) {
        final List<m> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new m(sku));
        }
        final g result = ready ? new g(OK, "") : new g(SERVICE_DISCONNECTED, "not connected");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result, result.a() == OK ? details : null);
            }
        });
    }

    /**
     * Consumes an owned purchase, so it can be bought again.
     */
    public void a(final h params, final i listener) {
        k purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) {
            OWNED.remove(purchase.b());
        }
        final g result = purchase != null ? new g(OK, "") : new g(ITEM_NOT_OWNED, "nothing owned with that token");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result, params.purchaseToken);
            }
        });
    }

    /**
     * Acknowledges an owned purchase.
     */
    public void a(a_2 params, final b listener) {
        k purchase = ownedWithToken(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledge();
        }
        final g result = purchase != null ? new g(OK, "") : new g(ITEM_NOT_OWNED, "nothing owned with that token");
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.a(result);
            }
        });
    }

    /**
     * The owned purchases of a type ("inapp" or "subs").
     */
    public k.a_2 b(String skuType) {
        List<k> purchases = new ArrayList<>();
        for (k purchase : OWNED.values()) {
            if (purchase.type().equals(skuType)) {
                purchases.add(purchase);
            }
        }
        return new k.a_2(purchases);
    }

    private static k ownedWithToken(String token) {
        for (k purchase : OWNED.values()) {
            if (purchase.d().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    public static class Builder {
        private l listener;

        public Builder a(l listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Allows pending purchases.
         */
        public Builder a() {
            return this;
        }

        public c b() {
            if (listener == null) {
                throw new IllegalArgumentException("a purchases listener is needed");
            }
            return new c(listener);
        }
    }
}
