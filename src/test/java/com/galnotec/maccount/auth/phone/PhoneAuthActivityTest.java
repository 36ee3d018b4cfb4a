/*
 * Runs both phone-linking paths against the in-process backend server. Each test sets up a
 * logged-in device and backend state, such as store users, their mobile numbers and issued SMS
 * codes, by reading and writing server.store() directly. The first test types a fresh number,
 * takes the code the server issued for it from phoneCodes and accepts the link prompt. The second
 * starts at the third-party link screen, whose confirm dialog leads into the phone screen for this
 * account's own number. Both end by asserting RESULT_OK and reading the relation list, where index
 * 1 holds the newly linked account.
 */
package com.galnotec.maccount.auth.phone;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;
import com.rensano.signin.SignInStandIn;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginauth.third.AddRelationAbroadActivity;
import com.cq.business.login_auth.R;
import com.cq.res.lib.widget.ConfirmDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Linking by phone: an SMS code confirms a number held by another account, which is linked after the user agrees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PhoneAuthActivityTest {

    @Test
    public void linksTheAccountOfTheVerifiedPhone() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "phone-auth-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst(); // the app's own session (FUser's token)
        MiscGameApis.register(server);
        // Adds a nanoTime-derived offset below 99999999 to the base, so for example an offset of
        // 12345 gives 13900012345, a number unlikely to be taken by an earlier run.
        String phone = String.valueOf(13900000000L + System.nanoTime() % 99999999L);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhoneAuthActivity.startLoginPhoneAuth(host);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The entry point starts the screen for result with request code 903.
        assertEquals(903, request.requestCode);
        PhoneAuthActivity activity = Robolectric.buildActivity(PhoneAuthActivity.class, request.intent).setup().get();
        PhoneAuthViewHolder holder = activity.viewHolder;

        holder.phoneNumberEt.setText(phone);
        holder.getVCodeTv.performClick();
        String[] code = new String[2];
        waitFor(() -> {
            // Code keys end in "-" plus the number; both the code and its key are kept, because
            // the key later finds the new user as "phone:" plus key.
            for (Map.Entry<String, String> e : server.store().phoneCodes.entrySet()) {
                if (e.getKey().endsWith("-" + phone)) { code[0] = e.getValue(); code[1] = e.getKey(); }
            }
            return code[0] != null;
        });
        holder.vCodeEt.setText(code[0]);
        holder.loginBtn.performClick();
        // Waits until the latest dialog is the link prompt, recognised by its dialog_sure button,
        // rather than any dialog shown earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.galnotec.live.dialog.R.id.dialog_sure) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(com.galnotec.live.dialog.R.id.dialog_sure).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        AccountUserRelevanceBean linked = RelationAccountModel.getRelationAccountList().blockingFirst();
        // Two entries are expected: the current account, then the one that owned the phone, which
        // must be the user the store holds for that phone key.
        assertEquals(2, linked.getList().size());
        assertEquals(server.store().userFor("phone:" + code[1]).userId, linked.getList().get(1).getUserId());
    }

    /** Linking a Google account bound to another phone: after its change steps the account is bound to this account's phone and linked. */
    @Test
    @Config(qualifiers = com.galnotec.live.app.PhoneScreen.QUALIFIERS)
    public void changesTheLinkedAccountsPhoneToThisOne() throws Exception {
        AppSetup.routesAndAnalytics();
        // One run suffix feeds the device name and both mobile numbers, so the 138 and 139 numbers
        // differ only in their prefix and repeat runs do not collide.
        String run = String.valueOf(System.nanoTime() % 99999999L);
        BackendServer server = RoomTestBackend.loggedIn("phone-change-" + run);
        Store.User me = server.store().userFor("alone:phone-change-" + run);
        // The other account is the store user keyed "third:10:" plus the Google sign-in's account
        // id, and it starts out with its own 139 number.
        Store.User other = server.store().userFor("third:10:" + SignInStandIn.signIn(RuntimeEnvironment.getApplication(), "google").accountId);
        me.mobile = "138" + run;
        other.mobile = "139" + run;
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginAuth.startAddRelation(host);
        AddRelationAbroadActivity adding = Robolectric.buildActivity(AddRelationAbroadActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // The terms item is clicked before the Google button.
        adding.findViewById(R.id.tv_login_terms).performClick();
        adding.findViewById(R.id.login_aboard_google).performClick();
        // The conflict prompt is a ConfirmDialog; confirming it leads the add-relation screen to
        // start PhoneAuthActivity for result, which is read back next.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(com.galnotec.live.dialog.R.id.dialog_sure).performClick();

        PhoneAuthActivity activity = Robolectric.buildActivity(PhoneAuthActivity.class,
                shadowOf(adding).getNextStartedActivityForResult().intent).setup().get();
        // No number is typed on this path, so the test waits for the server to record a code under
        // "86-" plus this account's number.
        waitFor(() -> server.store().phoneCodes.containsKey("86-" + me.mobile));
        activity.viewHolder.vCodeEt.setText(server.store().phoneCodes.get("86-" + me.mobile));
        // The login button must be on screen under the phone-sized qualifiers this test runs with
        // before it is clicked.
        com.galnotec.live.app.PhoneScreen.show(activity, "phone-change");
        assertTrue(com.galnotec.live.app.PhoneScreen.onScreen(activity.viewHolder.loginBtn));
        activity.viewHolder.loginBtn.performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Success moves this account's number onto the other account and links that account.
        assertEquals(me.mobile, other.mobile);
        AccountUserRelevanceBean linked = RelationAccountModel.getRelationAccountList().blockingFirst();
        assertEquals(other.userId, linked.getList().get(1).getUserId());
    }
}
