package com.galnotec.live.room.chat2;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dorraro.base.bottom.chat.input.ChatTypeConfig;
import com.dorraro.base.bottom.chat.input.ChatTypeItem;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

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
        RoomWatchActivity room = RoomTestBackend.watchRoom("chat-input-viewer");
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
        long sent = chatsSent(server);
        frame.findViewById(R.id.mSendBtn).performClick();
        waitFor(() -> chatsSent(server) == sent + 1);
        assertEquals(sent + 1, chatsSent(server));
        assertTrue(edit.getText().toString().isEmpty());
        ChatTypeConfig.getInstance().setItems(null);
        room.presenter.closeSocket();
    }
}
