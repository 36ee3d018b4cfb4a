/*
 * Tests RoomMini, the floating window that keeps a room's socket, player and MicVoiceContext after
 * the room screen is gone. One test shows it directly with RoomMiniData and feeds it a LiveStop
 * socket message. The other starts a real live and minimizes the room screen into the window. Both
 * supply the window's container through setContainerProvider from a home FragmentActivity.
 * RoomMini's state is reached statically and outlives a test, which is why the After method clears
 * it.
 */
package com.galnotec.room.zt.u.mini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.room.zt.u.player.PlayerSdk;
import com.galnotec.socket.SocketModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The floating mini window on the home screen keeps the room's voice state and closes when the live stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomMiniTest {

    /** The mini window holds the room's socket and player until it leaves its container: none is left to later tests. */
    @After
    public void closeTheMiniWindow() {
        RoomMini.clearContainer();
        RoomMini.setContainerProvider(null);
    }

    @Test
    public void theMiniWindowHoldsTheRoomUntilItsLiveStops() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("mini-viewer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", "601");
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, intent).create().get();
        MicVoiceContext voice = MicVoiceContext.getOrCreate(room);
        // Voice is switched off so that the same object, with this state, can be recognised when
        // it comes back from the mini window.
        voice.setVoiceEnabled(false);

        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(home);
        home.setContentView(container);
        RoomMini.setContainerProvider(() -> container);
        // Of the data passed here, only the room id and the voice context are checked below.
        RoomMini.show(new RoomMiniData(601L, "主播", "", 1, 3, new SocketModel(), new PlayerSdk(), voice));

        assertTrue(RoomMini.isShowing());
        assertEquals(601L, RoomMini.getCurrentRoomId());
        assertSame(voice, RoomMini.findMicVoiceContext(601L));
        // The lookup is keyed by room id, so any other id gets null.
        assertNull(RoomMini.findMicVoiceContext(602L));
        // The room screen saved again while minimized takes the mini window's voice state.
        MicVoiceContext.Companion.saveToRoom(room);
        assertSame(voice, MicVoiceContext.getOrCreate(room));

        // A LiveStop message in the socket's JSON form. The main looper is idled twice so that
        // work posted during the first pass also runs before the window is checked.
        RoomMini.INSTANCE.getRoomMiniView().onReceive(new JSONObject("{\"fc\":\"LiveStop\",\"result\":{\"leftTime\":30}}"));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RoomMini.isShowing());
        assertEquals(0L, RoomMini.getCurrentRoomId());
    }

    @Test
    public void minimizingHandsTheRunningRoomToTheMiniWindow() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("mini-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("mini-viewer");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(home);
        home.setContentView(container);
        RoomMini.setContainerProvider(() -> container); // as HomeActivity does

        // Minimizing finishes the room screen and passes its room id, voice context and player to
        // the mini window in the container supplied above.
        room.minimizeRoom();
        assertTrue(room.isFinishing());
        assertEquals(roomId, RoomMini.getCurrentRoomId());
        assertSame(MicVoiceContext.getOrCreate(room), RoomMini.findMicVoiceContext(roomId));
        assertTrue(RoomMini.getPlayerSdk() != null);
    }
}
