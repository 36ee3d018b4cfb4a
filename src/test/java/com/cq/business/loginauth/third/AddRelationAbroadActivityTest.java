/*
 * Drives the add-linked-account flow end to end under Robolectric. A bare FragmentActivity asks
 * LoginAuth to start it, and the recorded intent is replayed into AddRelationAbroadActivity. The
 * toolbar is laid out and checked, then ticking the terms and tapping Google must finish the
 * activity with RESULT_OK. A fresh RelationManageActivity then loads the account list, and its
 * second row is matched against the accounts map in the server's store, which the backend from
 * RoomTestBackend.loggedIn shares with the UI flow.
 */
package com.cq.business.loginauth.third;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginauth.LoginAuth;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.maccount.relation.view.RelationManageActivity;
import com.cq.business.login_auth.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Adding a linked account overseas: after the agreement, tapping Google signs this device's account in, links it and closes with OK; the manage screen lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class AddRelationAbroadActivityTest {

    @Test
    public void linksTheSignedInAccount() throws Exception {
        AppSetup.routesAndAnalytics();
        // A unique nanoTime suffix gives each run its own logged-in user, so users made by earlier
        // tests in the same process are not reused.
        BackendServer server = RoomTestBackend.loggedIn("add-rel-" + System.nanoTime());
        FragmentActivity manager = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoginAuth.startAddRelation(manager);
        // Robolectric records the launch instead of running it, so the recorded intent, with
        // whatever extras startAddRelation set, is handed unchanged to the activity built next.
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(manager).getNextStartedActivityForResult();
        // Pins the request code startAddRelation launches with, so changing it fails here.
        assertEquals(904, request.requestCode);
        AddRelationAbroadActivity activity = Robolectric.buildActivity(AddRelationAbroadActivity.class, request.intent).setup().get();

        // the page is titled and has its way back
        com.galnotec.live.immerse2.toolbar.Xiu8ToolBar bar = activity.findViewById(R.id.mXiu8ToolBar);
        // Layout has to run before onScreen is asked, otherwise the toolbar views have no size or
        // position yet.
        PhoneScreen.layOut(activity.getWindow().getDecorView());
        assertEquals("添加关联账号", bar.centerTitleView.getText().toString());
        assertTrue(PhoneScreen.onScreen(bar.centerTitleView) && PhoneScreen.onScreen(bar.leftIconView));

        // Ticking the terms first lets the Google tap sign in directly instead of showing the
        // consent dialog covered in Login8CustomUtilsTest.
        activity.findViewById(R.id.tv_login_terms).performClick();
        activity.findViewById(R.id.login_aboard_google).performClick();
        // Sign-in and linking complete asynchronously, so the test polls until the activity
        // finishes rather than asserting right after the click.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.getTouchEnabled());

        RelationManageActivity manage = Robolectric.buildActivity(RelationManageActivity.class).setup().get();
        // The list loads asynchronously. Two rows are awaited, the current account first and the
        // newly linked one at index 1.
        waitFor(() -> manage.accountFragment != null && manage.accountFragment.adapter.getData().size() == 2);
        long linked = manage.accountFragment.adapter.getItem(1).getUserId();
        // the linked account is the one the backend stand-in made for the Google (type 10) sign-in
        assertTrue(server.store().accounts.entrySet().stream()
                .anyMatch(e -> e.getKey().startsWith("third:10:") && e.getValue() == linked));
        assertEquals(10, manage.accountFragment.adapter.getItem(1).getThirdType()); // its row shows the Google badge
    }
}
