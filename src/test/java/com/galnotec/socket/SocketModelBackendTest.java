/*
 * Connects two SocketModel links to the room chat socket with the same wrapped room parameters,
 * emits one VoiceSpeak from one of them, and expects both links to receive the hub's reply. Both
 * receivers write into one shared list. The process-wide security is swapped for a login-free one
 * and put back in finally, after both sockets close. Connection and delivery are polled in 50 ms
 * steps, at most 100 times, about five seconds.
 */
package com.galnotec.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.env.view.AppEnvironment;
import com.galnotec.live.app.utils.WboRequestUtils;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.ISecurity;
import com.rensano.base.auth.SecurityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The room socket (SocketModel with wrapped room parameters) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketModelBackendTest {

    @Test
    public void aRoomMessageReachesEveryLinkInTheRoom() throws Exception {
        BackendServer server = BackendServer.shared();
        // Saves the current security so the finally block can restore it for later tests.
        ISecurity security = SecurityUtils.security;
        SecurityUtils.setSecurity(RoomTestBackend.securityWithoutLogin("", "", server.getRc4Key()));
        // UrlDomainConstants reads the stand-in's host once per process; the path stays the room's.
        String url = AppEnvironment.pointAtStandIn(UrlDomainConstants.ROOM_CHATSOCKET_IP_PORT);
        // Receivers add from socket threads while the test thread polls the size, hence the
        // synchronized list.
        List<JSONObject> got = Collections.synchronizedList(new ArrayList<>());
        SocketModel sender = new SocketModel();
        SocketModel viewer = new SocketModel();
        try {
            for (SocketModel model : new SocketModel[]{sender, viewer}) {
                // Both links add to the same list, so got collects the sender's copy and the
                // viewer's copy.
                model.setReceiver(got::add);
                // connect takes the URL and a supplier of parameters for the handshake. Both links
                // join room 9.
                model.connect(url, () -> {
                    Map<String, String> room = new HashMap<>();
                    room.put("roomId", "9");
                    // the room's parameters wrapped as SocketPubParam wraps them
                    return WboRequestUtils.wrapParams(room);
                });
            }
            // Waits up to 100 × 50 ms for both handshakes before emitting; emitting earlier could
            // lose the viewer's copy.
            for (int i = 0; i < 100 && !(sender.isConnected() && viewer.isConnected()); i++) Thread.sleep(50);
            assertTrue(sender.isConnected() && viewer.isConnected());

            Map<String, Object> chat = new HashMap<>();
            chat.put("fc", "VoiceSpeak"); // a request the hub answers with its own fields
            chat.put("msg", "hello room");
            sender.emit(chat);
            for (int i = 0; i < 100 && got.size() < 2; i++) Thread.sleep(50);

            // Exactly two messages: one per link, the sender included.
            assertEquals(2, got.size());
            JSONObject message = got.get(0);
            assertEquals("VoiceSpeak", message.getString("fc"));
            assertEquals(1, message.getInt("status"));
            // The reply's result echoes the emitted msg and the roomId taken from the handshake
            // parameters.
            assertEquals("hello room", message.getJSONObject("result").getString("msg"));
            assertEquals("9", message.getJSONObject("result").getString("roomId"));
            // Both copies share one rowguid, so they are the same message delivered to two links.
            assertEquals(message.getString("rowguid"), got.get(1).getString("rowguid"));
        } finally {
            sender.close();
            viewer.close();
            SecurityUtils.setSecurity(security);
        }
    }
}
