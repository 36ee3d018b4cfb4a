/*
 * Opens watch rooms, pushes socket messages into them and inspects the chat adapter's message list
 * and its rendered rows. The first test checks which message kinds become rows and how pure mode
 * filters plain chats; it saves the global pure-mode flag and puts it back. The second test lays
 * out several users' rows on a phone-size screen, checks that they do not overlap and taps each
 * one to reach that user's card. The helpers build chat JSON, find a user's newest row and collect
 * every text in a view tree.
 */
package com.galnotec.live.room.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;

import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.dorraro.base.bottom.chat.list2.view.ChatItemView;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.chat.chatbean.ChatMsg;
import com.galnotec.live.room.chat2.item.UIChatMsg;
import com.galnotec.live.room.chat2.item.UIJoinRoomMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Public chat rows: the room's socket messages become rows through their builders, stacked, each opening its own user; pure mode hides the plain ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatManagerTest {

    private static String chat(long userId, String text, int showType) {
        // showType is the field pure mode filters on; the tests send 0 for a normal chat and 1 for
        // a plain one.
        return "{\"user\":{\"userId\":" + userId + ",\"nickName\":\"alice\"},\"msg\":\"" + text + "\",\"showType\":" + showType
                + ",\"textInfo\":{\"text\":\"" + text + "\",\"textType\":\"chat\"}}";
    }

    private static int rowOf(List<UIMsg> rows, Store.User user) {
        // Scans from the end so the user's newest ChatMsg row wins, and returns -1 when the user
        // has no chat row; the stacking test waits on that.
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i).data instanceof ChatMsg && ((ChatMsg) rows.get(i).data).getUser().getUserId() == user.userId) return i;
        }
        return -1;
    }

    private static String texts(View view) {
        // A TextView adds its text plus a newline, a ViewGroup adds its children's text in order,
        // and any other view adds nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void socketMessagesBecomeRowsAndPureModeHidesPlainOnes() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("chatrows");
        // The pure-mode flag is global and stored, so its value is saved here and put back in
        // finally.
        boolean pure = ChatManager.isPureModel();
        try {
            List<UIMsg> rows = room.getBottomHolder().chatContainer.adapter.messages;
            int before = rows.size();
            room.sendMessage("ChatMsg", chat(77, "hello", 0));
            // Messages are handled asynchronously, so the test waits for the list to grow before
            // reading the last row.
            RoomScreens.waitFor(() -> rows.size() > before);
            UIChatMsg row = (UIChatMsg) rows.get(rows.size() - 1);
            assertEquals("hello", ((ChatMsg) row.data).getMsg());
            assertEquals(77, ((ChatMsg) row.data).getUser().getUserId());

            // a level 5 user's join is a row; a plain visitor's join is not (it has its own banner)
            room.sendMessage("RoomJoin", "{\"userId\":78,\"nickName\":\"bob\",\"level\":5,\"showJoinMsg\":1}");
            RoomScreens.waitFor(() -> rows.get(rows.size() - 1) instanceof UIJoinRoomMsg);
            assertEquals(UIJoinRoomMsg.class, rows.get(rows.size() - 1).getClass());
            RoomTextConfig.instance = null; // the app's own default text config (another test may have put its own)
            String joinText = texts(AppSetup.row(room.getBottomHolder().chatContainer.recyclerView, rows.size() - 1));
            assertTrue(joinText, joinText.contains("bob 进入房间"));
            int joined = rows.size();
            room.sendMessage("RoomJoin", "{\"userId\":79,\"nickName\":\"carl\",\"level\":0,\"showJoinMsg\":1}");
            // Idling the main looper runs every posted task, so an unchanged size means the level
            // 0 join was dropped and is not still pending.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(joined, rows.size());
            // a management message whose payload does not parse is no row
            room.sendMessage("ChatManage", "{\"time\":\"soon\"}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(joined, rows.size());

            // a plain (showType 1) row is left out in pure mode and shown once pure mode is off, which is kept
            if (!ChatManager.isPureModel()) ChatManager.togglePureModel();
            int count = rows.size();
            room.sendMessage("ChatMsg", chat(77, "plain", 1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(count, rows.size());
            ChatManager.togglePureModel();
            // The toggle is written to the store under KeyPureModel, not only held in memory.
            assertFalse(ChatManager.store.getBool("KeyPureModel", true));
            room.sendMessage("ChatMsg", chat(77, "plain", 1));
            RoomScreens.waitFor(() -> rows.size() > count);
            assertEquals("plain", ((ChatMsg) rows.get(rows.size() - 1).data).getMsg());
        } finally {
            if (ChatManager.isPureModel() != pure) ChatManager.togglePureModel();
            room.presenter.closeSocket();
        }
    }

    /** Two users' chats and the viewer's own show as rows one above the other; a tap on each opens its own user's card. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void chatRowsStackAndATapOpensThatRowsUser() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("chatstack-" + System.nanoTime());
        try {
            Store store = BackendServer.shared().store();
            Store.User me = store.user(FUser.INSTANCE.getUserId()), amy = store.newUser(), ben = store.newUser();
            for (Store.User u : new Store.User[]{amy, ben}) {
                room.sendMessage("ChatMsg", "{\"user\":{\"userId\":" + u.userId + ",\"nickName\":\"" + u.nickName + "\"},\"msg\":\"hi\",\"textInfo\":{\"text\":\"" + u.nickName + "：hi\"}}");
            }
            ((EditText) room.findViewById(R.id.mEditText)).setText("me too");
            // The viewer's own chat is typed into the room's input and sent with its button, so it
            // takes the same path as a real message.
            room.findViewById(R.id.mSendBtn).performClick();
            List<UIMsg> rows = room.getBottomHolder().chatContainer.adapter.messages;
            Store.User[] users = {amy, ben, me};
            // Waits until each of the three users has a chat row, in any order.
            RoomScreens.waitFor(() -> Arrays.stream(users).allMatch(u -> rowOf(rows, u) >= 0));
            PhoneScreen.show(room, "chat-rows");
            RecyclerView list = room.getBottomHolder().chatContainer.recyclerView;
            List<Rect> seen = new ArrayList<>();
            for (Store.User u : users) {
                TextView text = ((ChatItemView) list.findViewHolderForAdapterPosition(rowOf(rows, u)).itemView).getChatTv();
                int[] at = new int[2];
                text.getLocationInWindow(at);
                Rect rect = new Rect(at[0], at[1], at[0] + text.getWidth(), at[1] + text.getHeight());
                // Each text must be on screen and overlap none of the rects seen so far, which
                // shows the rows are stacked and not drawn over one another.
                assertTrue(PhoneScreen.onScreen(text) && seen.stream().noneMatch(r -> Rect.intersects(r, rect)));
                assertEquals(Color.WHITE, text.getCurrentTextColor());
                seen.add(rect);
                long t = SystemClock.uptimeMillis();
                // A down and an up 50 ms apart at the text's centre make a tap routed through the
                // activity's touch dispatch instead of a direct click.
                room.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
                room.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
                shadowOf(Looper.getMainLooper()).idle();
                if (u != me) { // another user's row opens the user popup, whose card item opens the card
                    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.click_card).performClick();
                }
                ArchivesDialog card = (ArchivesDialog) ShadowDialog.getLatestDialog();
                // The card loads its user asynchronously, so the test waits until the card's
                // window text holds the nickname before asserting and dismissing it.
                RoomScreens.waitFor(() -> texts(card.getWindow().getDecorView()).contains(u.nickName));
                assertTrue(u.nickName, card.isShowing() && texts(card.getWindow().getDecorView()).contains(u.nickName));
                card.dismiss();
            }
        } finally {
            room.presenter.closeSocket();
        }
    }
}
