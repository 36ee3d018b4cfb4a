package com.galnotec.room.zt.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.live2.model.AgoraUtils;
import com.galnotec.room.zt.live2.model.BroadLiveContext;

import io.agora.rtc2.live.LiveTranscoding;
import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A broadcaster opens the own room through the app's room start and links with another broadcaster. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomLiveActivityTest {

    private long me;

    private RoomLiveActivity openOwnRoom() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("own-room-broad");
        me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartRoomPresenter.startRoom(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RoomLiveActivity.class, intent).create().start().resume().get();
    }

    @Test
    public void theBroadcasterOpensTheOwnRoom() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        assertSame(room, FRoomManager.getLiveActivity(room));
        assertTrue(FRoomManager.isTopLive());
        assertEquals(me, FRoomManager.getTopRoomId());
    }

    @Test
    public void backLeavesThePreviewButAsksOnceOnAir() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        room.onBackPressed();
        assertTrue(room.isReady());
        assertNull(ShadowDialog.getLatestDialog());

        // The open-live button: the server starts the room, the open-live view goes.
        room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
        RoomScreens.waitFor(() -> !room.getRoomVideoPreview().hasOpenLiveView());
        room.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPkLinkMixesBothHalvesAndAMicLinkAddsVoiceOnly() throws Exception {
        BroadLiveContext live = BroadLiveContext.Companion.getOrCreate(openOwnRoom());
        live.setChannel(AgoraUtils.INSTANCE.buildChannelId(me, 5L), "rtmp://push/1");
        LiveTranscoding pk = live.buildTranscoding(true);
        assertEquals(640, pk.width);
        assertEquals(5, pk.getUsers().get(1).uid);
        assertEquals(320, pk.getUsers().get(1).x);
        assertEquals(6, pk.getUsers().get(1).audioChannel);
        assertNull(live.addUser(9));

        live.setChannel(String.valueOf(me), "rtmp://push/1");
        LiveTranscoding mic = live.addUser(9);
        assertEquals(540, mic.width);
        assertEquals(2, mic.getUserCount());
        assertEquals(0, mic.getUsers().get(1).width);
        assertEquals(1, live.removeUser(9).getUserCount());
    }
}
