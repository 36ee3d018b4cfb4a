/*
 * Runs two broadcasters against the test backend. One is the app's live room screen built with
 * Robolectric; the other is an Other holding only a raw room socket that records what it hears and
 * sends fc-tagged messages. Gestures are taps routed through the window at phone size, and every
 * asynchronous result is awaited with RoomScreens.waitFor before it is asserted. Each test starts
 * the Other first, then the room screen, and adjusts the backend's PK timings where needed. Its
 * finally block restores those timings and closes both rooms through leave.
 */
package com.cq.room.pk.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.env.view.AppEnvironment;
import com.cq.room.pk.play.ui.data.MicItem;
import com.cq.room.pk.play.ui.dialog.MicPKStateDialog;
import com.cq.room.pk.play.ui.dialog.PkPlayInDialog;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.utils.WboRequestUtils;
import com.galnotec.live.pk.view.PKPanelLayout;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.live.RoomLiveActivity;
import com.galnotec.socket.SocketModel;
import com.rensano.backend.BackendServer;
import com.rensano.backend.UserMarketApis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Two broadcasters on air: one finds the other from the bar's PK item and invites to link, the other answers on its screen; a PK between linked rooms scores the gifts of each room and ends with its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class BroadcasterPkTest {

    /** The other broadcaster: on air, with its room link (the app's SocketModel) open and what it hears kept. */
    static final class Other {
        /**
         * The user id fetched after login; it also serves as this broadcaster's room id in the
         * connect parameters.
         */
        long id;
        String nick;
        final SocketModel link = new SocketModel();
        /**
         * Synchronized because the socket's receiver adds to it while the test thread reads it;
         * last() also holds its lock for the whole scan.
         */
        final List<JSONObject> heard = Collections.synchronizedList(new ArrayList<>());

        /**
         * Logs this user in, reads its id, starts its live session and takes its nickname from the
         * backend store, then opens the room socket and waits for it to connect. The tests call it
         * before onAir, which logs in the screen's own user afterwards.
         */
        static Other onAir(String name) throws Exception {
            Other o = new Other();
            RoomTestBackend.loggedIn(name);
            o.id = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
            LiveModel.getInstance().startLive("").blockingFirst();
            o.nick = BackendServer.shared().store().user(o.id).nickName;
            o.link.setReceiver(o.heard::add);
            // The parameter supplier puts this broadcaster's id in both roomId and userId, so the
            // socket joins its own room.
            o.link.connect(AppEnvironment.pointAtStandIn(UrlDomainConstants.ROOM_CHATSOCKET_IP_PORT), () -> {
                Map<String, String> p = new HashMap<>();
                p.put("roomId", String.valueOf(o.id));
                p.put("userId", String.valueOf(o.id));
                return WboRequestUtils.wrapParams(p);
            });
            RoomScreens.waitFor(o.link::isConnected);
            return o;
        }

        /**
         * kv alternates keys and values: send("JoinMic", "broadId", 7) emits {fc: JoinMic,
         * broadId: 7}. An odd-length kv throws ArrayIndexOutOfBoundsException, and a non-String
         * key throws ClassCastException.
         */
        void send(String fc, Object... kv) {
            Map<String, Object> m = new HashMap<>();
            m.put("fc", fc);
            for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
            link.emit(m);
        }

        /** The last message of this fc heard, waiting for one. */
        JSONObject heard(String fc) throws Exception {
            // Waits until a matching message exists, then returns its "result" object;
            // getJSONObject throws if that key is missing.
            RoomScreens.waitFor(() -> last(fc) != null);
            return last(fc).getJSONObject("result");
        }

        JSONObject last(String fc) {
            synchronized (heard) {
                // Scanning from the newest end means a repeated fc yields its latest message; null
                // when none matched.
                for (int i = heard.size() - 1; i >= 0; i--) if (fc.equals(heard.get(i).optString("fc"))) return heard.get(i);
            }
            return null;
        }
    }

    /**
     * Set by onAir, so leave runs down the same screen; one room screen per test.
     */
    private org.robolectric.android.controller.ActivityController<RoomLiveActivity> controller;

    /** The room left as a broadcaster leaves it: its link closed, the screen gone (its countdowns with it). */
    private void leave(RoomLiveActivity room, Other other) {
        // The screen's socket is closed, then the activity is paused, stopped and destroyed, then
        // the other broadcaster's socket is closed.
        room.presenter.closeSocket();
        controller.pause().stop().destroy();
        other.link.close();
    }

    /**
     * Logs in as name, starts the room from a bare activity and builds RoomLiveActivity from the
     * intent that start queued, then starts the live session and waits for the presenter.
     */
    private RoomLiveActivity onAir(String name) throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn(name);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartRoomPresenter.startRoom(home);
        controller = Robolectric.buildActivity(RoomLiveActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        RoomLiveActivity room = controller.get();
        // The result callback ignores code and message; readiness is awaited separately below.
        room.presenter.startLive2((code, msg) -> Unit.INSTANCE);
        RoomScreens.waitFor(room::isPresenterReady);
        // the room link brings the play entries: the bar's PK item knows that no play goes on
        RoomScreens.waitFor(() -> PkPlayController.get(room).getTypeId() == -1);
        // -1 is the play type that later steps wait to see again once an invite ends or is
        // cancelled.
        assertEquals(-1, PkPlayController.get(room).getTypeId());
        return room;
    }

    /** A finger's tap on the view, in its window laid out at phone size. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(500); // a finger's pace: the app's buttons take one tap in 500 ms
        View root = view.getRootView();
        // A root that is not laid out yet, or is still at full phone height, is laid out at phone
        // size so the coordinates computed below are real; roots of other heights are left as they
        // are.
        if (root.getHeight() == 0 || root.getHeight() == PhoneScreen.HEIGHT) PhoneScreen.layOut(root);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates: a 100x40 view at (20, 600) is tapped at
        // (70, 620).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // Down at time 0 and up at 50 ms are sent to the root, so parent views handle the touch as
        // for a finger; idling afterwards runs whatever the click posted.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean toasted(String text) {
        // Checks only the latest toast; its view is cast to TextView.
        return ShadowToast.getLatestToast() != null && text.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** The state dialog's buttons show whole within its 200dp window. */
    private static void assertButtonsFit(Dialog dialog, String png, int... ids) throws Exception {
        View decor = dialog.getWindow().getDecorView();
        PhoneScreen.show(decor, png);
        for (int id : ids) {
            View b = dialog.findViewById(id);
            int[] at = new int[2];
            b.getLocationInWindow(at);
            // A hidden button passes; a shown one must end within the window's height attribute.
            // With a height of 600 px, a button at y 560 that is 48 tall ends at 608 and fails.
            assertTrue(png + " button cut off", !b.isShown() || at[1] + b.getHeight() <= dialog.getWindow().getAttributes().height);
        }
    }

    private static List<Long> listed(PkPlayInDialog dialog) {
        List<Long> ids = new ArrayList<>();
        // User ids in adapter order; the tests use indexOf on this list as the recycler child
        // position to tap.
        for (MicItem item : dialog.getAdapter().getData()) ids.add(item.getUserId());
        return ids;
    }

    @Test
    public void fromTheBarABroadcasterFindsAnotherInvitesToLinkAndHearsTheAnswer() throws Exception {
        Other b = Other.onAir("pk-link-b");
        RoomLiveActivity room = onAir("pk-link-a");
        try {
            // Bar option 123 opens the PK list dialog, which is then found by its fragment tag.
            tap(room.getBottomHolder().findOptionView(123));
            PkPlayInDialog dialog = (PkPlayInDialog) room.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog");
            // The list fills asynchronously, so B must appear in it before the assertion.
            RoomScreens.waitFor(() -> listed(dialog).contains(b.id));
            assertTrue(listed(dialog).contains(b.id));
            // Searching with an empty field only toasts a prompt to enter an ID or nickname.
            tap(dialog.binding.tvSearch);
            assertTrue(toasted("请输入您要搜索的主播ID或昵称"));
            // A name that matches nobody leaves a no-results description instead of a list.
            dialog.binding.editSearch.setText("没有这个主播");
            tap(dialog.binding.tvSearch);
            RoomScreens.waitFor(() -> dialog.binding.tvDes.getText().toString().startsWith("没有搜索到结果"));
            assertTrue(dialog.binding.tvDes.getText().toString().startsWith("没有搜索到结果"));
            dialog.binding.editSearch.setText(b.nick);
            tap(dialog.binding.tvSearch);
            // Searching by B's exact nickname narrows the list to B alone.
            RoomScreens.waitFor(() -> listed(dialog).equals(Collections.singletonList(b.id)));
            assertEquals(Collections.singletonList(b.id), listed(dialog));
            PhoneScreen.show(dialog.getDialog().getWindow().getDecorView(), "pk-search");
            // Tapping the only row's mic button invites B to link.
            tap(dialog.binding.recyclerView.getChildAt(0).findViewById(R.id.tv_mic));

            // B is asked with the countdown; A waits with its own
            assertEquals(room.getRoomId(), b.heard("InviteMic").getLong("fqUserId"));
            MicPKStateDialog wait = PkPlayController.get(room).getStateDialog();
            RoomScreens.waitFor(wait::isShowing);
            // The countdown starts near 15 s; accepting 14s or 15s allows for a second passing
            // before the check.
            assertTrue(((TextView) wait.findViewById(R.id.tv_countdown)).getText().toString().matches("1[45]s"));
            assertButtonsFit(wait, "pk-link-invite", R.id.tv_cancel);
            // B refuses over its socket, and A shows the refusal toast.
            b.send("NoMic");
            RoomScreens.waitFor(() -> toasted("对方拒绝了你的连麦"));
            assertTrue(toasted("对方拒绝了你的连麦"));

            // a random match asks a free broadcaster on air; A cancels it
            tap(room.getBottomHolder().findOptionView(123));
            // The random-match button shows the same state dialog while it waits.
            tap(((PkPlayInDialog) room.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog")).binding.tvRandomMic);
            RoomScreens.waitFor(wait::isShowing);
            tap(wait.findViewById(R.id.tv_cancel));
            // Cancelling returns the play type to -1.
            RoomScreens.waitFor(() -> PkPlayController.get(room).getTypeId() == -1);
            assertEquals(-1, PkPlayController.get(room).getTypeId());

            // asked again, B accepts: both rooms link, each with the other's stream
            b.heard.clear();
            tap(room.getBottomHolder().findOptionView(123));
            PkPlayInDialog again = (PkPlayInDialog) room.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog");
            RoomScreens.waitFor(() -> listed(again).contains(b.id));
            // The reopened dialog's window is laid out at phone size so getChildAt finds B's row.
            PhoneScreen.layOut(again.getDialog().getWindow().getDecorView());
            tap(again.binding.recyclerView.getChildAt(listed(again).indexOf(b.id)).findViewById(R.id.tv_mic));
            b.heard("InviteMic");
            b.send("YesMic");
            // Once B answers YesMic, A's room info records B as the linked broadcaster, with a
            // pull address ending in /live/<B's id>.flv.
            RoomScreens.waitFor(() -> room.getRoomInfo().getBroad().getJoinMicBroadId() == b.id);
            assertEquals(b.id, room.getRoomInfo().getBroad().getJoinMicBroadId());
            assertTrue(room.getRoomInfo().getBroad().getJoinMicPullUrl().endsWith("/live/" + b.id + ".flv"));
            assertEquals(room.getRoomId(), b.heard("MicSuccessV2").getLong("userId"));

            // A ends the link from the PK item, confirmed: both rooms hear it
            RoomScreens.waitFor(() -> PkPlayController.get(room).getState() == 2);
            tap(room.getBottomHolder().findOptionView(123));
            tap(PkPlayController.get(room).getMic2PkDialog().findViewById(R.id.tv_mic_cancel));
            // Ending the link asks for confirmation; the confirm button belongs to the latest
            // dialog shown.
            tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.rensano.android.activity.R.id.dialog_sure));
            b.heard("OutMicV2");
            // joinMicBroadId back at 0 shows A no longer links to anyone after B hears OutMicV2.
            RoomScreens.waitFor(() -> room.getRoomInfo().getBroad().getJoinMicBroadId() == 0);
            assertEquals(0, room.getRoomInfo().getBroad().getJoinMicBroadId());
        } finally {
            // Runs even when an assertion fails, so neither socket nor the screen carries into
            // later tests.
            leave(room, b);
        }
    }

    @Test
    public void anInviteNobodyAnswersEndsWithItsCountdownAndBothBroadcastersMayInviteAgain() throws Exception {
        BackendServer server = BackendServer.shared();
        // A 2 s invite countdown keeps the wait for it to run out short; finally restores 15.
        server.pk.inviteSeconds = 2;
        Other a = Other.onAir("pk-late-a");
        RoomLiveActivity room = onAir("pk-late-b");
        PkPlayController pk = PkPlayController.get(room);
        try {
            // A asks B's room to link; B's state dialog shows and, with nobody answering, closes
            // after 2 s with the play type back at -1.
            a.send("JoinMic", "broadId", room.getRoomId());
            MicPKStateDialog ask = pk.getStateDialog();
            RoomScreens.waitFor(ask::isShowing);
            RoomScreens.waitFor(() -> !ask.isShowing() && pk.getTypeId() == -1);

            // the PK item lists the broadcasters again, not the old request; B's invite reaches A
            tap(room.getBottomHolder().findOptionView(123));
            // The old request dialog stays closed; the item opens the broadcaster list instead.
            assertTrue(!ask.isShowing());
            PkPlayInDialog list = (PkPlayInDialog) room.getSupportFragmentManager().findFragmentByTag("#PkPlayInDialog");
            RoomScreens.waitFor(() -> listed(list).contains(a.id));
            PhoneScreen.show(list.getDialog().getWindow().getDecorView(), "pk-invite-ran-out");
            tap(list.binding.recyclerView.getChildAt(listed(list).indexOf(a.id)).findViewById(R.id.tv_mic));
            assertEquals(room.getRoomId(), a.heard("InviteMic").getLong("fqUserId"));
        } finally {
            // Restores the 15 s invite that the other tests' 14–15 s countdown checks expect.
            server.pk.inviteSeconds = 15;
            leave(room, a);
        }
    }

    @Test
    public void invitedTheBroadcasterAcceptsByFingerAndALinkedPkScoresGiftsAndEndsWithItsResult() throws Exception {
        BackendServer server = BackendServer.shared();
        // A 3 s PK and a 2000 minimum consumption; finally restores 300 and 1000.
        server.pk.pkSeconds = 3;
        server.pk.minConsume = 2000;
        Other a = Other.onAir("pk-play-a");
        RoomLiveActivity room = onAir("pk-play-b");
        PkPlayController pk = PkPlayController.get(room);
        try {
            a.send("JoinMic", "broadId", room.getRoomId());
            MicPKStateDialog ask = pk.getStateDialog();
            // Waits until the refuse button shows its countdown in parentheses, not just the
            // dialog.
            RoomScreens.waitFor(() -> ask.isShowing() && ((TextView) ask.findViewById(R.id.tv_turn_down)).getText().toString().startsWith("拒绝("));
            String refuse = ((TextView) ask.findViewById(R.id.tv_turn_down)).getText().toString();
            // Reads 拒绝(15) or 拒绝(14) depending on when the label is read.
            assertTrue(refuse, refuse.matches("拒绝\\(1[45]\\)"));
            assertButtonsFit(ask, "pk-link-asked", R.id.tv_turn_down, R.id.tv_agree);
            // B accepts by tapping agree rather than by a socket message.
            tap(ask.findViewById(R.id.tv_agree));
            RoomScreens.waitFor(() -> room.getRoomInfo().getBroad().getJoinMicBroadId() == a.id);
            assertEquals(a.id, room.getRoomInfo().getBroad().getJoinMicBroadId());
            assertEquals(room.getRoomId(), a.heard("MicSuccessV2").getLong("userId"));

            // linked, the PK item offers the PK; A accepts and the panel starts in both rooms
            RoomScreens.waitFor(() -> pk.getTypeId() == 2 && pk.getState() == 2);
            tap(room.getBottomHolder().findOptionView(123));
            assertTrue(pk.getMic2PkDialog().isShowing());
            PhoneScreen.show(pk.getMic2PkDialog().getWindow().getDecorView(), "pk-kinds");
            // The first tv_pk in the kinds list sends A a PlayPkBroadInvite, whose pkId A must
            // send back.
            tap(pk.getMic2PkDialog().findViewById(R.id.mRv).findViewById(R.id.tv_pk));
            String pkId = a.heard("PlayPkBroadInvite").getString("pkId");
            RoomScreens.waitFor(ask::isShowing);
            assertButtonsFit(ask, "pk-invite", R.id.tv_cancel);
            // chose 1 with the same pkId accepts; the panel inflating in B's room and A hearing
            // PlayPKHappy show the PK started in both rooms.
            a.send("PlayPkBroadChose", "chose", 1, "pkId", pkId);
            PKPanelLayout panel = room.findViewById(com.rensano.android.activity.R.id.mPkPanelLayout);
            RoomScreens.waitFor(panel::isViewInflated);
            assertTrue(panel.isViewInflated());
            assertEquals(pkId, a.heard("PlayPKHappy").getString("pkId"));

            // a gift in A's room moves A's score
            UserMarketApis.register(server).sellGift(1, "热门", 1001, "棒棒糖", 10);
            server.store().user(a.id).amount = 100;
            a.send("Gift", "goodsId", 1001, "number", 2, "receiverId", a.id);
            // 2 × 10 = 20 shows on the right-hand value, which in B's room is A's side.
            RoomScreens.waitFor(() -> "20".contentEquals(panel.rightValue.getText()));
            assertEquals("20", panel.rightValue.getText().toString());
            PhoneScreen.show(room, "pk-panel");

            // after the PK's time both rooms get the result: A won
            RoomScreens.waitFor(() -> panel.resultDialog != null && panel.resultDialog.isShowing());
            assertTrue(panel.resultDialog.isShowing());
            PhoneScreen.show(panel.resultDialog.getWindow().getDecorView(), "pk-result");
            // the card tells the PK's minimum consumption and the winner's gifts
            assertEquals("胜利主播未达到2000秀币消耗+20秀币", panel.resultDialog.tipText.getText().toString());
            // After the result, the panel is removed.
            RoomScreens.waitFor(() -> !panel.isViewInflated());
            assertTrue(!panel.isViewInflated());
            assertEquals(a.id, a.heard("PlayPkResultWindow").getLong("winId"));
        } finally {
            // Restores the backend's PK defaults for later tests.
            server.pk.pkSeconds = 300;
            server.pk.minConsume = 1000;
            leave(room, a);
        }
    }
}
