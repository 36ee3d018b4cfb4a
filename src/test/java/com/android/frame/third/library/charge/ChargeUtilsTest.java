/*
 * Drives ChargeUtils.chargeWX on a bare Robolectric activity with no WeChat app installed. It
 * passes a complete-looking order and a listener that records each callback as text. The one
 * assertion pins the outcome: no onStart, success or cancel, only onError with code 1 and the
 * not-installed message.
 */
package com.android.frame.third.library.charge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galnotec.live.app.TestApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** WeChat pay: without WeChat on the device the order is not sent and the payer hears why. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChargeUtilsTest {

    @Test
    public void withoutWeChatThePaymentFailsBeforeItStarts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        JSONObject order = new JSONObject().put("appid", "wx1").put("partnerid", "p").put("prepayid", "pre-1")
                .put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("sign", "s");
        // The listener appends in call order, so the list's toString shows which callbacks fired
        // and in what sequence; "[1 未安装微信]" means exactly one onError.
        ChargeUtils.chargeWX(activity, order, new IChargeListener() {
            public void onStart() { heard.add("start"); }
            public void onSuccess() { heard.add("success"); }
            public void onCancel() { heard.add("cancel"); }
            public void onError(int errCode, String message) { heard.add(errCode + " " + message); }
        });
        assertEquals("[1 未安装微信]", heard.toString());
    }
}
