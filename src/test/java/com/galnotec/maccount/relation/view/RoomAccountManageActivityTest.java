/*
 * Links two device sessions the same way the relation screen tests do, fetches the relation list
 * once, and hands that bean to RoomAccountManageActivity.start. The launch intent is replayed from
 * the application and the second row is tapped. The test then waits for the screen to finish with
 * RESULT_OK and for the session to belong to the linked user.
 */
package com.galnotec.maccount.relation.view;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.relation.RelationAccountModel;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Room account switcher: the room's accounts are listed, tapping the other one logs in as it and closes with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomAccountManageActivityTest {

    @Test
    public void switchesToTheTappedAccount() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("room-linked-" + run);
        long second = server.store().userFor("alone:room-linked-" + run).userId;
        String secondToken = null;
        // Finds the first device's session token; addRelation below takes it while the manager
        // device is the logged-in one.
        for (Store.Session s : server.store().byToken.values()) if (s.userId == second) secondToken = s.token;
        RoomTestBackend.loggedIn("room-manager-" + run);
        RelationAccountModel.addRelation(secondToken, 0).blockingFirst();
        AccountUserRelevanceBean bean = RelationAccountModel.getRelationAccountList().blockingFirst();

        // start is given the application context, so its intent is recorded on the application's
        // shadow rather than an activity's.
        RoomAccountManageActivity.start(RuntimeEnvironment.getApplication(), bean);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RoomAccountManageActivity activity = Robolectric.buildActivity(RoomAccountManageActivity.class, started).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recycle_room);
        // Polls until the adapter reports both accounts.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals(second, activity.adapter.getItem(1).getUserId());

        // AppSetup.row gives the view at position 1, where the linked user sits after the current
        // account.
        AppSetup.row(rows, 1).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(String.valueOf(second), LoginModel.getLoginToken().getLoginId());
    }
}
