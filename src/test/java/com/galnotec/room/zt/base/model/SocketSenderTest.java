/*
 * Covers SocketSender. The test shows how each command becomes one map with its own fc and fields,
 * what sender is used outside a room, and a full round trip through a live room. In that round
 * trip the chat command leaves on the room's socket and its echo arrives in the room's message
 * processor.
 */
package com.galnotec.room.zt.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The room's socket commands: one map keyed fc each, handed to the room's socket and answered into its message stream. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SocketSenderTest {

    @Test
    public void commandsCarryTheirFcAndFields() {
        List<Map> sent = new ArrayList<>();
        // Every command is captured in call order, so index n in this list is the map from the
        // n-th call below.
        SocketSender sender = SocketSender.of(sent::add);

        sender.sendChat("<b>#1</b>\r\nhi");
        assertEquals("Chat", sent.get(0).get("fc"));
        // Angle brackets and # become their full-width forms and the CRLF becomes one space:
        // "<b>#1</b>\r\nhi" turns into "＜b＞＃1＜/b＞ hi".
        assertEquals("＜b＞＃1＜/b＞ hi", sent.get(0).get("msg"));

        sender.sendBarrage("x");
        assertEquals(1, sent.get(1).get("barrage"));

        // Going down oneself sends the id as text; a kick sends it as a number with type 0.
        sender.sendMicOff(42);
        assertEquals("VoiceOffMic", sent.get(2).get("fc"));
        assertEquals("42", sent.get(2).get("targetId"));
        sender.sendMicKick(42);
        assertEquals(42L, sent.get(3).get("targetId"));
        assertEquals(0, sent.get(3).get("type"));

        sender.sendMicSwitchAllOff();
        assertEquals(1, sent.get(4).get("isAll"));
        assertEquals(0, sent.get(4).get("type"));

        // The map holds liveType as text and sendType as a number; the assertions fix both types.
        sender.sendGift(7, 3, 10, 0, 1, true);
        assertEquals("Gift", sent.get(5).get("fc"));
        assertEquals("1", sent.get(5).get("liveType"));
        assertEquals(1, sent.get(5).get("sendType"));

        Map raw = new HashMap();
        raw.put("fc", "Old");
        // sendRaw hands over the caller's own map object and writes the given fc over the one
        // already in it.
        sender.sendRaw("PlayPKMatch", raw);
        assertSame(raw, sent.get(6));
        assertEquals("PlayPKMatch", raw.get("fc"));
    }

    @Test
    public void outsideARoomCommandsGoNowhere() {
        Application app = RuntimeEnvironment.getApplication();
        // With a plain application context there is no room, so fromContext gives the shared
        // default instance, and of(null) falls back to the default sender.
        assertSame(SocketSender.defaultInstance, SocketSender.fromContext(app));
        assertSame(SocketSender.defaultSender, SocketSender.of(null).sender);
    }

    @Test
    public void aRoomCommandGoesOutOnTheRoomSocketAndComesBack() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("sender-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("sender-viewer");
        RoomWatchActivity room = RoomScreens.watch(roomId);
        List<String> heard = new ArrayList<>();
        room.getMessageProcessor().subscribe(m -> heard.add(String.valueOf(m)));

        // The sender is taken from the room's context, so it uses that room's socket. The echo
        // arrives as a ChatMsg whose text carries the same full-width escaping, "a<b" becoming
        // "a＜b".
        SocketSender.fromContext(room).sendChat("a<b");
        RoomScreens.waitFor(() -> heard.stream().anyMatch(m -> m.contains("a＜b")));
        assertTrue(heard.stream().anyMatch(m -> m.contains("\"fc\":\"ChatMsg\"") && m.contains("a＜b")));
    }
}
