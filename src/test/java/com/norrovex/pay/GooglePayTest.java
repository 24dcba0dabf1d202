/*
 * Robolectric tests of GooglePay. Each test resets the singleton and clears the static OWNED and
 * CONNECTED collections of c, then builds an AppActivity. It sets up products and drives
 * purchases, then checks the PayResult the listener receives. Idling the main looper after each
 * step lets posted callbacks run before the assertions.
 */
package com.norrovex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.c;
import com.android.billingclient.api.g;
import com.android.billingclient.api.k;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * Matches the tag GooglePay logs under, so its connection attempts can be counted.
     */
    private static final String TAG = "STARRY-PAY-GOOGLE";
    private final List<PayResult> results = new ArrayList<>();
    /**
     * Every result delivered to the listener is added to results in arrival order.
     */
    private final PayListener listener = results::add;
    private GooglePay pay;

    @Before
    public void setUp() throws Exception {
        // Nulling the private singleton field makes getInstance build a fresh GooglePay bound to
        // this test's activity.
        Field instance = GooglePay.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The stand-in's account and connected clients are static: start each test afresh.
        ((Map<?, ?>) staticField("OWNED")).clear();
        ((Collection<?>) staticField("CONNECTED")).clear();
        // setup takes the activity through creation, so it can serve as GooglePay's host.
        pay = GooglePay.getInstance(Robolectric.buildActivity(AppActivity.class).setup().get());
    }

    /**
     * Reads a private static field of c by reflection.
     */
    private static Object staticField(String name) throws Exception {
        Field field = c.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work posted there finishes before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init(String... skus) {
        List<ProductConfig> configs = new ArrayList<>();
        for (String sku : skus) {
            // A sku that starts with app is an in-app product and any other is a subscription,
            // e.g. app_gem against sub_vip.
            configs.add(new ProductConfig(sku, sku.startsWith("app")));
        }
        pay.init(configs, listener);
        idle();
    }

    private PayResult pay(String sku, String oldSku) {
        PayRequest request = new PayRequest();
        request.orderId = sku;
        request.isApp = sku.startsWith("app");
        request.oldSku = oldSku;
        // Cleared, so only this call's outcome is counted.
        results.clear();
        pay.pay(request, listener);
        idle();
        // Each pay call must produce exactly one result.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void anUnpaidFlowEndsCancelled() {
        init("app_gem", "sub_vip");

        // A flow that starts but is never paid ends as CANCELLED, for both product kinds.
        assertEquals(PayResult.CANCELLED, pay("app_gem", null).code);
        assertEquals(PayResult.CANCELLED, pay("sub_vip", null).code);
    }

    @Test
    public void payFailsWithoutTheProductOrAPaymentMethod() {
        init("app_coin");

        // app_other was not passed to init, so GooglePay cannot find it.
        PayResult unknown = pay("app_other", null);
        assertEquals(PayResult.ERROR, unknown.code);
        assertEquals("There is no such product", unknown.msg);

        // Passing onBillingSetupFinished a result with code 3 makes the next pay report
        // NO_PAYMENT_METHOD.
        pay.onBillingSetupFinished(new g(3, "billing unavailable"));
        assertEquals(PayResult.NO_PAYMENT_METHOD, pay("app_coin", null).code);
    }

    @Test
    public void anUpgradePassesTheOldSkuAndItsToken() {
        // Owned before init, so GooglePay can find the old subscription when building the upgrade.
        c.recordPurchase("sub_old", "subs");
        init("sub_old", "sub_new");

        assertEquals(PayResult.CANCELLED, pay("sub_new", "sub_old").code);
        // The flow is still unpaid, hence CANCELLED; the log line shows that the replacement of
        // sub_old was requested.
        assertTrue(ShadowLog.getLogsForTag("BillingStandIn").stream()
                .anyMatch(log -> log.msg.contains("sub_new replaces sub_old")));
    }

    @Test
    public void aRecordedPurchaseIsConsumedOrAcknowledgedThenSucceeds() {
        init("app_pack", "sub_gold");

        // A purchase recorded outside any pay call must still reach the listener once the looper
        // runs.
        k app = c.recordPurchase("app_pack", "inapp");
        idle();
        assertEquals(1, results.size());
        assertEquals(PayResult.SUCCESS, results.get(0).code);
        // The delivered purchase matches the recorded one by d().
        assertEquals(app.d(), results.get(0).purchase.d());
        // An empty answer means the in-app item is no longer owned after being handled.
        assertEquals("", pay.queryAppPurchases());

        results.clear();
        k sub = c.recordPurchase("sub_gold", "subs");
        idle();
        assertEquals(1, results.size());
        assertEquals(PayResult.SUCCESS, results.get(0).code);
        assertEquals(sub.d(), results.get(0).purchase.d());
        // f() on the subscription must be true once GooglePay has handled it.
        assertTrue(sub.f());
        // The subscription stays owned, so buying it again gives ALREADY_OWNED.
        assertEquals(PayResult.ALREADY_OWNED, pay("sub_gold", null).code);
    }

    @Test
    public void queriesGiveWhatIsOwnedAsJson() {
        init("app_key", "sub_pass");
        // Owning nothing gives an empty string, not an empty JSON array or object.
        assertEquals("", pay.queryAppPurchases());
        assertEquals("", pay.querySubPurchases());

        c.recordPurchase("app_key", "inapp");
        c.recordPurchase("sub_pass", "subs");
        // In-app purchases come back as a JSON array of skus, and subscriptions as an object keyed
        // by sku with a code field.
        assertEquals("[\"app_key\"]", pay.queryAppPurchases());
        assertTrue(pay.querySubPurchases().startsWith("{\"sub_pass\":{\"code\":0"));
    }

    @Test
    public void aDisconnectReconnectsAtMostThreeTimes() {
        init("app_ruby");
        // onDestroy comes first, then five disconnects. Four start lines are expected: one from
        // init, plus at most three reconnects.
        pay.onDestroy();
        for (int i = 0; i < 5; i++) {
            pay.onBillingServiceDisconnected();
        }

        assertEquals(4, ShadowLog.getLogsForTag(TAG).stream()
                .filter(log -> log.msg.equals("BillingClient: Start connection...")).count());
    }
}
