package com.galnotec.live.room.online.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.online.bean.OnlineListBean;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The room's online strip: the users linked to the room, then the room's weight and leave messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomOnlineViewTest {

    private static List<Long> ids(RoomOnlineView view) {
        List<Long> ids = new ArrayList<>();
        for (OnlineListBean.ListBean user : view.adapter.getData()) ids.add(user.getUserId());
        return ids;
    }

    @Test
    public void listsTheRoomsUsersAndFollowsWeightAndLeave() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("online");
        try {
            long me = FUser.INSTANCE.getUserId();
            RoomOnlineView online = room.getTopHolder().roomOnlineView;
            // shown again now that the viewer's socket is in the room
            ViewGroup bar = (ViewGroup) online.getParent();
            bar.removeView(online);
            bar.addView(online);
            RoomScreens.waitFor(() -> ids(online).contains(me));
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
