/*
 * Drives the Google Play charge page against an in-process test backend. Charge offers are
 * registered first, the page is opened through AbroadConfig, and the grid is checked to hold only
 * the two google offers. Because billing setup cannot succeed under Robolectric, the page shows a
 * toast. The test then hands GooglePayModel a purchase whose payload is an order id cached in
 * OrderCacheModel, and checks four things: one notify call, removal of the cached id, one pending
 * entry under "KeyBilling", and a second notify no sooner than five seconds of looper time later.
 * tearDown shares the controller and the "KeyBilling" entry with the test.
 */
package com.rensano.android.abroad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.cq.business.AppSetup;
import com.cq.lib.pay.BillingOrder;
import com.cq.library.mmap.XMMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.android.abroad.charge.ChargeGoogleActivity;
import com.rensano.android.activity.R;
import com.rensano.android.view.GoogleMoneyListView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Google Play charge: the grid of amounts comes from the server's list; billing answers unavailable;
 * a purchase Google reports is kept as pending until the server confirms it, and retried.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GooglePayModelTest {

    /**
     * Kept as a field so tearDown can take the activity through its lifecycle even after a failed
     * assertion; it stays null if the test failed before the activity was built.
     */
    private ActivityController<ChargeGoogleActivity> controller;

    @After
    public void tearDown() {
        // Pause, stop and destroy follow the lifecycle order. Removing "KeyBilling" keeps this
        // test's pending purchase out of any later test that reads the same default store.
        if (controller != null) controller.pause().stop().destroy();
        XMMap.createDefault().remove("KeyBilling");
    }

    /**
     * Polls up to 200 times, draining the main looper and then sleeping 20 ms, so it gives up
     * after about four seconds. It returns silently on timeout, so each caller asserts the
     * condition itself afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Counts the backend's recorded calls to the Google notify path, one per verification attempt.
     */
    private static long verifications(BackendServer server) {
        return server.store().calls().stream().filter(c -> c.contains("money/recharge/googlePayNotify")).count();
    }

    private static String lastToast() {
        // Assumes the latest toast has a TextView as its view; this fails if no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void gridFromTheServerAndUnconfirmedPurchaseKeptForRetry() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("google-charge-device");
        UserMarketApis apis = UserMarketApis.register(server);
        // Two google offers and one wechat offer. The grid is expected to show only the two google
        // ones, in the order they were registered.
        apis.sellCharge("google", 6, 600, "coins_600");
        apis.sellCharge("google", 30, 3000, "coins_3000");
        // The wechat offer has no product id, and it must not reach the Google grid.
        apis.sellCharge("wechat", 1, 100, null);
        AbroadConfig.init(RuntimeEnvironment.getApplication());

        // A plain activity acts as the caller, so the Intent that openCharge starts can be
        // captured and replayed into a real ChargeGoogleActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AbroadConfig.openCharge(caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        controller = Robolectric.buildActivity(ChargeGoogleActivity.class, started).setup();
        // The grid is the second child of the page's root layout, which is the first child of the
        // content frame.
        ViewGroup root = (ViewGroup) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        GoogleMoneyListView grid = (GoogleMoneyListView) root.getChildAt(1);
        // The offer list arrives asynchronously from the backend, so the test waits for both tiles
        // before asserting.
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(2, grid.getChildCount());
        assertEquals("30元", ((TextView) grid.getChildAt(1).findViewById(R.id.money)).getText().toString());
        // The 3000-coin offer is shown with a grouping separator, as "3,000".
        assertEquals("3,000秀币", ((TextView) grid.getChildAt(1).findViewById(R.id.giftValueText)).getText().toString());
        // Each tile's view id is its position in the grid, so the second tile has id 1.
        assertEquals(1, grid.getChildAt(1).getId());
        // no Play Store here: setup fails and the page says so
        assertEquals("网络连接丢失", lastToast());

        // Google reports a purchase of the order the app put out for coins_600
        OrderCacheModel.getInstance().onExtraPut("coins_600", "order-g1");
        BillingOrder order = new BillingOrder(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"coins_600\",\"purchaseToken\":\"tok\"}", "sig"));
        // The developer payload ties this purchase to "order-g1", the order just cached for
        // coins_600.
        order.setDeveloperPayload("order-g1");
        GooglePayModel.getInstance().onOrderResult(order, true);
        // The notify request runs off the test thread; waiting until exactly one call is logged
        // keeps the later count meaningful.
        waitFor(() -> verifications(server) == 1);
        assertEquals(1, verifications(server));
        // The cached order id for the product is cleared once the purchase has gone to the server.
        assertNull(OrderCacheModel.getInstance().getExtra("coins_600"));
        // The purchase stays in the "KeyBilling" set after the first notify, as the single entry
        // that mentions its order id.
        Set<String> pending = XMMap.createDefault().getStringSet("KeyBilling", null);
        assertEquals(1, pending.size());
        assertTrue(pending.iterator().next().contains("order-g1"));

        // the unconfirmed purchase is tried again five seconds after the refusal comes back
        long refused = SystemClock.uptimeMillis();
        // Each step advances the main looper's clock by 100 ms, up to 300 steps (thirty seconds of
        // looper time). The 20 ms sleep lets backend threads answer between steps.
        for (int i = 0; i < 300 && verifications(server) < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(2, verifications(server));
        // Under Robolectric, uptimeMillis follows the looper clock that idleFor advances. A gap of
        // at least 5000 therefore shows the retry waited its delay instead of firing at once.
        assertTrue(SystemClock.uptimeMillis() - refused >= 5000);
    }
}
