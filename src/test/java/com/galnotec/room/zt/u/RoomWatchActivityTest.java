/*
 * Drives RoomWatchActivity under Robolectric against the test backend and checks it against
 * FRoomManager, which tracks the current room screen. Some tests log in as a broadcaster device,
 * start a live to get its room id, then log in again as the viewer and open the room through
 * RoomScreens. Others build the activity directly from an intent whose roomId extra is a String.
 * The checks cover the kept-on screen, the top bar and presenter readiness, switching rooms by a
 * new intent, the stop-live page, closing on a bad id, and FRoomManager's lookups and status
 * values.
 */
package com.galnotec.room.zt.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.live.room.live.StopLiveActivity;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.RoomScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A viewer opens a room through the app's room start; a start without a room id closes at once; one room is open at a time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomWatchActivityTest {

    @Before
    public void appAsItStarts() throws Exception {
        // Registers routes and analytics as at app start, then logs in the viewer, so tests that
        // open a room directly already have a user.
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("watch-viewer-device");
    }

    @Test
    public void opensTheRoomStartedByItsBroadcaster() throws Exception {
        RoomTestBackend.loggedIn("watch-broad-device");
        // startLive emits the new room id, which blockingFirst waits for; the viewer logs in only
        // after it, so the room belongs to the broadcaster device.
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("watch-viewer-device");

        Intent intent = RoomScreens.watchIntent(roomId, 7);
        assertEquals(7, intent.getIntExtra("fromType", 0));
        RoomWatchActivity room = RoomScreens.watch(roomId);

        assertSame(room, FRoomManager.getTopActivity());
        assertEquals(roomId, FRoomManager.getTopActivityId());
        // The bitwise and is nonzero only when FLAG_KEEP_SCREEN_ON is among the window flags.
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The room info reached the top bar and the room's socket is linked.
        assertEquals(room.getRoomInfo().getBroad().getNickName(), room.getTopHolder().roomInfoView.liveTipView.getText().toString());
        assertTrue(room.isPresenterReady());
    }

    @Test
    public void aNewRoomIdSwitchesTheScreenInPlace() throws Exception {
        RoomTestBackend.loggedIn("switch-broad-a");
        long first = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("switch-broad-b");
        long second = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("watch-viewer-device");
        RoomWatchActivity room = RoomScreens.watch(first);
        Object firstContent = room.getFragment();

        // onNewIntent is called on the existing screen instead of opening a second one. The switch
        // finishes asynchronously, so the test waits until both the tracked id and the presenter
        // reflect the second room.
        room.onNewIntent(RoomScreens.watchIntent(second, 3));
        RoomScreens.waitFor(() -> FRoomManager.getTopActivityId() == second && room.isPresenterReady());
        assertEquals(second, room.getRoomId());
        assertEquals(second, FRoomManager.getTopActivityId());
        assertEquals(3, room.fromType);
        assertNotSame(firstContent, room.getFragment());
        assertTrue(room.isPresenterReady());
    }

    @Test
    public void aRoomNotOnAirShowsTheStopLivePage() throws Exception {
        RoomTestBackend.loggedIn("stopped-broad");
        // The broadcaster's own user id is used as the room id without starting a live, so the
        // room is not on air.
        long roomId = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        RoomTestBackend.loggedIn("watch-viewer-device");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        // Setup completes but the presenter never becomes ready; the StopLiveActivity launch is
        // read from the application's queue of started activities.
        assertTrue(room.isReady());
        assertFalse(room.isPresenterReady());
        Intent stopPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StopLiveActivity.class.getName(), stopPage.getComponent().getClassName());
    }

    @Test
    public void aStartWithoutARoomIdCloses() {
        // With "-1" the activity finishes during create, is never initialized and is not tracked
        // as the top screen.
        RoomWatchActivity room = open("-1");
        assertTrue(room.isFinishing());
        assertFalse(room.initialized);
        assertNotSame(room, FRoomManager.getTopActivity());
    }

    @Test
    public void oneRoomIsOpenAtATimeAndContextsUnwrapToIt() {
        RoomWatchActivity first = open("501");
        // Opening a second room finishes the first, so FRoomManager tracks only the newest screen.
        RoomWatchActivity second = open("502");
        assertTrue(first.isFinishing());
        assertSame(second, FRoomManager.getTopActivity());

        // Two wrapper layers sit around the activity and the lookup unwraps both. A watch screen
        // is not returned as a live screen, and the bare application maps to no activity.
        Context wrapped = new ContextWrapper(new ContextThemeWrapper(second, 0));
        assertSame(second, FRoomManager.getWatchActivity(wrapped));
        assertNull(FRoomManager.getLiveActivity(wrapped));
        assertNull(FRoomManager.getActivity(RuntimeEnvironment.getApplication()));
        assertFalse(FRoomManager.isTopLive());

        // FRoomManager reads both values from the top screen's room info, so setting roomType
        // there shows at once.
        second.getRoomInfo().getRoom().setRoomType(3);
        assertEquals(103, FRoomManager.getRoomStatusCode());
        assertEquals(0, FRoomManager.getRoomStatus());
        second.getRoomInfo().getRoom().setRoomType(4);
        assertEquals(1, FRoomManager.getRoomStatus());

        // Finishing the last screen clears the tracking, and the status code falls back to 0.
        second.finish();
        assertFalse(FRoomManager.hasActivity());
        assertEquals(0, FRoomManager.getRoomStatusCode());
    }

    private static RoomWatchActivity open(String roomId) {
        // Only create() runs, so the activity is never started or resumed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", roomId);
        return Robolectric.buildActivity(RoomWatchActivity.class, intent).create().get();
    }
}
