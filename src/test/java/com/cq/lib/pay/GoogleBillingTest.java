/*
 * Adds a pay callback that records each error and each order as text, attaches a BillingCallback
 * for an activity, and lets the main looper run. The connection attempt fails, so only an error
 * with code 3 is heard and isConnectFailed is true. Two quick queryProduct calls then produce one
 * more error with code -1, and no order result is ever heard.
 */
package com.cq.lib.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In-app purchase as the charge screen joins it: the billing service answers unpaid, which the callbacks hear. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GoogleBillingTest {

    @Test
    public void unavailableBillingReachesThePayCallbacksAndGrantsNothing() throws Exception {
        List<String> heard = new ArrayList<>();
        GoogleBilling billing = GoogleBilling.getInstance();
        GoogleBilling.setApplication(RuntimeEnvironment.getApplication());
        billing.addPayCallback(new GoogleBilling.BillingPayCallBack() {
            public void onError3(int code, String msg) { heard.add(code + " " + msg); }
            public void onOrderResult(BillingOrder order, boolean isConsume) { heard.add("order " + order.getProductId()); }
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        billing.attachCallback(new BillingCallback(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3 网络连接丢失]", heard.toString());
        assertTrue(billing.isConnectFailed());

        // Waiting 850 ms puts the first query outside the 800 ms window, so only the second query
        // is dropped.
        Thread.sleep(850);
        billing.queryProduct("coins_60", "order-1");
        billing.queryProduct("coins_60", "order-2"); // within 800 ms of the last: dropped
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[3 网络连接丢失, -1 错误码: -1 支付异常]", heard.toString());
    }
}
