/*
 * Exercises OrderCacheModel as a list of orders per product that a fresh instance reads back from
 * storage. It checks that the lookup returns the newest order, that the older order returns after
 * the newest is removed, and that entries more than a week old are purged while recent ones
 * survive.
 */
package com.rensano.android.abroad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Pending Google orders: the newest per product, kept across restarts, removed once verified or a week old. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OrderCacheModelTest {

    @Test
    public void newestOrderPerProductIsKeptUntilRemovedOrAWeekOld() throws Exception {
        OrderCacheModel model = new OrderCacheModel();
        model.onExtraPut("coins_60", "order-1");
        // The 5 ms sleep gives order-2 a later timestamp than order-1, and the newest-per-product
        // lookup depends on that ordering.
        Thread.sleep(5);
        model.onExtraPut("coins_60", "order-2");
        model.onExtraPut("coins_300", "order-3");
        assertEquals("order-2", model.getExtra("coins_60"));

        // a new process reads the stored orders
        OrderCacheModel restarted = new OrderCacheModel();
        assertEquals("order-2", restarted.getExtra("coins_60"));
        restarted.removeOrder("order-2");
        // Removing order-2 by its id leaves order-1 as the newest entry for coins_60.
        assertEquals("order-1", restarted.getExtra("coins_60"));

        // Writes straight into the internal map an entry stamped eight days ago, one day past the
        // week limit.
        restarted.orderCache.map.put("coins_900", new ArrayList<>(List.of(
                OrderExt.create("order-old", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)))));
        restarted.purgeOldOrders();
        // Fresh instances show that the purge was saved: coins_900 is gone, while order-3, stored
        // moments ago, is still there.
        assertNull(new OrderCacheModel().getExtra("coins_900"));
        assertEquals("order-3", new OrderCacheModel().getExtra("coins_300"));
    }
}
