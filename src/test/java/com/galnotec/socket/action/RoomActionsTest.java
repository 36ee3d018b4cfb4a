/*
 * Drives a viewer room's socket-message handling from three entry points and checks the visible
 * result: the parsed path (`room.sendMessage` through `send`), the presenter's `dispatchFcMsg`,
 * and the receiver's `onReceive`, which can drop a message by its level limit. Each test opens its
 * own viewer room through `ViewerRoom.open`, feeds it messages, then reads user state on `FUser`,
 * room info, view extras, toasts or dialogs. `message` builds the raw envelope, and
 * `showing`/`find` search every still-open dialog by text. Rooms from earlier tests can keep their
 * dialogs up, which is why lookups go by text and not by the latest dialog alone.
 */
package com.galnotec.socket.action;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq2.user.lib.FUser;
import com.galnotec.live.activities.voice.GiftSoundPlayer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.room.fossamic.model.MicListModel;
import com.galnotec.room.zt.live2.model.MicVoiceContext;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.socket.action.parser.ActionParser;
import com.rensano.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

/** Room messages as the room's receiver and dispatch hand them to the Act handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomActionsTest {

    /**
     * Builds a raw envelope. Status 1 parses `result` as the JSON payload. Any other status parses
     * `result` as an int error code and sets errorMsg to "e" plus the code, so the error dialog
     * can be found by that text. For example, ("ChatManage", 0, "552254") gives fc ChatManage,
     * status 0, errorCode 552254, errorMsg "e552254". A non-numeric result with a status other
     * than 1 throws NumberFormatException.
     */
    private static JSONObject message(String fc, int status, String result) throws Exception {
        JSONObject json = new JSONObject().put("fc", fc).put("status", status);
        return status == 1 ? json.put("result", new JSONObject(result)) : json.put("errorCode", Integer.parseInt(result)).put("errorMsg", "e" + result);
    }

    private static void send(RoomWatchActivity room, String fc, String result) throws Exception {
        // Idling the main looper runs the work the handler posted, so the assertions that follow
        // see its effect without a `waitFor`.
        room.sendMessage(fc, result);
        ShadowLooper.idleMainLooper();
    }

    private static boolean dialogShows(String text) {
        return showing(text) != null;
    }

    /** The showing dialog with this text: rooms that earlier tests left open may show theirs after it. */
    private static Dialog showing(String text) {
        // The shown-dialogs list can still hold dialogs that were dismissed, so `isShowing` keeps
        // only the open ones.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) return dialog;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first `TextView` whose text contains `text` as a
     * substring, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void dispatchLoadsTheHandlerOfTheCodeAndSendsErrorsToOnError() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-dispatch");
        // An unknown code maps to the shared empty handler rather than null. A repeated lookup of
        // a known code gives back the same instance, so handlers are kept once loaded.
        assertSame(DefaultEmptyAct.INSTANCE, ActionParser.getAction("NoSuchCode"));
        assertTrue(ActionParser.getAction("ChatManage") instanceof ActChatManage);
        assertSame(ActionParser.getAction("ChatManage"), ActionParser.getAction("ChatManage"));

        room.presenter.dispatchFcMsg("ChatManage", message("ChatManage", 0, "552254"));
        waitFor(() -> dialogShows("e552254"));
        assertTrue(dialogShows("e552254"));
        // an expired session: a tip whose confirm leaves the room
        room.presenter.dispatchFcMsg("AuthError", message("AuthError", 0, "552097"));
        waitFor(() -> dialogShows("e552097"));
        // Clicks the confirm button of the most recent dialog, which is the expired-session tip
        // just waited for.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(room.isFinishing());
        assertFalse(room.presenter.isSocketConnected());
    }

    @Test
    public void theReceiverDispatchesOnlyMessagesForThisAudience() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-audience");
        long me = FUser.INSTANCE.getUserId();
        int level = FUser.INSTANCE.getLevel();
        String levelUp = "{\"user\":{\"userId\":" + me + ",\"level\":" + (level + 20) + "}}";
        // The climit "N-" with N one above the user's level excludes this user, so the receiver
        // drops the message and the level stays put. The next call uses "0-level", which includes
        // the user, and the +20 is applied.
        JSONObject forHigherLevels = message("ConLevelUp", 1, levelUp).put("limit", new JSONObject().put("climit", (level + 1) + "-"));
        room.presenter.getMsgReceiver().onReceive(forHigherLevels);
        assertEquals(level, FUser.INSTANCE.getLevel());

        room.presenter.getMsgReceiver().onReceive(message("ConLevelUp", 1, levelUp).put("limit", new JSONObject().put("climit", "0-" + level)));
        assertEquals(level + 20, FUser.INSTANCE.getLevel());
        // a level-up for someone else leaves the user's own level
        room.presenter.getMsgReceiver().onReceive(message("ConLevelUp", 1, "{\"user\":{\"userId\":" + (me + 1) + ",\"level\":3}}"));
        assertEquals(level + 20, FUser.INSTANCE.getLevel());
    }

    @Test
    public void aBanOrAKickEndsTheViewersStay() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-kick");
        long me = FUser.INSTANCE.getUserId();
        // `other` is the user, so the user is the one kicked and sees the dialog naming the
        // operator and the 5-minute duration. In the next message `operator` is the user, which
        // gives the success toast instead.
        send(room, "KickOutMsg", "{\"duration\":5,\"other\":{\"userId\":" + me + "},\"operator\":{\"userId\":1,\"nickName\":\"admin\"}}");
        assertTrue(dialogShows("你被admin踢出房间，5分钟之内不可再进入该直播间"));
        send(room, "KickOutMsg", "{\"duration\":5,\"other\":{\"userId\":1},\"operator\":{\"userId\":" + me + "}}");
        assertTrue(ViewerRoom.toasted("踢人成功"));

        send(room, "BlackUser", "{\"reason\":\"spam\",\"duration\":\"1 day\"}");
        assertFalse(room.presenter.isSocketConnected());
        assertFalse(LoginModel.isLoggedIn());
    }

    @Test
    public void balancesAndCountersFollowTheirMessages() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-balance");
        long me = FUser.INSTANCE.getUserId();
        send(room, "MoneyBalance", "{\"moneyBalance\":1234}");
        assertEquals(1234, FUser.INSTANCE.getMoney());
        send(room, "NobleChange", "{\"userId\":" + me + ",\"nobleLevel\":4}");
        // A noble change for another user id must not touch the user's own level, so the level
        // stays at the 4 sent before.
        send(room, "NobleChange", "{\"userId\":" + (me + 1) + ",\"nobleLevel\":7}");
        assertEquals(4, FUser.INSTANCE.getNobleLevel());
        send(room, "GuardStarCar", "{\"number\":3}");
        send(room, "JoyEggFreeTips", "{\"number\":2}");
        assertEquals(3, FUser.INSTANCE.getStore().getData().get("GuardV8Count"));
        assertEquals(2, FUser.INSTANCE.getStore().getData().get("JoyEggFreeCount"));
    }

    @Test
    public void aGiftOrPackGoodsRefusedForWantOfAGuardOffersTheGuard() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-guard-offer");
        room.presenter.dispatchFcMsg("Gift", message("Gift", 0, "552149"));
        waitFor(() -> dialogShows("e552149"));
        assertNotNull(find(showing("e552149").getWindow().getDecorView(), "立即开通"));
        // Dismissing matters because `dialogShows` would otherwise still find this dialog's 立即开通
        // button in the check at the end.
        showing("e552149").dismiss();
        room.presenter.dispatchFcMsg("UsePackGoods", message("UsePackGoods", 0, "553010"));
        waitFor(() -> dialogShows("e553010"));
        assertNotNull(find(showing("e553010").getWindow().getDecorView(), "立即开通"));
        showing("e553010").dismiss();
        // the other handler's code is not a guard offer here
        room.presenter.dispatchFcMsg("Gift", message("Gift", 0, "553010"));
        // The test expects no dialog to appear, so it idles once instead of waiting for a
        // condition that never comes true.
        ShadowLooper.idleMainLooper();
        assertFalse(dialogShows("立即开通"));
        room.presenter.closeSocket();
    }

    @Test
    public void theLiveStartsAndStopsForTheViewer() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-live");
        long broadId = BackendServer.shared().store().rooms.get(room.getRoomId()).broadId;
        // Giving the room the server's broadcaster id lets the LiveStop userId below match the
        // broadcaster.
        room.getRoomInfo().getBroad().setBroadId(broadId);
        send(room, "BroLevel", "{\"nowExp\":120,\"nextExp\":300}");
        assertEquals(120, room.getRoomInfo().getBroad().getNowExp());
        assertEquals(300, room.getRoomInfo().getBroad().getNextExp());
        send(room, "LiveStart", "{\"pullUrl\":\"rtmp://pull/1\",\"liveAppType\":2}");
        assertEquals(2, room.getRoomInfo().getRoom().getLiveAppType());
        assertNotNull(room.presenter.getPlayerSdk().getPlayer());
        // the broadcaster ends the live: the room's socket closes
        send(room, "LiveStop", "{\"userId\":" + broadId + ",\"leftTime\":0}");
        assertFalse(room.presenter.isSocketConnected());
    }

    @Test
    public void aLinkMicRequestIsShownAndItsRefusalClosesIt() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-link");
        send(room, "InviteMic", "{\"nickName\":\"host\",\"time\":10,\"fqUserId\":1,\"micTypeShow\":\"1\"}");
        assertTrue(dialogShows("host邀请你-连麦"));
        send(room, "MicRefuse", "{\"type\":0}");
        assertTrue(ViewerRoom.toasted("对方拒绝了你的连麦"));
        // The refusal closes the invite dialog, which is the latest one shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        send(room, "PullMic", "{\"userId\":1,\"roomId\":77,\"time\":3}");
        assertEquals(77, room.getRoomInfo().getBroad().getOtherRoomId());
    }

    @Test
    public void aGiftVoicePlaysItsClip() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-voice");
        String url = BackendServer.shared().baseUrl() + "/voice/gift.mp3";
        BackendServer.shared().putFile("/voice/gift.mp3", new byte[64]);
        // Robolectric's media player only prepares a source it has media info for. The 64 zero
        // bytes served are never decoded.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // a playable clip
        send(room, "GiftVoiceMsg", "{\"voiceUrl\":\"" + url + "\"}");
        assertTrue(GiftSoundPlayer.getInstance(room).playing);
    }

    @Test
    public void theDayRankKeepsOneEntryPerUserByAmount() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-rank");
        // the user's own join (above level 1: no join line) records whether they came as a guard
        send(room, "RoomJoin", "{\"userId\":" + FUser.INSTANCE.getUserId() + ",\"level\":5,\"isGuard\":1}");
        assertEquals(true, ViewExtraExtKt.getExtra(room, "SelfInRoomIsGuard"));
        send(room, "DayRankList", "{\"list\":[]}");
        // An empty list leaves the extra unset, so it stays null rather than an empty list.
        assertNull(ViewExtraExtKt.getExtra(room, "DayRunList"));
        // Trace: the list sets users 1(50) and 2(30). DayRank for 2 replaces its amount with 80
        // and moves it first. User 3 is new and goes in at 10. That gives 2(80), 1(50), 3(10), and
        // the size of 3 shows user 2 was not added twice.
        send(room, "DayRankList", "{\"list\":[{\"userId\":1,\"amount\":50},{\"userId\":2,\"amount\":30}]}");
        send(room, "DayRank", "{\"userId\":2,\"amount\":80}");
        send(room, "DayRank", "{\"userId\":3,\"amount\":10}");
        List<ContributionInfo> rank = (List<ContributionInfo>) ViewExtraExtKt.getExtra(room, "DayRunList");
        assertEquals(3, rank.size());
        assertEquals(2, rank.get(0).getUserId());
        assertEquals(80, rank.get(0).getAmount());
        assertEquals(1, rank.get(1).getUserId());
        assertEquals(3, rank.get(2).getUserId());
    }

    @Test
    public void theVoiceRoomMicQueueFollowsApplyOnAndOffMic() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("actions-mic");
        long me = FUser.INSTANCE.getUserId();
        MicListModel mics = MicListModel.get(room);
        send(room, "AddMicApply", "{\"userId\":" + me + "}");
        // While the room is not a voice room (type 4), the apply is ignored and the queue stays
        // empty.
        assertTrue(mics.getMicList().isEmpty());
        // the room info of a voice room (type 4)
        room.getRoomInfo().getRoom().setRoomType(4);
        send(room, "AddMicApply", "{\"userId\":" + me + "}");
        // An apply entry carries type 3, while a seated entry (VoiceOnMic) carries type 1.
        assertEquals(3, mics.getMicList().get(0).getType());
        assertTrue(ViewerRoom.toasted("您的上麦申请已提交"));

        send(room, "VoiceOnMic", "{\"userId\":" + (me + 1) + ",\"weight\":5}");
        assertEquals(me + 1, mics.getMicList().get(0).getUserId());
        assertEquals(1, mics.getMicList().get(0).getType());
        send(room, "VoiceMicSortChange", "{\"userId\":" + me + ",\"weight\":9}");
        // The weight of 9 beats the seated user's 5, so the user's apply moves to the front.
        // Cancelling it leaves only the seated user.
        assertEquals(me, mics.getMicList().get(0).getUserId());
        send(room, "CancelMicApply", "{\"userId\":" + me + "}");
        assertEquals(1, mics.getMicList().size());

        // the user's own seat (the queue is then asked of the server again)
        send(room, "VoiceOnMic", "{\"userId\":" + me + "}");
        assertTrue(MicVoiceContext.getOrCreate(room).getOnMic());
        send(room, "VoiceOffMic", "{\"userId\":" + me + "}");
        assertFalse(MicVoiceContext.getOrCreate(room).getOnMic());
    }
}
