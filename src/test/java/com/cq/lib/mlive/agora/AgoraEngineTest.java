package com.cq.lib.mlive.agora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.mlive.thread.AgoraThread;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.live.RoomLiveActivity;
import com.galnotec.room.zt.live2.model.BroadLiveContext;
import com.galnotec.room.zt.live2.model.FaceUnityModel;
import com.faceunity.nama.FURenderer;

import io.agora.base.VideoFrame;
import io.agora.rtc2.video.IVideoFrameObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The engine's event handler as the broadcaster's room joins it: users joining and leaving the
 * channel reach the room's listener on the engine thread (its mix gains and loses their voice);
 * once the room closes, the destroyed engine passes nothing on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AgoraEngineTest {

    private long me;

    /** The broadcaster's own room, opened through the app's room start. */
    private ActivityController<RoomLiveActivity> openOwnRoom(String device) throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn(device);
        me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // listeners of rooms that earlier tests left open are not this room's
        RtcEngineEventHandler.INSTANCE.getListeners().clear();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartRoomPresenter.startRoom(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(RoomLiveActivity.class, intent).setup();
    }

    private static void drainEngineThread() throws Exception {
        AgoraThread.INSTANCE.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void channelUsersReachTheRoomUntilTheEngineIsDestroyed() throws Exception {
        ActivityController<RoomLiveActivity> room = openOwnRoom("rtc-events-broad");
        BroadLiveContext live = BroadLiveContext.Companion.getOrCreate(room.get());
        live.setChannel(String.valueOf(me), "rtmp://push/1");
        drainEngineThread();

        RtcEngineEventHandler.INSTANCE.onUserJoined(9, 10);
        RtcEngineEventHandler.INSTANCE.onUserJoined(12, 10);
        drainEngineThread();
        assertEquals(3, live.buildTranscoding(false).getUserCount());

        RtcEngineEventHandler.INSTANCE.onUserOffline(9, 0);
        drainEngineThread();
        assertEquals(2, live.buildTranscoding(false).getUserCount());
        assertEquals(12, live.buildTranscoding(false).getUsers().get(1).uid);

        room.pause().stop().destroy();
        drainEngineThread();
        RtcEngineEventHandler.INSTANCE.onUserJoined(20, 10);
        drainEngineThread();
        assertEquals(2, live.buildTranscoding(false).getUserCount());
    }

    /** Beauty hook: each captured camera frame goes through the room's beauty step and on to the engine; closing the room releases the renderer. */
    @Test
    public void capturedFramesPassTheBeautyStepUntilTheRoomCloses() throws Exception {
        ActivityController<RoomLiveActivity> room = openOwnRoom("beauty-frames-broad");
        FaceUnityModel beauty = FaceUnityModel.Companion.getOrCreate(room.get());
        IVideoFrameObserver observer = beauty.getPreprocessor().getAgoraVideoFrameObserver();
        VideoFrame frame = new VideoFrame(new CameraBuffer(), 0, 1L);
        assertEquals(IVideoFrameObserver.PROCESS_MODE_READ_WRITE, observer.getVideoFrameProcessMode());
        assertTrue(observer.onCaptureVideoFrame(0, frame));
        // the first frame set the beauty panel's data on the renderer
        assertTrue(beauty.getDialog().getFaceUnityView().getDataFactory().isBound());
        // frames the engine renders or encodes are not the beauty step's
        assertFalse(observer.onRenderVideoFrame("c", 9, frame));

        // closing the room stops the preview with the beauty step paused, which frees the renderer
        room.pause().stop().destroy();
        assertFalse(FURenderer.getInstance().isPrepared());
        drainEngineThread();
    }

    /** A 540x960 camera buffer as the engine hands it over. */
    private static class CameraBuffer implements VideoFrame.Buffer {
        public int getWidth() { return 540; }
        public int getHeight() { return 960; }
        public VideoFrame.I420Buffer toI420() { return null; }
        public void retain() { }
        public void release() { }
        public VideoFrame.Buffer cropAndScale(int a, int b, int c, int d, int e, int f) { return this; }
        public VideoFrame.Buffer mirror(int m) { return this; }
        public VideoFrame.Buffer rotate(int r) { return this; }
        public VideoFrame.Buffer transform(int a, int b, int c, int d, int e, int f, int g) { return this; }
    }
}
