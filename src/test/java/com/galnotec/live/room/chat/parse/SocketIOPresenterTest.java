/*
 * Checks the two static entry points that start room screens, by reading the intents Robolectric
 * records on the application. It also checks that a watch room hides its loading view once the
 * room is loaded.
 */
package com.galnotec.live.room.chat.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.live.RoomLiveActivity;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Opening a room: the viewer's and the broadcaster's room screens with the room id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketIOPresenterTest {

    @Test
    public void opensTheWatchOrTheLiveRoomForTheRoomId() {
        Application app = RuntimeEnvironment.getApplication();
        // The room id is passed as a long but arrives in the intent as the string extra roomId,
        // next to operate and fromType.
        SocketIOPresenter.startWatchRoom(app, 10001L, "share", 3);
        Intent watch = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomWatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("10001", watch.getStringExtra("roomId"));
        assertEquals("share", watch.getStringExtra("operate"));
        assertEquals(3, watch.getIntExtra("fromType", 0));

        // The live entry is reached through the class's Companion object.
        SocketIOPresenter.Companion.startLiveRoom(app, 10002L);
        Intent live = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("10002", live.getStringExtra("roomId"));
        // The live screen must be started single-top, so that flag bit has to be set.
        assertTrue((live.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    /** Once its room is loaded, the viewer's room shows no loading screen over the video. */
    @Test
    @Config(application = TestApp.class)
    public void theLoadedRoomHidesTheLoadingScreen() throws Exception {
        // This test runs on TestApp so that watchNewRoom can load a room from the test backend;
        // closing the socket in finally ends its connection.
        RoomWatchActivity room = RoomScreens.watchNewRoom("loaded-room");
        try {
            assertFalse(room.roomLoadingView.isShown());
        } finally {
            room.presenter.closeSocket();
        }
    }
}
