package com.galnotec.maccount.relation.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.relation.RelationAccountModel;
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
@Config(application = TestApp.class)
public class RelationManageActivityTest {

    @Test
    public void listsLinkedAccountsAndSwitchesToOne() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("linked-" + run);
        long second = server.store().userFor("alone:linked-" + run).userId;
        String secondToken = null;
        for (Store.Session s : server.store().byToken.values()) if (s.userId == second) secondToken = s.token;
        RoomTestBackend.loggedIn("manager-" + run);
        RelationAccountModel.addRelation(secondToken, 0).blockingFirst();

        RelationManageActivity activity = Robolectric.buildActivity(RelationManageActivity.class).setup().get();
        waitFor(() -> activity.accountFragment != null && activity.accountFragment.adapter.getData().size() == 2
                && activity.accountFragment.recyclerView.getChildCount() == 2);
        RecyclerView rows = activity.accountFragment.recyclerView;
        assertEquals(second, activity.accountFragment.adapter.getItem(1).getUserId());

        rows.getChildAt(1).performClick();
        waitFor(() -> LoginModel.getLoginToken() != null && String.valueOf(second).equals(LoginModel.getLoginToken().getLoginId()));
        assertEquals(String.valueOf(second), LoginModel.getLoginToken().getLoginId());
    }
}
