/*
 * Tests the linked-accounts screen against the in-process backend, using a helper that creates two
 * device sessions and links them through RelationAccountModel. With two accounts the screen fills
 * accountFragment with the list. With one account, either from the start or after a removal, it
 * fills ordinaryFragment. Switching, removing, and the phone-login and back actions are checked on
 * a phone-sized layout, and each async step is awaited with waitFor polling.
 */
package com.galnotec.maccount.relation.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Linked accounts screen: both accounts are listed, tapping the other one logs in as it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class RelationManageActivityTest {

    /** Signs in a first device, then a second one that links the first one's account to it; gives the linked user. */
    private static long linkedPair(String first, String manager) throws Exception {
        // A fresh nanoTime suffix per call keeps device names, and the store users created for
        // them, from repeating across tests.
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn(first + "-" + run);
        // Finds the first device's user by its "alone:" key, then its token by scanning byToken;
        // if no session matches, the token stays null.
        long second = server.store().userFor("alone:" + first + "-" + run).userId;
        String secondToken = null;
        for (Store.Session s : server.store().byToken.values()) if (s.userId == second) secondToken = s.token;
        // Logging in the manager device second makes it the current session, so addRelation links
        // the first user to the manager's account.
        RoomTestBackend.loggedIn(manager + "-" + run);
        RelationAccountModel.addRelation(secondToken, 0).blockingFirst();
        return second;
    }

    @Test
    public void listsLinkedAccountsAndSwitchesToOne() throws Exception {
        long second = linkedPair("linked", "manager");

        RelationManageActivity activity = Robolectric.buildActivity(RelationManageActivity.class).setup().get();
        // Waits for both adapter data and laid-out rows, since clicking needs child views, not
        // just items.
        waitFor(() -> activity.accountFragment != null && activity.accountFragment.adapter.getData().size() == 2
                && activity.accountFragment.recyclerView.getChildCount() == 2);
        RecyclerView rows = activity.accountFragment.recyclerView;
        // Index 1 holds the linked user, after the current account.
        assertEquals(second, activity.accountFragment.adapter.getItem(1).getUserId());

        rows.getChildAt(1).performClick();
        // The switch is asynchronous; the login token's id changes to the linked user's id once it
        // completes.
        waitFor(() -> LoginModel.getLoginToken() != null && String.valueOf(second).equals(LoginModel.getLoginToken().getLoginId()));
        assertEquals(String.valueOf(second), LoginModel.getLoginToken().getLoginId());
    }

    /** A long press on a linked account asks to remove it; once confirmed it leaves the list and can't be switched to. */
    @Test
    public void removesALinkedAccountByItsSteps() throws Exception {
        long second = linkedPair("removed", "remover");

        RelationManageActivity activity = Robolectric.buildActivity(RelationManageActivity.class).setup().get();
        waitFor(() -> activity.accountFragment != null && activity.accountFragment.recyclerView.getChildCount() == 2);
        // A long press, not a click, on the second row opens the removal confirm.
        activity.accountFragment.recyclerView.getChildAt(1).performLongClick();
        waitFor(() -> activity.confirmDialog != null && activity.confirmDialog.isShowing());
        PhoneScreen.show(activity.confirmDialog.getWindow().getDecorView(), "relation-remove");
        assertTrue(PhoneScreen.onScreen(activity.confirmDialog.sureView));
        activity.confirmDialog.sureView.performClick();
        // With only the current account left, the screen shows the ordinary fragment with a list
        // of one.
        waitFor(() -> activity.ordinaryFragment != null && activity.ordinaryFragment.accountBean != null);
        assertEquals(1, activity.ordinaryFragment.accountBean.getList().size());
        // Switching to the removed user must fail; blockingFirst surfaces the failure as a
        // RuntimeException, and the session must still belong to a different user.
        try {
            LoginModel.switchToRelevanceAccount(second, "center").blockingFirst();
            // AssertionError is not a RuntimeException, so the catch below does not swallow this
            // when the switch wrongly succeeds.
            throw new AssertionError("switched to a removed account");
        } catch (RuntimeException refused) {
            assertTrue(LoginModel.getLoginToken().getLoginId() != null && !String.valueOf(second).equals(LoginModel.getLoginToken().getLoginId()));
        }
    }

    @Test
    public void anOrdinaryAccountLogsInByPhoneOrGoesBack() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("ordinary-" + System.nanoTime());
        // Sets the current user's mobile number directly in the store, finding the user by the id
        // fetchUserInfo returns.
        server.store().user(com.cq.business.loginbasic.UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId()).mobile = "13800000000";
        RelationManageActivity activity = Robolectric.buildActivity(RelationManageActivity.class).setup().get();
        waitFor(() -> activity.ordinaryFragment != null && activity.ordinaryFragment.accountBean != null);
        // Lays out the decor view so the on-screen checks on the button and the toolbar icon
        // reflect real positions.
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        TextView login = activity.findViewById(R.id.tv_login_phone);
        assertTrue(PhoneScreen.onScreen(login));
        assertEquals("手机号登录", login.getText().toString());
        login.performClick();
        assertEquals(com.galnotec.maccount.auth.phone.PhoneAuthActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The toolbar's left icon acts as back and finishes the screen.
        Xiu8ToolBar bar = activity.findViewById(R.id.mXiu8ToolBar);
        assertTrue(PhoneScreen.onScreen(bar.leftIconView));
        bar.leftIconView.performClick();
        assertTrue(activity.isFinishing());
    }
}
