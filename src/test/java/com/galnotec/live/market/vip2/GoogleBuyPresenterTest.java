/*
 * Runs a noble purchase through GoogleBuyPresenter from a plain FragmentActivity, against a
 * UserMarketApis stub that sells one noble level. The presenter starts AbroadVipChargeActivity.
 * That activity is built from the recorded Intent, creates an order on the server and finishes,
 * and the result callback is never called. A second charge for a level the stub does not sell
 * finishes without adding an order.
 */
package com.galnotec.live.market.vip2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A noble bought in the store: the order is made, billing does not pay, nothing is granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GoogleBuyPresenterTest {

    @Test
    public void anUnpaidStorePurchaseLeavesTheOrderWaitingAndReportsNoSuccess() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("store-noble-" + System.nanoTime());
        UserMarketApis apis = UserMarketApis.register(server);
        // The "30" and "3" passed to startBuy match this offer; the "70" and "7" used later do
        // not.
        apis.sellNoble(3, 31, 3000, "30", 2000, "20");
        long userId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();

        List<Boolean> results = new ArrayList<>();
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback only collects results; returning null satisfies the Kotlin function type
        // from Java.
        GoogleBuyPresenter.INSTANCE.startBuy(page, "30", "3", "1", success -> { results.add(success); return null; });
        // Idling lets startBuy start the charge activity, which is then only recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(page).getNextStartedActivity();
        ActivityController<AbroadVipChargeActivity> buy = Robolectric.buildActivity(AbroadVipChargeActivity.class, started).setup();
        // Waits for both the finish and the stored order, since they may happen in either order.
        waitFor(() -> buy.get().isFinishing() && !apis.ordersOf(userId).isEmpty());

        assertTrue(buy.get().isFinishing());
        assertNotEquals(9903, shadowOf(buy.get()).getResultCode());
        assertEquals("[20 30 0]", apis.ordersOf(userId).toString());
        assertTrue(results.isEmpty());

        // a level not on sale is refused by the server: no order at all
        ActivityController<AbroadVipChargeActivity> refused = Robolectric.buildActivity(AbroadVipChargeActivity.class,
                AbroadVipChargeActivity.createIntent(page, "70", "7", "1")).setup();
        waitFor(() -> refused.get().isFinishing());
        // Still only the order from the first purchase.
        assertEquals(1, apis.ordersOf(userId).size());
    }
}
