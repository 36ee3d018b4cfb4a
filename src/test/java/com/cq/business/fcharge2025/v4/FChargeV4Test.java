/*
 * Checks the first-recharge offer. FChargeV4.showByUserType picks the dialog fragment by user
 * type: 1 gives FChargeV4Dialog under its tag, and 2 gives an FChargeReV4Dialog. showChargeSuccess
 * puts up a plain dialog with the expected title and button text. The second test logs a device
 * in, swaps the recharge-order route for one that holds its answer back until the pay types close,
 * and taps the first pay type. It then checks that the store's refusal is toasted, that the offer
 * stays added and that no thread died with an uncaught error.
 */
package com.cq.business.fcharge2025.v4;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.charge.type.PayTypeListDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.backend.Api;
import com.rensano.backend.BackendServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** First-recharge offer: new payers get the 6.00 pack dialog, returning ones the 38.00 one; a paid charge shows the success dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FChargeV4Test {

    @Test
    public void offerByUserTypeAndSuccess() throws Exception {
        com.rensano.backend.BackendServer.shared(); // the app's hosts point at the stand-in (skin images)
        AppSetup.routesAndAnalytics();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // Type 1 is the new payer, and that dialog is found by its fixed tag.
        FChargeV4.INSTANCE.showByUserType(activity, "fc2025", 1);
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("FChargeV4Dialog20251103");
        assertTrue(first instanceof FChargeV4Dialog);
        ((FChargeV4Dialog) first).dismissAllowingStateLoss();
        activity.getSupportFragmentManager().executePendingTransactions();

        FChargeV4.INSTANCE.showByUserType(activity, "fc2025", 2);
        boolean returning = false;
        // The returning-payer dialog is looked for among all fragments rather than by tag.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) returning |= f instanceof FChargeReV4Dialog;
        assertTrue(returning);

        FChargeV4.INSTANCE.showChargeSuccess(activity);
        // The success dialog is a plain Dialog, which is read through Robolectric's record of the
        // latest dialog.
        Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing());
        assertEquals("充值成功", ((TextView) success.findViewById(com.galnotec.live.dialog.R.id.dialog_title)).getText().toString());
        assertEquals("领取专属福利", ((TextView) success.findViewById(com.galnotec.live.dialog.R.id.dialog_sure)).getText().toString());
    }

    /**
     * The 6.00 pack's buy opens the pay types; a pick goes to the store, whose refusal is shown and leaves the offer
     * open. The refusal comes while the order is on the wire: the order, cancelled, ends in no uncaught error.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theBuyOpensThePayTypesAndAPickMeetsTheStoresRefusal() throws Exception {
        AppSetup.routesAndAnalytics();
        // A nanoTime suffix gives each run its own device, and with it its own backend user.
        String device = "fcharge-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        // Blocking on the first emission of the login makes the account exist before the offer is
        // opened.
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst();
        AbroadConfig.init(RuntimeEnvironment.getApplication()); // as WboApplication does: the store's billing
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FChargeV4.INSTANCE.showByUserType(activity, "fc2025", 1);
        FChargeV4Dialog offer = (FChargeV4Dialog) activity.getSupportFragmentManager().findFragmentByTag("FChargeV4Dialog20251103");

        offer.requireView().findViewById(com.cq.business.fcharge2025.R.id.mChargeIv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayTypeListDialog);
        Dialog types = ShadowDialog.getLatestDialog();
        assertTrue(types.isShowing());
        TextView google = (TextView) ((ViewGroup) types.findViewById(com.rensano.android.activity.R.id.mPayTypeList)).getChildAt(0);
        assertEquals("谷歌支付", google.getText().toString());

        // the order is on the wire when the store refuses, and its answer (long: read in parts) comes after that
        Api order = ReflectionHelpers.<Map<String, Api>>getField(server, "routes").get("money/recharge/order");
        CountDownLatch ordered = new CountDownLatch(1);
        server.route("money/recharge/order", c -> {
            ordered.countDown();
            // Polls every 25 ms for at most 200 rounds (5 seconds) until the pay-type dialog
            // closes, so the store's refusal arrives while the order is still unanswered.
            for (int i = 0; i < 200 && types.isShowing(); i++) LockSupport.parkNanos(25_000_000);
            Map<String, Object> answer = (Map<String, Object>) order.answer(c);
            // 1 << 16 is 65536 characters, added to whatever the original handler answered.
            answer.put("note", "x".repeat(1 << 16));
            return answer;
        });
        // Any exception that escapes a thread during the purchase is collected here instead of
        // ending the run, and the list must be empty at the end.
        List<Throwable> uncaught = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e)); // TestApp puts the app's back
        try {
            google.performClick();
            // The latch shows the order reached the backend; the two waits that follow let the
            // refusal close the pay types and let the delayed answer arrive and be handled before
            // the asserts.
            assertTrue(ordered.await(5, TimeUnit.SECONDS));
            waitFor(() -> !types.isShowing());
            TestApp.waitForTheWire();
        } finally {
            // Putting the original route back in finally keeps the shared backend usable for later
            // tests even when a wait fails.
            server.route("money/recharge/order", order);
        }
        assertTrue(AppSetup.toasts().toString(), AppSetup.toasts().contains("网络连接丢失"));
        assertFalse(types.isShowing());
        assertTrue(offer.isAdded()); // no charge: the offer stays
        assertEquals("[]", uncaught.toString());
    }
}
