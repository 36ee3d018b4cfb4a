/*
 * Feeds room events to a watched room and checks the two overlays that react to them: the online
 * count and the host frame. Each event is sent with sendMessage, and the test then waits for the
 * view to change rather than asserting at once. The room's socket is closed in finally.
 */
package com.galnotec.social.room.fossa.view.card;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.social.room.fossa.view.OnlineNumView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Room overlays: the viewer count follows "RoomUserNumber" events; the host frame shows for a frame and hides for none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomOverlaysTest {

    @Test
    public void viewerCountAndHostFrameFollowTheRoomEvents() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("overlay-" + System.nanoTime());
        try {
            OnlineNumView count = room.getTopHolder().onlineNumView;
            RoomBroadFrame frame = room.getTopHolder().broadFrame;
            room.sendMessage("RoomUserNumber", "{\"number\":42}");
            // The count must read 42 both as a number and as text.
            RoomScreens.waitFor(() -> count.getOnlineNum() == 42);
            assertEquals("42", count.getText().toString());

            room.sendMessage("UserFrameChange", "{\"frame\":\"12\"}");
            RoomScreens.waitFor(() -> frame.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, frame.getVisibility());
            // The frame value from the event is also stored on the top room's broadcaster info.
            assertEquals("12", FRoomManager.getTopRoomInfo().getBroad().getFrame());
            // A frame value of 0 hides the frame again.
            room.sendMessage("UserFrameChange", "{\"frame\":\"0\"}");
            RoomScreens.waitFor(() -> frame.getVisibility() == View.GONE);
            assertEquals(View.GONE, frame.getVisibility());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
