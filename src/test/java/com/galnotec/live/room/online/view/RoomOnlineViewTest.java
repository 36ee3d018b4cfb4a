package com.galnotec.live.room.online.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.online.bean.OnlineListBean;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttpPlugins;

/** The room's online strip: the users linked to the room, then the room's weight and leave messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomOnlineViewTest {

    private static List<Long> ids(RoomOnlineView view) {
        List<Long> ids = new ArrayList<>();
        for (OnlineListBean.ListBean user : view.adapter.getData()) ids.add(user.getUserId());
        return ids;
    }

    /** How many times the stand-in was asked for a room's users. */
    private static long usersAsked(BackendServer server) {
        return server.store().calls().stream().filter(c -> c.contains("room/room/mobileRoomUsers")).count();
    }

    @Test
    public void listsTheRoomsUsersAndFollowsWeightAndLeave() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("online");
        try {
            long me = FUser.INSTANCE.getUserId();
            RoomOnlineView online = room.getTopHolder().roomOnlineView;
            // shown again now that the viewer's socket is in the room
            ViewGroup bar = (ViewGroup) online.getParent();
            BackendServer server = BackendServer.shared();
            long asked = usersAsked(server);
            bar.removeView(online);
            bar.addView(online);
            // the list asks for the room's users again as it is shown: that answer is in before
            // the room's messages come (an answer that came later would replace what they changed)
            RoomScreens.waitFor(() -> usersAsked(server) > asked && ids(online).contains(me)
                    && RxHttpPlugins.getOkHttpClient().dispatcher().runningCallsCount() == 0);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[" + me + "]", ids(online).toString());

            room.sendMessage("RoomUserWeight", "{\"user\":{\"userId\":7,\"weight\":900}}");
            room.sendMessage("RoomUserWeight", "{\"user\":{\"userId\":8,\"weight\":1}}");
            RoomScreens.waitFor(() -> ids(online).size() == 3);
            assertEquals("[7, " + me + ", 8]", ids(online).toString());
            room.sendMessage("LeaveRoom", "{\"userId\":7}");
            RoomScreens.waitFor(() -> ids(online).size() == 2);
            assertEquals("[" + me + ", 8]", ids(online).toString());

            online.onItemClick(online.adapter, null, 0);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            room.presenter.closeSocket();
        }
    }
}
