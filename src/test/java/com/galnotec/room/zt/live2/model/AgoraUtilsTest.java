package com.galnotec.room.zt.live2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The RTC channel a broadcaster joins when linking with another one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgoraUtilsTest {

    @Test
    public void linkChannelIsNamedFromBothBroadcasters() {
        String channel = AgoraUtils.buildChannelId(5, 9);
        assertEquals("9pk5", channel);
        // Either side builds the same name.
        assertEquals(channel, AgoraUtils.buildChannelId(9, 5));
        assertTrue(AgoraUtils.isPkChannel(channel));
        assertEquals(9, AgoraUtils.getOpponentId(channel, 5));
        assertEquals(5, AgoraUtils.getOpponentId(channel, 9));

        // Without a partner the broadcaster publishes on a channel of its own id.
        assertEquals("5", AgoraUtils.buildChannelId(5, 0));
        assertFalse(AgoraUtils.isPkChannel("5"));
    }
}
