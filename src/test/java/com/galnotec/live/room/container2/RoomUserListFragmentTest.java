/*
 * Builds a live room on the test backend and opens its user list from the top bar's online count.
 * A broadcaster logs in and starts the live, then a viewer logs in, buys a guard for that
 * broadcaster and wears a medal, all before the room is watched. The test then checks the first
 * audience row, the row's text contrast, and the guard tab title after layout. An OnMic message
 * must reload the guard list, which the test detects through the store's call log. A
 * RoomUserNumber message must update the online tab, and the close button must dismiss the hub.
 */
package com.galnotec.live.room.container2;

import com.cq.business.AppSetup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cq.business.guard.model.GuardV8Model;
import com.cq.business.workshop.medal.MedalModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.live.room.userbean.UserRoomInfo;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The top bar's online count opens the room's user list: its audience page, a guard's and a medal's marks on a row, and tab counts; its 关闭 closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomUserListFragmentTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theOnlineCountOpensTheAudienceOfTheRoom() throws Exception {
        AppSetup.routesAndAnalytics();
        // The first login is the broadcaster's, and the live it starts yields the room id that
        // every later step uses.
        BackendServer server = RoomTestBackend.loggedIn("userlist-viewer-broad");
        // blockingFirst waits for the first emitted value, so the live has started before the
        // viewer logs in.
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        // The second login replaces the broadcaster's, so the guard purchase and the medal wear
        // below act for the viewer.
        RoomTestBackend.loggedIn("userlist-viewer");
        long viewer = LoginModel.INSTANCE.loginAloneWithUser("userlist-viewer", 1, "").blockingFirst().getUserId();
        // the viewer guards the broadcaster and wears a medal
        GameBusinessApis business = GameBusinessApis.register(server);
        // Goods id 51 is the one the buyGuard call below purchases.
        business.putGuardGoods(51, 30, 100, 0);
        business.putMedal(viewer, 61, "屠龙勇士", 7);
        // The viewer's stored amount is set before the purchase, so the purchase runs against a
        // known balance.
        server.store().user(viewer).amount = 100;
        // The broadcaster id comes from the store's record for this room, and the purchase and the
        // wear both finish, through blockingFirst, before the room opens.
        GuardV8Model.INSTANCE.buyGuard(server.store().rooms.get(roomId).broadId, 51, roomId, false, 0).blockingFirst();
        MedalModel.INSTANCE.wearMedal(61, 1).blockingFirst();
        RoomWatchActivity room = RoomScreens.watch(roomId);
        try {
            room.getTopHolder().onlineNumView.performClick();
            // A tap on the online count opens the hub under this tag.
            RoomHdV2ContainerDialog hub = (RoomHdV2ContainerDialog) room.getSupportFragmentManager().findFragmentByTag("RoomHdV2ContainerDialog/Inner/UserList");
            RoomScreens.waitFor(() -> hub.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RoomUserListFragment && f.getView() != null));
            Fragment list = hub.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof RoomUserListFragment).findFirst().get();
            ListView audience = list.requireView().findViewById(R.id.mListView);
            RoomScreens.waitFor(() -> audience.getAdapter().getCount() > 0);
            // The viewer is expected as item 0, because it is the audience member this setup
            // creates.
            assertEquals(viewer, ((UserRoomInfo) audience.getAdapter().getItem(0)).getUserId());
            // getView with a null convertView builds a new row, so the guard and medal marks are
            // checked on the adapter's output without depending on layout.
            View row = audience.getAdapter().getView(0, null, audience);
            assertEquals(View.VISIBLE, row.findViewById(R.id.guard).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.medal_v1).getVisibility());
            // From here on the test reads getChildAt(0) on the list, so it expects laid-out rows
            // after this call.
            PhoneScreen.show(hub.getDialog().getWindow().getDecorView(), "room-user-list");
            // the row reads: its white nickname on the list's own opaque dark ground
            TextView nick = audience.getChildAt(0).findViewById(R.id.nick);
            // The cast requires the list's background to be a plain color drawable; any other
            // background throws ClassCastException.
            int ground = ((ColorDrawable) audience.getBackground()).getColor();
            // Color.luminance runs from 0 to 1. White text on black gives 1.0 - 0.0 = 1.0, which
            // passes the 0.5 margin, and an alpha of 255 requires the ground to be opaque.
            assertTrue(PhoneScreen.onScreen(nick) && Color.alpha(ground) == 255 && Color.luminance(nick.getCurrentTextColor()) - Color.luminance(ground) > 0.5f);
            // the guard tab's title, set as the count comes, and laid out in the shown window
            TextView guard = ((RoomUserListFragment) list).binding.tabGuard;
            // The wait needs both the text 守护(1), meaning one guard (the viewer), and no layout
            // still pending, so a text set without a following layout does not pass.
            RoomScreens.waitFor(() -> guard.getText().toString().equals("守护(1)") && !guard.isLayoutRequested());
            assertEquals("守护(1)", guard.getText().toString());
            assertFalse(guard.isLayoutRequested());
            // a broadcaster on mic reloads the count into the laid-out window, which lays out again
            Store store = BackendServer.shared().store();
            // The broadGuardList calls are counted before the message, so a higher count
            // afterwards proves that a new load took place.
            long loads = store.calls().stream().filter(c -> c.contains("broadGuardList")).count();
            // The OnMic payload names this room's broadcaster through getBroadId2.
            room.sendMessage("OnMic", "{\"broad\":{\"userId\":" + room.getBroadId2() + "}}");
            RoomScreens.waitFor(() -> store.calls().stream().filter(c -> c.contains("broadGuardList")).count() > loads);
            TestApp.waitForTheWire();
            // After the reload has been answered, the tab must be laid out again and no layout
            // request may remain.
            RoomScreens.waitFor(() -> !guard.isLayoutRequested());
            assertFalse(guard.isLayoutRequested());

            // An audience number of 12 is expected to appear on tab 0 as 在线(12).
            room.sendMessage("RoomUserNumber", "{\"number\":12}");
            RoomScreens.waitFor(() -> ((RoomUserListFragment) list).binding.tabLayout.getTabAt(0).getText().toString().equals("在线(12)"));
            assertEquals("在线(12)", ((RoomUserListFragment) list).binding.tabLayout.getTabAt(0).getText().toString());
            // the sheet's close, art with its word 关闭, closes it under a finger
            assertTrue(hub.mBinding.closeIv.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
            // The tap is given the dialog's window height, so it lands on the close icon where it
            // sits in the shown sheet.
            PhoneScreen.tap(hub.getDialog().getWindow().getDecorView(), hub.getDialog().getWindow().getAttributes().height, hub.mBinding.closeIv);
            RoomScreens.waitFor(() -> !hub.isAdded());
            assertFalse(hub.isAdded());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
