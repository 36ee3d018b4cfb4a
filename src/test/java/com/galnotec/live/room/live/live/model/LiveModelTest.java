/*
 * Logs a device in, starts a broadcast through LiveModel and stops it again, blocking on the first
 * value of each Observable. stopLive needs the room id that startLive returns, so the two calls
 * must run in this order.
 */
package com.galnotec.live.room.live.live.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.chat.chatbean.LiveStop;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start and stop of a broadcast through LiveModel against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveModelTest {

    @Test
    public void startsThenStopsTheOwnRoom() throws Exception {
        RoomTestBackend.loggedIn("live-device");
        Long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        assertTrue(roomId > 0);

        LiveStop stop = (LiveStop) LiveModel.getInstance().stopLive(roomId, 1).blockingFirst();
        assertTrue(stop.getUserId() > 0);
        // The summary of a broadcast that has only just started is expected to carry number 0.
        assertEquals(0, stop.getNumber());
    }
}
