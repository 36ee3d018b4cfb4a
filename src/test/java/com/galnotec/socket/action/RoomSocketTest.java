package com.galnotec.socket.action;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.room.zt.base.model.SocketSender;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A viewer's room socket: signed room parameters to the stand-in's hub, its answers dispatched to the Act handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomSocketTest {

    @Test
    public void aMuteSentFromTheRoomComesBackToItsHandler() throws Exception {
        RoomWatchActivity room = ViewerRoom.open("room-socket-viewer");
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        room.getMessageProcessor().subscribe(m -> seen.add(((JSONObject) m).optString("fc")));
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("targetUserId", BackendServer.shared().store().rooms.get(room.getRoomId()).broadId);
            param.put("type", 0);
            // as the user card's mute button (PowerManager.IPowerAction.CHAT_LIMIT) sends it: a viewer may not mute
            // the broadcaster, and the handler shows the refusal in a dialog (ActChatManage.onError, 552254)
            SocketSender.fromContext(room).sendRaw("ChatManage", param);
            waitFor(() -> seen.contains("ChatManage") && ShadowDialog.getLatestDialog() instanceof WBoDialog);
            assertEquals("没有权限", ((WBoDialog) ShadowDialog.getLatestDialog()).contentTextView.getText().toString());
            assertTrue(seen.contains("ChatManage"));
        } finally {
            room.presenter.closeSocket();
        }
        // the room hears of the closed link (SocketModelImpl.onDisconnected), after the link's own
        // connect message, which can come after the subscription
        waitFor(() -> seen.lastIndexOf("ASocket001") > seen.indexOf("ChatManage"));
        assertTrue(seen.lastIndexOf("ASocket001") > seen.indexOf("ChatManage"));
    }
}
