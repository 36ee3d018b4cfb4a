/*
 * Opens a watched room through the test backend and compares what FRoom reports with the room
 * activity's own id and broadcaster data. It then closes the room and checks that FRoom falls back
 * to empty values. The try/finally closes the socket and finishes the activity even if an
 * assertion inside fails.
 */
package com.cq.live.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq2.room.lib.FRoom;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room facade FRoom (through /App/FRoomProvider): the open room's id, broadcaster and name; nothing once it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FRoomProviderTest {

    @Test
    public void answersForTheOpenRoomOnly() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("froom-viewer");
        try {
            // A positive id rules out 0, the value FRoom reports after the room closes, so the
            // equality below means something.
            assertTrue(room.getRoomId() > 0);
            assertEquals(room.getRoomId(), FRoom.INSTANCE.getRoomId());
            assertEquals(room.getRoomInfo().getBroad().getBroadId(), FRoom.INSTANCE.getLiveBid());
            assertEquals(room.getRoomInfo().getBroad().getNickName(), FRoom.INSTANCE.getBroadNickName());
            assertTrue(FRoom.INSTANCE.isInRoom());
        } finally {
            // Both steps run before the checks below, which expect 0 ids, an empty nickname,
            // status 0 and isInRoom false.
            room.presenter.closeSocket();
            room.finish();
        }
        assertEquals(0L, FRoom.INSTANCE.getRoomId());
        assertEquals(0L, FRoom.INSTANCE.getLiveBid());
        assertEquals("", FRoom.INSTANCE.getBroadNickName());
        assertEquals(0, FRoom.INSTANCE.getRoomStatus());
        assertFalse(FRoom.INSTANCE.isInRoom());
    }
}
