/*
 * Opens AwardDetailDialog for a freshly logged-in backend user, first with no awards and then
 * after three are added. With none, the empty text shows. With awards, the content layout lists
 * only the two added with 0 as the second argument, the most recently added first. waitFor is used
 * because the records load asynchronously.
 */
package com.rensano.egg2.dialogs.award.detail;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import builder.gesture.android.com.egg2.view.R;

/** Egg records: the user's awards, newest first; with none the "no records" text shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AwardDetailDialogTest {

    @Test
    public void listsTheUsersAwardsNewestFirst() throws Exception {
        AppSetup.routesAndAnalytics();
        // nanoTime makes the device, and so the user, new for this run, so no earlier awards reach
        // the list.
        String device = "egg-records-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        MiscGameApis misc = MiscGameApis.register(server);
        // The backend's user for this logged-in device; the awards below are added under its id.
        Store.User me = server.store().userFor("alone:" + device);

        FragmentActivity empty = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AwardDetailDialog.openDialog(empty, "");
        AwardDetailDialog none = (AwardDetailDialog) ShadowDialog.getLatestDialog();
        // Waits for both visibility and text, so the assertion does not read the view before its
        // text is filled.
        waitFor(() -> none.emptyView.getVisibility() == View.VISIBLE && none.emptyView.length() > 0);
        assertEquals("暂无记录", none.emptyView.getText().toString());

        misc.addEggAward(me.userId, 0, "锤子 x1");
        misc.addEggAward(me.userId, 0, "跑车 x1");
        // An entry with 1 instead of 0; the expected size of two shows that it is left out.
        misc.addEggAward(me.userId, 1, "other game");
        // A fresh activity gives a new dialog that loads the list again.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AwardDetailDialog.openDialog(activity, "");
        AwardDetailDialog dialog = (AwardDetailDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.adapter.getData().size() == 2);
        assertEquals(View.VISIBLE, dialog.contentLayout.getVisibility());
        // The last award added heads the list, and the first added follows it.
        assertEquals("跑车 x1", ((TextView) AppSetup.row(dialog.recyclerView, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("锤子 x1", ((TextView) AppSetup.row(dialog.recyclerView, 1).findViewById(R.id.tv_title)).getText().toString());
    }
}
