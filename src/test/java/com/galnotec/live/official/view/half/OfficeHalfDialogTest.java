/*
 * Exercises the official room half sheet opened from a watched room. roomWithHostOnMic registers
 * the game endpoints and puts the room's broadcaster on the mic. hostsOf waits until the sheet's
 * hosts page lists its header and that host. The first test checks the host's next show, the tab
 * titles, the trailers in time order, and following the host from its row. The second checks that
 * the sheet rebuilt after activity recreation still knows its room. Both tests close the room's
 * socket and finish it in finally.
 */
package com.galnotec.live.official.view.half;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.official.view.half.bean.OfficeParams;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.main.UserHostBean;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Official room half sheet: the room header and the hosts on its mics (with their next program, so
 * the tabs read as a program's), the trailers; a host can be followed from the sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OfficeHalfDialogTest {

    /**
     * Set by roomWithHostOnMic and read afterwards, so that helper must run before any test
     * touches games.
     */
    private GameBusinessApis games;

    /** A room that the viewer watches, with its broadcaster the one host on the mics. */
    private RoomWatchActivity roomWithHostOnMic(String viewer) throws Exception {
        games = GameBusinessApis.register(RoomTestBackend.loggedIn(viewer));
        RoomWatchActivity room = RoomTestBackend.watchRoom(viewer);
        // The queue is keyed by the room id and holds only the broadcaster, so the hosts page
        // shows exactly one host row.
        games.micQueues.put(room.getRoomId(), new ArrayList<>(Collections.singletonList(new GameBusinessApis.MicEntry(room.getBroadId2(), 1, 1))));
        return room;
    }

    /** The sheet's hosts page, once it lists its header and the host. */
    private static HalfAppearanceFragment hostsOf(OfficeHalfDialog dialog) throws Exception {
        // Each link (the sheet's fragment, its hosts page, the adapter) appears at a different
        // moment, so each is null-checked. Size 2 means the header plus the host.
        waitFor(() -> dialog.fragment != null && dialog.fragment.appearanceFragment != null
                && dialog.fragment.appearanceFragment.adapter != null && dialog.fragment.appearanceFragment.adapter.getData().size() == 2);
        return dialog.fragment.appearanceFragment;
    }

    @Test
    public void listsTheHostsAndProgramsAndFollowsAHost() throws Exception {
        RoomWatchActivity room = roomWithHostOnMic("half-viewer");
        try {
            long roomId = room.getRoomId();
            long host = room.getBroadId2();
            // The 21:00 show is added before the 20:00 one. Both the host row and the trailer list
            // are still expected to show the 20:00 show first.
            games.scheduleShow(roomId, host, "2026-12-15 21:00", "深夜电台");
            games.scheduleShow(roomId, host, "2026-12-15 20:00", "晚间歌会");
            Store.User me = BackendServer.shared().store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());

            room.showOfficialHalfDialog();
            // The sheet is found by the tag that showOfficialHalfDialog uses.
            OfficeHalfDialog dialog = (OfficeHalfDialog) room.getSupportFragmentManager().findFragmentByTag("OfficeHalfDialog");
            HalfAppearanceFragment hosts = hostsOf(dialog);
            UserHostBean onMic = (UserHostBean) hosts.adapter.getData().get(1);
            assertEquals(host, onMic.getUserId());
            assertEquals("晚间歌会", onMic.getShowName());
            // The first tab title is the one that reads as a program's, which follows from the
            // host having a show.
            assertEquals("本场节目", dialog.fragment.currentTitles.get(0));

            // The trailer page has no field on the sheet, so it is picked out of the child
            // fragments by type.
            HalfTrailerFragment trailers = (HalfTrailerFragment) dialog.fragment.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof HalfTrailerFragment).findFirst().get();
            waitFor(() -> trailers.adapter != null && trailers.adapter.getData().size() == 2);
            assertEquals("晚间歌会", trailers.adapter.getData().get(0).getTitle());

            // An explicit measure and layout make the RecyclerView bind its rows. Before that,
            // findViewHolderForAdapterPosition has no holder to return.
            hosts.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            hosts.recyclerView.layout(0, 0, 1080, 2000);
            TextView follow = hosts.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_follow);
            assertEquals(View.VISIBLE, follow.getVisibility());
            follow.performClick();
            waitFor(() -> me.following.contains(host));
            assertTrue(me.following.contains(host));
            // The button's label changes only after the follow request returns, so it is awaited
            // separately from the store update.
            waitFor(() -> "已关注".equals(follow.getText().toString()));
            assertEquals("已关注", follow.getText().toString());
            OfficeHalfDialog.dismissExisting(room);
        } finally {
            // In finally, so a failed assertion still closes the socket and finishes the room
            // before the next test.
            room.presenter.closeSocket();
            room.finish();
        }
    }

    @Test
    public void keepsTheRoomWhenTheSystemRecreatesTheSheet() throws Exception {
        RoomWatchActivity room = roomWithHostOnMic("half-rotate");
        try {
            // A bare FragmentActivity hosts the sheet here, so the room id reaches it only through
            // OfficeParams.
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            OfficeHalfDialog.showDialog(controller.get(), new OfficeParams().setRoomId(room.getRoomId()));
            controller.recreate(); // a rotation: the sheet and its pages come back from their saved state
            // The sheet is looked up by tag again because recreation creates new instances. The
            // earlier reference would point at the destroyed one.
            OfficeHalfDialog dialog = (OfficeHalfDialog) controller.get().getSupportFragmentManager().findFragmentByTag("OfficeHalfDialog");
            // Reading the broadcaster from the rebuilt hosts page shows that the room id survived
            // the saved state.
            assertEquals(room.getBroadId2(), ((UserHostBean) hostsOf(dialog).adapter.getData().get(1)).getUserId());
            controller.pause().stop().destroy();
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
