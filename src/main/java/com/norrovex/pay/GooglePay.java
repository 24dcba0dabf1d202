/*
 * Wraps a Google Play Billing client behind PaymentProvider, as one singleton tied to an activity.
 * init stores the listener and product configs, builds billingClient and asks for a connection.
 * onBillingSetupFinished records the connection code and, on zero, fills the SKU-detail and
 * owned-purchase maps for each type. pay checks that code, finds the product in the map chosen by
 * PayRequest.isApp and launches the flow. onPurchasesUpdated then sends each purchase to
 * consumePurchase or acknowledgePurchase by ProductConfig.isApp, and both report through
 * payListener; init must run before any other call.
 */
package com.norrovex.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.b;
import com.android.billingclient.api.f;
import com.android.billingclient.api.g;
import com.android.billingclient.api.h;
import com.android.billingclient.api.i;
import com.android.billingclient.api.k;
import com.android.billingclient.api.l;
import com.android.billingclient.api.m;
import com.android.billingclient.api.n;
import com.android.billingclient.api.o;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GooglePay implements LifecycleObserver, com.android.billingclient.api.e, l, PaymentProvider {
    private static final String TAG = "STARRY-PAY-GOOGLE";

    //  SKU_TYPE 类型
    private static final String SKU_INAPP = "inapp";
    private static final String SKU_SUB = "subs";

    /**
     * 单例写法
     */
    private static volatile GooglePay instance = null;
    /**
     * Only the first getInstance call sets this; it is used to build billingClient and to launch
     * the billing flow.
     */
    private Activity activity;

    /**
     * skuIds 所有的Sku集合
     */
    private List<String> skuIds;
    /**
     * 谷歌支付结果的回调回调
     */
    private PayListener payListener;

    /**
     * Product list from init; isAppSku scans it to decide whether a bought SKU is consumed or
     * acknowledged.
     */
    private List<ProductConfig> skuConfigs;

    // SkuDetails of the in-app products, by SKU.
    public Map<String, m> inAppSkuDetails;

    /**
     * Owned in-app purchases keyed by purchase.b(), the same value isAppSku matches against
     * configured SKUs; processPurchases replaces the whole map, and it is null until a query
     * returns a list.
     */
    public Map<String, k> inAppPurchases;

    /**
     * Owned subscriptions in the same form; pay reads the old subscription from here by
     * PayRequest.oldSku when upgrading.
     */
    public Map<String, k> subPurchases;

    /**
     * Subscription details keyed by skuDetails.a(); pay uses it when PayRequest.isApp is false and
     * also as a condition for the upgrade branch.
     */
    public Map<String, m> subSkuDetails;

    /**
     * Created by init; every other method dereferences it, so init must come first.
     */
    private com.android.billingclient.api.c billingClient;

    /**
     * The default of 0 is the same value pay treats as ready, so pay gets past its connection
     * check before setup has answered.
     */
    private int billingResponseCode;

    /**
     * Each counter is shared by all purchases or connections of its kind, caps repeats at three,
     * and returns to zero after a success.
     */
    private int consumeRetryCount = 0;
    private int acknowledgeRetryCount = 0;
    private int connectRetryCount = 0;

    /**
     * 构造器-私有
     *
     * @param activity 当前的Activity
     */
    private GooglePay(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取单例
     *
     * @param activity 当前的Activity
     * @return 当前实例
     */
    public static GooglePay getInstance(Activity activity) {
        // Double-checked locking on the volatile field; later calls return the first instance, and
        // their activity argument is not used.
        if (instance == null) {
            synchronized (GooglePay.class) {
                if (instance == null) {
                    instance = new GooglePay(activity);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化谷歌支付
     *
     * @param skuList  商品配置
     * @param listener 支付回调
     */
    @Override
    public void init(List<ProductConfig> skuList, PayListener listener) {
        Log.d(TAG, "ON_CREATE");
        payListener = listener;
        skuConfigs = skuList;
        // Rebuilt on each init; this same ID list is later queried both as in-app and as
        // subscription products.
        skuIds = new ArrayList<>();
        for (ProductConfig skuConfig : skuConfigs) {
            skuIds.add(skuConfig.sku);
        }
        billingClient = com.android.billingclient.api.c.a(activity)
                .a(this)
                .a()
                .b();
        // A connection is requested only when billingClient.a() returns false, and the detail maps
        // stay empty until onBillingSetupFinished sees code 0.
        if (!billingClient.a()) {
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.a(this);
        }
    }

    @Override
    public void onDestroy() {   // 销毁所有组件
        Log.d(TAG, "ON_DESTROY");
        // The client is ended only when billingClient.a() is true.
        if (billingClient.a()) {
            billingClient.b();
        }
    }

    @Override
    public void pay(PayRequest payRequest, PayListener payListener) {
        Log.d(TAG, "pay " + " orderId: " + payRequest.orderId + ", isAPP: " + payRequest.isApp);
        // Replaces the listener from init, so later purchase callbacks report to the most recent
        // caller of pay.
        this.payListener = payListener;
        pendingRequest = payRequest;
        // 检查谷歌支付的连接结果
        if (billingResponseCode != 0) {
            // A stored setup code of 3 becomes NO_PAYMENT_METHOD and any other non-zero code
            // becomes ERROR; nothing is launched in either case.
            if (billingResponseCode == 3) {
                notifyResult(PayResult.NO_PAYMENT_METHOD, "You don't have a payment method in Google Play");
            } else {
                notifyResult(PayResult.ERROR, "Unknown Error");
            }
            return;

        }
        // Any non-zero code from the "subscriptions" check stops the request, in-app requests
        // included.
        if (billingClient.a("subscriptions").a() != 0) {
            notifyResult(PayResult.ERROR, "The version of Google Play app is too low");
            return;
        }


        Map<String, m> detailsMap;
        // orderId serves as the SKU key: with isApp true it is looked up among in-app details,
        // otherwise among subscription details; a null map means that query has not answered yet.
        if (payRequest.isApp) {
            detailsMap = inAppSkuDetails;
        } else {
            detailsMap = subSkuDetails;
        }

        if (detailsMap == null || detailsMap.isEmpty()) {
            notifyResult(PayResult.ERROR, "There is no such product");
            return;
        }

        m skuDetails = detailsMap.get(payRequest.orderId);

        if (skuDetails == null) {
            notifyResult(PayResult.ERROR, "There is no such product");
            return;
        }

        // Build the billing flow params
        f.a_2 paramsBuilder = f
                .j()
                .a(skuDetails);

        // 升级订阅时带上旧订阅的SKU与购买令牌
        if (!TextUtils.isEmpty(payRequest.oldSku) && !payRequest.oldSku.equals(payRequest.orderId)
                && this.subSkuDetails != null && !this.subSkuDetails.isEmpty()
                && detailsMap.get(payRequest.oldSku) != null
                && this.subPurchases != null && !this.subPurchases.isEmpty()) {

            // Upgrade branch, taken only when oldSku is set, differs from orderId, has details in
            // the chosen map and subscription data exists; the old purchase's d() value goes with
            // oldSku, and if no such purchase is held a plain purchase is launched.
            k oldPurchase = this.subPurchases.get(payRequest.oldSku);
            if (oldPurchase != null) {
                paramsBuilder.a(payRequest.oldSku, oldPurchase.d());
            }
        }

        f flowParams = paramsBuilder.a();

        // billingClient.a() is checked again after the params are built; a false value ends with
        // ERROR and no launch.
        if (!billingClient.a()) {
            notifyResult(PayResult.ERROR, "Unknown Error");
            return;
        }

        // Only the launch code is checked here; on zero nothing is reported yet, and the outcome
        // comes later through onPurchasesUpdated.
        g e = billingClient.a(activity, flowParams);
        int responseCode = e.a();
        Log.d(TAG, "launchBillingFlow: code " + responseCode + ",msg: " + e.b());

        if (responseCode != 0) {
            notifyResult(PayResult.ERROR, "Unknown Error");
        }


    }

    /**
     * 谷歌支付初始化成功后的回调
     *
     * @param billingResult 回到的BillingResult
     */
    @Override
    public void onBillingSetupFinished(@NonNull g billingResult) {
        int responseCode = billingResult.a();
        Log.d(TAG, "onBillingSetupFinished: " + responseCode + "，msg: " + billingResult.b());
        // Stored for every result, so after a failed reconnect pay refuses requests until a later
        // setup returns 0.
        billingResponseCode = responseCode;
        if (responseCode == 0) {
            connectRetryCount = 0;
            // Both queries run only on success, so each successful reconnect reloads the details
            // and replaces the purchase maps.
            queryAllSkuDetails();
            queryPurchases();
        }
    }

    /**
     * 谷歌支付断开后的回调
     */
    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
        // 最多重连3次
        if (!billingClient.a() && connectRetryCount < 3) {
            connectRetryCount++;
            Log.d(TAG, "BillingClient: Start connection...");
            billingClient.a(this);
        }
    }

    /**
     * Query the SkuDetails of all configured SKUs, both in-app and subscription.
     */
    public void queryAllSkuDetails() {
        // Throws when the configured product list is empty.
        if (skuIds == null || skuIds.isEmpty()) {
            throw new RuntimeException("请设置Google Control 基础的支付ID以及订阅ID");
        }
        // The full ID list is sent for both types; each response fills only the map of its own
        // type.
        querySkuDetails(skuIds, SKU_INAPP);
        querySkuDetails(skuIds, SKU_SUB);
    }

    /**
     * //查询商品信息详情。
     */
    private void querySkuDetails(List<String> skuList, final String skuType) {

        n params =
                n.d()
                        .a(skuType)
                        .a(skuList)
                        .a();
        billingClient.a(params, new o() {
            //define onSkuDetailsResponse
            @Override
            public void a(@NonNull g billingResult, @Nullable List<m> skuDetailsList) {
                if (billingResult == null) {
                    Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
                    return;
                }

                int responseCode = billingResult.a();
                String needMsg = billingResult.b();
                switch (responseCode) {
                    case 0:
                        // A zero code with a null list keeps the earlier map; otherwise the map
                        // for this type is replaced, not merged, keyed by skuDetails.a().
                        if (skuDetailsList != null) {
                            Map<String, m> newSkuDetailsMap;
                            newSkuDetailsMap = new HashMap<>();
                            for (m skuDetails : skuDetailsList) {
                                newSkuDetailsMap.put(skuDetails.a(), skuDetails);
                            }

                            if (SKU_INAPP.equals(skuType)) {
                                inAppSkuDetails = newSkuDetailsMap;
                                Log.i(TAG, "onSkuDetailsResponse: app count " + inAppSkuDetails.size());
                            } else {
                                subSkuDetails = newSkuDetailsMap;
                                Log.i(TAG, "onSkuDetailsResponse: sub count " + subSkuDetails.size());
                            }

                        }
                        break;
                    // Known codes are logged at info level and any other at wtf level; neither
                    // changes the maps.
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        Log.i(TAG, "onSkuDetailsResponse: " + responseCode + ", needMsg: " + needMsg);
                        break;
                    default:
                        Log.wtf(TAG, "onSkuDetailsResponse: " + responseCode + ", msg: " + needMsg);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull g billingResult, @Nullable List<k> purchases) {
        if (billingResult == null) {
            Log.wtf(TAG, "onSkuDetailsResponse: null BillingResult");
            return;
        }
        int responseCode = billingResult.a();
        String debugMessage = billingResult.b();
        Log.d(TAG, "onPurchasesUpdated: " + responseCode + ",msg: " + debugMessage);
        switch (responseCode) {
            case 0:
                // A zero code that carries no purchases is reported as ERROR.
                if (purchases == null || purchases.isEmpty()) {
                    notifyResult(PayResult.ERROR, "Unknown Error");
                } else {
                    // Each purchase is handled on its own, so a multi-item update can reach the
                    // listener once per purchase; an SKU missing from skuConfigs counts as a
                    // subscription and is acknowledged, and any exception turns into ERROR for
                    // that purchase only.
                    for (k purchase : purchases) {
                        try {
                            if (isAppSku(purchase.b())) {
                                consumePurchase(purchase);
                            } else {
                                acknowledgePurchase(purchase);
                            }
                        } catch (Exception e) {
                            notifyResult(PayResult.ERROR, "Unknown Error");
                        }
                    }
                }
                break;
            // Codes 7 and 1 get their own results; every other code passes the library's debug
            // message to the listener.
            case 7:
                notifyResult(PayResult.ALREADY_OWNED, "You already owns this item");
                break;
            case 1:
                notifyResult(PayResult.CANCELLED, "pay cancel");
                break;
            default:
                notifyResult(PayResult.ERROR, debugMessage);
                Log.e(TAG, "onPurchasesUpdated: error " + debugMessage);
        }
    }

    /**
     * Commodity consumption
     *
     * @param purchase goods
     */
    void consumePurchase(final k purchase) {
        if (purchase == null) {
            return;
        }
        // Only a purchase whose e() is 1 and whose f() is false is consumed; any other returns
        // without notifying the listener.
        if (purchase.e() == 1 && !purchase.f()) {
            h consumeParams =
                    h.b().a(purchase.d())
                            .a();
            billingClient.a(consumeParams, new i() {
                @Override
                public void a(@NonNull g billingResult, @NonNull String purchaseToken) {
                    int responseCode = billingResult.a();
                    String needMsg = billingResult.b();
                    // A failure retries the same purchase while the shared counter is below 3, and
                    // the counter rises after the retry is issued; once it reaches 3 a failure is
                    // only logged and the listener hears nothing.
                    if (responseCode != 0 && consumeRetryCount < 3) {
                        consumePurchase(purchase);
                        consumeRetryCount++;
                    } else if (responseCode == 0) {
                        //the consume successfully
                        consumeRetryCount = 0;
                        // Success sends SUCCESS with the purchase, under the same e() check as
                        // above.
                        if (purchase.e() == 1) {
                            notifyResultWithPurchase(PayResult.SUCCESS, "success", purchase);
                        }


                    }
                    Log.d(TAG, "handleConsumePurchase: " + responseCode + ",msg " + needMsg + ", retryCount: " + consumeRetryCount);

                }
            });
        }

    }

    void acknowledgePurchase(final k purchase) {
        if (purchase == null) {
            return;
        }
        // Same gate as consumePurchase; the a_2 params carry the purchase's d() value as the
        // purchase token.
        if (purchase.e() == 1 && !purchase.f()) {
            a_2 acknowledgePurchaseParams =
                    a_2.b()
                            .a(purchase.d())
                            .a();
            billingClient.a(acknowledgePurchaseParams, new b() {
                @Override
                public void a(g billingResult) {
                    int responseCode = billingResult.a();
                    String needMsg = billingResult.b();
                    // acknowledgeRetryCount is shared with every acknowledged purchase, including
                    // those from querySubPurchases, and resets only on a success.
                    if (responseCode != 0 && acknowledgeRetryCount < 3) {
                        acknowledgePurchase(purchase);
                        acknowledgeRetryCount++;
                    } else if (responseCode == 0) {
                        //acknowledged successfully
                        acknowledgeRetryCount = 0;
                        if (purchase.e() == 1) {
                            notifyResultWithPurchase(PayResult.SUCCESS, "success", purchase);
                        }

                    }
                    Log.d(TAG, "acknowledgePurchase: " + responseCode + ",msg: " + needMsg + ", retrySubCount: " + acknowledgeRetryCount);
                }


            });
        }
    }

    /**
     * 查询拥有的有效订单
     */
    private void queryPurchases() {
        if (!billingClient.a()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");

        }
        // inApp
        k.a_2 resultAPP = billingClient.b(SKU_INAPP);

        List<k> appPurchases = null;
        if (resultAPP != null && resultAPP.a() != null) {
            appPurchases = resultAPP.a();
        }

        processPurchases(appPurchases, true);

        // Check for sub
        k.a_2 resultSubs = billingClient.b(SKU_SUB);
        List<k> subPurchases = null;

        if (resultSubs != null && resultSubs.a() != null) {
            subPurchases = resultSubs.a();
        }
        processPurchases(subPurchases, false);
    }

    private void processPurchases(List<k> purchases, boolean isAppPay) {

        Log.d(TAG, " isAppPay: " + isAppPay +
                ", processPurchases: " + (purchases != null ? purchases.size() : " with no purchases"));

        // A null list leaves the earlier map as it was, while a non-null list, even an empty one,
        // replaces it.
        if (purchases != null) {
            Map<String, k> newMap;
            newMap = new HashMap<String, k>();
            for (k purchase : purchases) {
                newMap.put(purchase.b(), purchase);
            }

            if (isAppPay) {
                inAppPurchases = newMap;
            } else {
                subPurchases = newMap;
            }

            Log.d(TAG, "processPurchases: app " + new com.google.gson.Gson().toJson(inAppPurchases));
            Log.d(TAG, "processPurchases: sub " + new com.google.gson.Gson().toJson(subPurchases));
        }

    }

    /**
     * @return subscription  json
     * @description Query all purchased SUB orders and acknowledge them
     */
    @Override
    public String querySubPurchases() {
        // Maps purchase.b() to a SUCCESS PayResult for each purchase whose e() is 1 and starts
        // acknowledging it, so payListener may also receive SUCCESS later; it returns Gson JSON of
        // the map, or an empty string when there is none.
        Map<String, PayResult> result = new HashMap<>();
        // Check for subscriptions
        k.a_2 resultSubs = billingClient.b(SKU_SUB);
        List<k> subPurchases = null;

        if (resultSubs != null && resultSubs.a() != null && !resultSubs.a().isEmpty()) {
            subPurchases = resultSubs.a();
        }
        // Don't consume sub purchases.

        if (subPurchases != null && !subPurchases.isEmpty()) {
            for (k purchase : subPurchases) {
                if (purchase.e() == 1){
                    result.put(purchase.b(), new PayResult(PayResult.SUCCESS, "", purchase));
                    acknowledgePurchase(purchase);
                }
            }
        }

        String subConsume = result.isEmpty() ? "" : new com.google.gson.Gson().toJson(result);

        Log.d(TAG, "querySubPurchases: " + (TextUtils.isEmpty(subConsume) ? "No SubPurchases" : subConsume));
        return subConsume;
    }

    /**
     * Query APP order
     */
    @Override
    public String queryAppPurchases() {
        // Collects the b() value of each purchase whose e() is 1 and starts consuming it; it
        // returns those values as a JSON array, or an empty string when there are none, without
        // waiting for any consume to answer.
        k.a_2 resultAPP = billingClient.b(SKU_INAPP);
        List<String> appSkus = new ArrayList<>();
        List<k> appPurchases = null;
        if (resultAPP != null && resultAPP.a() != null && !resultAPP.a().isEmpty()) {
            appPurchases = resultAPP.a();
        }

        // Check for in app.
        if (appPurchases != null && !appPurchases.isEmpty()) {
            for (k purchase : appPurchases) {
                if (purchase.e() == 1) {
                    appSkus.add(purchase.b());
                    consumePurchase(purchase);
                }
            }
        }
        String rst = appSkus.isEmpty() ? "" : new com.google.gson.Gson().toJson(appSkus);

        Log.d(TAG, "queryAppPurchases: " + (TextUtils.isEmpty(rst) ? "No AppPurchases" : rst));
        return rst;
    }


    // 辅助变量
    private PayRequest pendingRequest;


    /**
     * Linear scan in which the first matching entry wins among duplicates; an unknown SKU gives
     * false and so takes the acknowledge path.
     */
    private boolean isAppSku(String sku) throws Exception {
        for (ProductConfig config : skuConfigs) {
            if (config.sku.equals(sku)) {
                return config.isApp;
            }
        }
        return false;
    }


    /**
     * 通过回调函数返回，支付结果本身的代码以及支付结果的信息
     *
     * @param payCode 支付结果
     * @param msg     描述信息
     */
    private void notifyResult(int payCode, String msg) {
        // With no listener set, the result is dropped without notice.
        if (payListener != null) {
            payListener.onPayResult(new PayResult(payCode, msg));
        }
    }

    private void notifyResultWithPurchase(int payCode, String msg, k purchase) {
        if (payListener != null) {
            payListener.onPayResult(new PayResult(payCode, msg, purchase));
        }
    }

}
