/*
 * Starts a recharge through ChargeBuilder on a bare activity and reads the intent it launches. It
 * then feeds results straight into ChargeBuilder.PActivityResult to see which callback each one
 * reaches. Result keeps only the last callback, as a string, so each assertion sees the outcome of
 * the call just before it.
 */
package com.galnotec.live.charge.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A recharge request as the charge page builds it, and how the pay screen's answer comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChargeBuilderTest {

    /**
     * Records only the latest callback, formatted as text, so each outcome compares as a plain
     * string.
     */
    static class Result implements PChargeResult {
        String outcome;
        public void onChargeFailed(int errorCode, String msg) { outcome = "failed " + errorCode + " " + msg; }
        public void onChargeSuccess(ArrayList goodsList) { outcome = "ok " + goodsList; }
    }

    @Test
    public void startsThePayScreenWithTheCoinOrder() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The param sets charge type 2, yet the started intent carries 1, the value given to the
        // builder's constructor.
        ChargeParam param = new ChargeParam().setChargeType(2).setMoney(30).setOrderType("19").setFrom("room");
        new ChargeBuilder(activity, 1).withParam(param).withResult(new Result()).start();
        // Runs any main-thread work that start() posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PChargeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("chargeType", 0));
        assertEquals("19", started.getStringExtra("orderType"));
        // Money given as the int 30 arrives as a double extra.
        assertEquals(30.0, started.getDoubleExtra("money", 0), 0);
        assertEquals("room", started.getStringExtra("from"));
    }

    @Test
    public void onlyResultOkCountsAsPaid() {
        Result result = new Result();
        ChargeBuilder.PActivityResult mapper = new ChargeBuilder.PActivityResult(result);

        mapper.onResult(Activity.RESULT_OK, new Intent());
        // RESULT_OK reaches onChargeSuccess, and the empty intent yields no goods list, printed as
        // null.
        assertEquals("ok null", result.outcome);

        mapper.onResult(Activity.RESULT_CANCELED, new Intent().putExtra("errorCode", 552331).putExtra("errorMsg", "bind"));
        // Any other result code fails, taking its code and message from the errorCode and errorMsg
        // extras.
        assertEquals("failed 552331 bind", result.outcome);

        mapper.onResult(Activity.RESULT_CANCELED, null);
        // Without an intent, the failure carries 0 and null.
        assertEquals("failed 0 null", result.outcome);
    }
}
