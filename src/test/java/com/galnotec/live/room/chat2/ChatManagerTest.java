package com.galnotec.live.room.chat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cq.business.AppSetup;

import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.chat.chatbean.ChatMsg;
import com.galnotec.live.room.chat2.item.UIChatMsg;
import com.galnotec.live.room.chat2.item.UIJoinRoomMsg;
import com.galnotec.live.room.optimization.config.RoomTextConfig;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Public chat rows: the room's socket messages become rows through their builders; pure mode hides the plain ones. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ChatManagerTest {

    private static String chat(long userId, String text, int showType) {
        return "{\"user\":{\"userId\":" + userId + ",\"nickName\":\"alice\"},\"msg\":\"" + text + "\",\"showType\":" + showType
                + ",\"textInfo\":{\"text\":\"" + text + "\",\"textType\":\"chat\"}}";
    }

    private static String texts(View view) {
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
        boolean pure = ChatManager.isPureModel();
        try {
            List<UIMsg> rows = room.getBottomHolder().chatContainer.adapter.messages;
            int before = rows.size();
            room.sendMessage("ChatMsg", chat(77, "hello", 0));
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
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(joined, rows.size());

            // a plain (showType 1) row is left out in pure mode and shown once pure mode is off, which is kept
            if (!ChatManager.isPureModel()) ChatManager.togglePureModel();
            int count = rows.size();
            room.sendMessage("ChatMsg", chat(77, "plain", 1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(count, rows.size());
            ChatManager.togglePureModel();
            assertFalse(ChatManager.store.getBool("KeyPureModel", true));
            room.sendMessage("ChatMsg", chat(77, "plain", 1));
            RoomScreens.waitFor(() -> rows.size() > count);
            assertEquals("plain", ((ChatMsg) rows.get(rows.size() - 1).data).getMsg());
        } finally {
            if (ChatManager.isPureModel() != pure) ChatManager.togglePureModel();
            room.presenter.closeSocket();
        }
    }
}
