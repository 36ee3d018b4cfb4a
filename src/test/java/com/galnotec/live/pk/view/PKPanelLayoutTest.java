package com.galnotec.live.pk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PK panel over a room: the room's PK messages show, score and hide it, the room's own broadcaster on the left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PKPanelLayoutTest {

    @Test
    public void pkMessagesShowScoreAndHideThePanel() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("pk-panel");
        ViewGroup content = room.findViewById(android.R.id.content);
        PKPanelLayout panel = new PKPanelLayout(room, null);
        content.addView(panel);
        try {
            long own = room.getBroadId2();
            room.sendMessage("PlayPKHappy", "{\"pkId\":\"pk1\",\"pkType\":1,\"times\":60,"
                    + "\"red\":{\"userId\":" + (own + 1) + ",\"profit\":30},\"blue\":{\"userId\":" + own + ",\"profit\":10}}");
            RoomScreens.waitFor(panel::isViewInflated);
            assertTrue(panel.isViewInflated());
            assertEquals("10", panel.leftValue.getText().toString());
            assertEquals("30", panel.rightValue.getText().toString());

            room.sendMessage("PlayPKIncomeHappy", "{\"userId\":" + own + ",\"profit\":50}");
            RoomScreens.waitFor(() -> "50".contentEquals(panel.leftValue.getText()));
            assertEquals("50", panel.leftValue.getText().toString());

            room.sendMessage("PlayPKHideHappy", "{}");
            RoomScreens.waitFor(() -> !panel.isViewInflated());
            assertFalse(panel.isViewInflated());
        } finally {
            content.removeView(panel);
            room.presenter.closeSocket();
        }
    }
}
