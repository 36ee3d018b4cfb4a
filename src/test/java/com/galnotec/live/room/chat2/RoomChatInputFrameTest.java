package com.galnotec.live.room.chat2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorraro.base.bottom.chat.input.ChatTypeConfig;
import com.dorraro.base.bottom.chat.input.ChatTypeItem;
import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import com.cq2.user.lib.FUser;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.live.room.chat.chatbean.ChatMsg;
import com.galnotec.live.room.chat2.item.UIChatMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The room's chat input: the chat type's word limit and the character filter, then the text goes over the room socket. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomChatInputFrameTest {

    private static long chatsSent(BackendServer server) {
        // on the room's own link: the chat or the voice socket, as its room info says
        return server.store().calls().stream().filter(c -> c.startsWith("SOCKET /") && c.contains(" Chat user=")).count();
    }

    @Test
    public void limitsAndFiltersTheTextThenSendsItToTheRoom() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("chat-input-" + System.nanoTime());
        BackendServer server = BackendServer.shared();
        List<ChatTypeItem> types = new ArrayList<>();
        types.add(ChatTypeItem.getDefault(ChatTypeItem.CHAT_SAY));
        types.get(0).setWordLimit(5);
        ChatTypeConfig.getInstance().setItems(types);

        // the input area of the room's content fragment (video_center_fragment), on the room
        RoomChatInputFrame frame = new RoomChatInputFrame(room, null);
        frame.setChatText(null);
        frame.setChatType(ChatTypeItem.CHAT_SAY);
        EditText edit = frame.findViewById(R.id.mEditText);
        edit.setText("你好啊朋友们大家好");
        assertEquals("你好啊朋友", edit.getText().toString());
        edit.setText("");
        edit.append("<");
        assertEquals("", edit.getText().toString());
        assertFalse(frame.findViewById(R.id.mSendBtn).isEnabled());

        edit.setText("你好");
        long sentBefore = chatsSent(server);
        frame.findViewById(R.id.mSendBtn).performClick();
        waitFor(() -> chatsSent(server) == sentBefore + 1);
        assertEquals(sentBefore + 1, chatsSent(server));
        assertTrue(edit.getText().toString().isEmpty());
        // the room answers it as a chat row, the sender's own included
        List<UIMsg> rows = room.getBottomHolder().chatContainer.adapter.messages;
        waitFor(() -> rows.stream().anyMatch(r -> r instanceof UIChatMsg && "你好".equals(((ChatMsg) r.data).getMsg())));
        ChatMsg row = (ChatMsg) rows.stream().filter(r -> r instanceof UIChatMsg).reduce((a, b) -> b).get().data;
        assertEquals(FUser.INSTANCE.getUserId(), row.getUser().getUserId());
        ChatTypeConfig.getInstance().setItems(null);
        room.presenter.closeSocket();
    }
}
