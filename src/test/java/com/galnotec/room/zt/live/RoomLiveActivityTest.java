/*
 * Runs the broadcaster's own room. openOwnRoom logs in, records the user's id and opens
 * RoomLiveActivity from the intent the app's room start produces. Tests then start the live
 * through the presenter and wait for isPresenterReady. The test backend's call log checks the
 * server traffic, and toasts, dialogs and drawables check the screen. Tests that need real layout
 * or touch make the activity visible on the phone-screen qualifiers. Each finally closes the room
 * socket, and any test that replaces a backend route puts the saved route back.
 */
package com.galnotec.room.zt.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.res.lib.widget.ConfirmDialog;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.b.content.LiveBottomHolder;
import com.galnotec.room.zt.live2.model.AgoraUtils;
import com.galnotec.room.zt.live2.model.BroadLiveContext;
import com.galnotec.room.zt.live2.model.FaceUnityModel;
import com.galnotec.room.zt.live2.view.FaceUnityDialog;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.galnotec.room.view.right.RoomRightView;
import com.galnotec.live.room.control.view.ControlIconView;
import com.galnotec.room.zt.b.creator.view.ConnectMicSettingDialog;
import com.rensano.android.activity.R;
import com.rensano.backend.Api;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;

import io.agora.rtc2.live.LiveTranscoding;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A broadcaster opens the own room through the app's room start, uses the room controls, links with another broadcaster, and goes live again after being taken off the official mic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomLiveActivityTest {

    /**
     * The logged-in broadcaster's id; the room id of the own room is expected to equal it.
     */
    private long me;
    /**
     * Kept so that tests can call visible() later; openOwnRoom stops at resume.
     */
    private ActivityController<RoomLiveActivity> controller;

    private RoomLiveActivity openOwnRoom() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("own-room-broad");
        me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Without a room id, the room start yields the broadcaster's own room intent, which is
        // captured from the home activity.
        StartRoomPresenter.startRoom(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(RoomLiveActivity.class, intent).create().start().resume();
        return controller.get();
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
        // In the preview a back press leaves the room without asking: the room is still ready and
        // no dialog was shown.
        room.onBackPressed();
        assertTrue(room.isReady());
        assertNull(ShadowDialog.getLatestDialog());

        // The open-live button: the server starts the room, the open-live view goes.
        room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
        RoomScreens.waitFor(() -> !room.getRoomVideoPreview().hasOpenLiveView());
        // Once the room is on air, the same back press must ask first.
        room.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPkLinkMixesBothHalvesAndAMicLinkAddsVoiceOnly() throws Exception {
        BroadLiveContext live = BroadLiveContext.Companion.getOrCreate(openOwnRoom());
        // A channel built from two broadcaster ids, the own id and 5, is a PK link. The mix is 640
        // wide with the second user, uid 5, placed at x 320, and no extra user can be added in
        // this mode.
        live.setChannel(AgoraUtils.INSTANCE.buildChannelId(me, 5L), "rtmp://push/1");
        LiveTranscoding pk = live.buildTranscoding(true);
        assertEquals(640, pk.width);
        assertEquals(5, pk.getUsers().get(1).uid);
        assertEquals(320, pk.getUsers().get(1).x);
        assertEquals(6, pk.getUsers().get(1).audioChannel);
        assertNull(live.addUser(9));

        // A channel made of the own id alone is a mic link: the mix is 540 wide and an added user
        // gets a width of 0, so that user is heard but not seen.
        live.setChannel(String.valueOf(me), "rtmp://push/1");
        LiveTranscoding mic = live.addUser(9);
        assertEquals(540, mic.width);
        assertEquals(2, mic.getUserCount());
        assertEquals(0, mic.getUsers().get(1).width);
        assertEquals(1, live.removeUser(9).getUserCount());
    }

    @Test
    public void onAirTheDrawerClosesAllMicsAndTheCameraMenuOpensMicSettings() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        try {
            room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
            RoomScreens.waitFor(room::isPresenterReady);
            RoomRightView drawer = (RoomRightView) room.getRightView();
            assertEquals("麦序", drawer.micListIcon.iconText);

            BackendServer server = BackendServer.shared();
            // The count is taken before the click so that the wait can check for exactly one new
            // VoiceMicSwitch call rather than any earlier ones.
            long before = server.store().calls().stream().filter(c -> c.contains(" VoiceMicSwitch ")).count();
            drawer.muteAllIcon.performClick();
            assertEquals("已关闭全部麦克", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            RoomScreens.waitFor(() -> server.store().calls().stream().filter(c -> c.contains(" VoiceMicSwitch ")).count() > before);
            assertEquals(before + 1, server.store().calls().stream().filter(c -> c.contains(" VoiceMicSwitch ")).count());

            drawer.localMuteIcon.performClick();
            assertEquals("您已全部静音", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            assertFalse(MicVoiceContext.getOrCreate(room).getVoiceEnabled());
            // Option 115 on the bottom bar is the own mic switch; it closes the own mic,
            // separately from the drawer's mute, which turns off the sound heard.
            room.getBottomHolder().findOptionView(115).performClick();
            assertEquals("您已闭麦", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            assertFalse(MicVoiceContext.getOrCreate(room).getSelfMicOpen());

            // The camera menu's mic-setting entry opens the mic setting dialog that is kept for
            // the room.
            room.createCameraSettingPopup().getContentView().findViewById(R.id.micSetting).performClick();
            assertTrue(ConnectMicSettingDialog.getOrCreate(room).isShowing());
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void goingLiveOnTheShownScreenEachBarControlIsOnScreenAndAFingerOnTheMicSwitchMutesIt() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        try {
            controller.visible();
            room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
            RoomScreens.waitFor(room::isPresenterReady); // the room's info came and its socket linked
            BackendServer server = BackendServer.shared();
            BooleanSupplier reported = () -> server.store().calls().stream().anyMatch(c -> c.contains("room/live/report user=" + me));
            // the live reports start with the socket, the first 5 s on (a wait runs 5 s at least)
            for (int i = 0; i < 2 && !reported.getAsBoolean(); i++) RoomScreens.waitFor(reported);
            assertTrue(reported.getAsBoolean());
            LiveBottomHolder bar = room.getBottomHolder();
            bar.setJoinMicState(true); // a second broadcaster joined: the own mic switch shows
            PhoneScreen.layOut(room.getWindow().getDecorView());
            // Every bar item on either side must either be hidden or lie within the phone screen
            // after layout.
            for (int side : new int[] {R.id.optionLeft, R.id.optionRight}) {
                ViewGroup items = bar.optionsLayout.findViewById(side);
                for (int i = 0; i < items.getChildCount(); i++) {
                    View item = items.getChildAt(i);
                    assertTrue("item " + item.getId() + " is off the screen", !item.isShown() || PhoneScreen.onScreen(item));
                }
            }
            ImageView mic = (ImageView) bar.findOptionView(115);
            assertEquals(R.drawable.bottom_colse_mic, shadowOf(mic.getDrawable()).getCreatedFromResId());
            int[] at = new int[2];
            mic.getLocationInWindow(at);
            // The tap point is the centre of the icon in window coordinates; for example, an icon
            // at (100, 1800) of size 60 by 60 gives (130, 1830).
            float x = at[0] + mic.getWidth() / 2f, y = at[1] + mic.getHeight() / 2f;
            View window = room.getWindow().getDecorView();
            // A down event at 0 ms and an up event at 50 ms at the same point form a tap, and it
            // goes through the window's dispatch so the hit test is real.
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // After the tap the icon switches drawable resource and the own mic is reported
            // closed.
            assertEquals(R.drawable.bottom_open_mic, shadowOf(mic.getDrawable()).getCreatedFromResId());
            assertFalse(MicVoiceContext.getOrCreate(room).getSelfMicOpen());
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void inThePreviewAFingerOnBeautyOpensTheBeautyPanelAtTheBottom() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        controller.visible();
        // In the preview, the tap on the beauty button must land on screen and open the panel kept
        // by the room's FaceUnity model.
        PhoneScreen.tap(room.getWindow().getDecorView(), room.getRoomVideoPreview().findViewById(R.id.mOpenBeautyIv));
        FaceUnityDialog dialog = FaceUnityModel.Companion.getOrCreate(room).getDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        View panel = dialog.getFaceUnityView();
        // the dialog's window, full width, wraps the panel's height: the panel shows with its page row
        assertTrue(PhoneScreen.onScreen(panel));
    }

    @Test
    public void takenOffTheOfficialMicTheBroadcasterIsToldAndGoesLiveAgain() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        try {
            room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
            RoomScreens.waitFor(room::isPresenterReady);
            BackendServer server = BackendServer.shared();
            // Only calls made after this index are searched, so stops and starts from opening the
            // room are not counted.
            int callsBefore = server.store().calls().size();

            room.sendMessage("OffMic", "{\"broad\":{\"userId\":" + me + "}}");
            RoomScreens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.cq.res.lib.widget.ConfirmDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            com.cq.res.lib.widget.ConfirmDialog told = (com.cq.res.lib.widget.ConfirmDialog) ShadowDialog.getLatestDialog();
            assertEquals("您已被官方抱下麦，即将回到直播间直播",
                    ((TextView) told.findViewById(R.id.dialog_content_text)).getText().toString());
            // The message takes the room out of the ready state until the broadcaster confirms.
            assertFalse(room.isPresenterReady());

            told.findViewById(R.id.dialog_sure).performClick();
            RoomScreens.waitFor(room::isPresenterReady);
            List<String> calls = server.store().calls().subList(callsBefore, server.store().calls().size());
            int stop = -1, start = -1;
            // stop ends as the index of the last stopLive, and start is recorded only after some
            // stop has been seen. So start > stop holds only if a startLive follows the last
            // stopLive.
            for (int i = 0; i < calls.size(); i++) {
                if (calls.get(i).contains("room/live/stopLive user=" + me)) stop = i;
                if (stop >= 0 && calls.get(i).contains("room/live/startLive user=" + me)) start = i;
            }
            assertTrue(calls.toString(), stop >= 0 && start > stop);
            assertEquals(me, room.getRoomId());
            assertTrue(room.isPresenterReady());
        } finally {
            room.presenter.closeSocket();
        }
    }

    /**
     * Returns the text of a shown confirm dialog, or an empty string when none is showing, so that
     * callers can poll on it.
     */
    private static String shownDialogText() {
        return ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_text)).getText().toString() : "";
    }

    @Test
    public void onTheShownScreenARefusedLiveReportTellsTheLiveWasInterrupted() throws Exception {
        BackendServer server = BackendServer.shared();
        // The backend's own report route is read out by reflection so the finally block can
        // restore it for later tests.
        Api ownReport = ReflectionHelpers.<Map<String, Api>>getField(server, "routes").get("room/live/report");
        RoomLiveActivity room = openOwnRoom();
        // The handler is installed after the room opens, so only errors from going live onward are
        // collected.
        List<Throwable> uncaught = RoomScreens.uncaughtErrors();
        // Every live report is now refused with this error code.
        server.route("room/live/report", c -> { throw new ApiError(552041, "直播已中断"); });
        try {
            controller.visible();
            room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
            // the first report goes 5 s on (a wait runs 5 s at least)
            for (int i = 0; i < 3 && shownDialogText().isEmpty(); i++) RoomScreens.waitFor(() -> !shownDialogText().isEmpty());
            assertEquals("您的直播已中断，请重新开播", shownDialogText());
            // the RTC SDK makes no engine on the JVM: its own thread's failure to set up the room's engine may come late on a
            // busy machine, and is not the report's
            uncaught.removeIf(e -> String.valueOf(e.getMessage()).contains("\"rtcEngine\" is null"));
            // Apart from the engine failure removed above, the refused report must not end in an
            // unhandled error.
            assertEquals(List.of(), uncaught);
        } finally {
            server.route("room/live/report", ownReport);
            room.presenter.closeSocket();
        }
    }

    @Test
    public void onTheShownScreenThePkAndOfficialRoomCountdownsTick() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        List<Throwable> uncaught = RoomScreens.uncaughtErrors();
        try {
            controller.visible();
            room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
            RoomScreens.waitFor(room::isPresenterReady);
            // a broadcaster links (its voice switch is sent once the socket is linked), then asks for a PK
            room.sendMessage("MicSuccessV2", "{\"userId\":" + (me + 1) + ",\"nickName\":\"对手\",\"pullUrl\":\"\"}");
            room.sendMessage("JoinMic", "{\"time\":30,\"nickName\":\"对手\",\"avatar\":\"\"}");
            TextView pk = room.getBottomHolder().findOptionView(123).findViewById(R.id.tv_num);
            // Option 123 shows the PK countdown; two digits starting with 2 mean it has begun
            // counting down from the 30 s sent.
            RoomScreens.waitFor(() -> pk.getText().toString().matches("2\\d"));
            assertTrue(pk.getText().toString(), pk.getText().toString().matches("2\\d"));

            // The own broadcaster is called to room me + 1000 with 30 s. The dialog text must show
            // a count of 2x seconds, which means the countdown ticked.
            room.sendMessage("PullMic", "{\"userId\":" + me + ",\"roomId\":" + (me + 1000) + ",\"time\":30}");
            RoomScreens.waitFor(() -> shownDialogText().matches("亲爱的主播，您将在2\\d秒后到官方房参加活动[\\s\\S]*"));
            assertTrue(shownDialogText(), shownDialogText().matches("亲爱的主播，您将在2\\d秒后到官方房参加活动[\\s\\S]*"));
            assertEquals(List.of(), uncaught);
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void onTheShownScreenTheDrawersMuteEntryReadsAsTheSoundItMutes() throws Exception {
        RoomLiveActivity room = openOwnRoom();
        try {
            controller.visible();
            room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
            RoomScreens.waitFor(room::isPresenterReady);
            View window = room.getWindow().getDecorView();
            PhoneScreen.tap(window, room.getBottomHolder().findOptionView(124)); // 更多 opens the drawer
            ControlIconView mute = ((RoomRightView) room.getRightView()).localMuteIcon;
            // the drawer slides in frame by frame as the window draws
            android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    PhoneScreen.WIDTH, PhoneScreen.HEIGHT, android.graphics.Bitmap.Config.ARGB_8888));
            // Each poll draws the window into the bitmap, because the drawer advances by a frame
            // per draw; the loop ends once the drawer is open and the mute entry is on screen.
            RoomScreens.waitFor(() -> {
                window.draw(frame);
                return room.getDrawerLayout().isDrawerOpen(android.view.Gravity.END) && PhoneScreen.onScreen(mute);
            });
            // it mutes what the broadcaster hears (the bar's own mic switch is 闭麦)
            assertEquals("静音", mute.textView.getText().toString());
            PhoneScreen.tap(window, mute);
            // The tap turns off the voice that is heard and relabels the entry to offer unmuting.
            assertFalse(MicVoiceContext.getOrCreate(room).getVoiceEnabled());
            assertEquals("取消静音", mute.textView.getText().toString());
            // The whole list of shown toasts is searched, because a later toast may have replaced
            // the latest one.
            assertTrue(shadowOf(room.getApplication()).getShownToasts().stream()
                    .anyMatch(t -> t.getView() instanceof TextView && "您已全部静音".equals(((TextView) t.getView()).getText().toString())));
        } finally {
            room.presenter.closeSocket();
        }
    }
}
