/*
 * Loads room data through FRoomModel against the test backend. A room put on air by one account is
 * read by another account, and the room record and the broadcaster's stream record come back
 * together. An unknown id fails the whole load. The static protocol and chat-type files are
 * fetched with their process-wide holders reset first, so the results come from this test's own
 * load.
 */
package com.galnotec.room.zt.base.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.cq.business.AppSetup;
import com.dorraro.base.bottom.chat.input.ChatTypeConfig;
import com.dorraro.base.bottom.chat.input.ChatTypeItem;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.model.ChatTypeConfigV2Model;
import com.rensano.backend.BackendServer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The room record and the broadcaster's stream record, zipped by room id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FRoomModelTest {

    @Test
    public void aRoomOnAirComesWithItsBroadcasterAndStream() throws Exception {
        RoomTestBackend.loggedIn("froom-broad-device");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("froom-viewer-device");

        // The broadcaster's id equals the room id, as both of the asserts below expect; the pull
        // URL is built from the same id.
        FRoomInfo info = new FRoomModel().fetchFullRoomInfo(roomId).blockingFirst();
        assertFalse(info.isIncomplete());
        assertFalse(info.isNotLiving());
        assertEquals(roomId, info.getRoom().getRoomId());
        assertEquals(roomId, info.getBroad().getBroadId());
        assertTrue(info.getBroad().getPullUrl().endsWith("/live/" + roomId + ".flv"));

    }

    @Test
    public void anUnknownRoomFailsTheWholeLoad() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("froom-viewer-device");
        // ignoreElements().blockingGet() returns the stream's error instead of throwing it, so a
        // non-null result means the load failed. The store's call log then shows that the room
        // base info was asked for.
        assertNotNull(new FRoomModel().fetchFullRoomInfo(999999L).ignoreElements().blockingGet());
        assertTrue(server.store().calls().stream().anyMatch(c -> c.startsWith("GET room/room/info/base")));
    }

    /** The static room configs are plain JSON files (no {status, result} envelope): both load. */
    @Test
    public void theStaticProtocolAndChatTypeFilesLoad() throws Exception {
        RoomTestBackend.loggedIn("froom-static-device");
        // The protocol list keeps the first list it loads, so it is cleared before the fetch
        // (otherwise an earlier room start would answer) and cleared again afterwards.
        H5ProtocolMapTest.clear();
        try {
            assertTrue(new FRoomModel().fetchH5Protocol().blockingFirst().getHasList());
            assertTrue(H5ProtocolMap.getCurrent().getHasList());
        } finally {
            H5ProtocolMapTest.clear();
        }
        // The items are nulled so that the wait below can see only this fetch's result.
        ChatTypeConfig.getInstance().items = null; // a room's start may have loaded them already
        ChatTypeConfigV2Model.getInstance().fetchChatTypes();
        AppSetup.waitFor(() -> ChatTypeConfig.getInstance().items != null);
        assertEquals("说点什么吧", ChatTypeConfig.getInstance().getItem(ChatTypeItem.CHAT_SAY).getRemark());
        assertEquals(20, ChatTypeConfig.getInstance().getItem(ChatTypeItem.WORLD_SAY).getWordLimit());
    }
}
