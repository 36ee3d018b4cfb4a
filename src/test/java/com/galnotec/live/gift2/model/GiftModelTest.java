/*
 * Checks the gift quantity presets that GiftModel.INSTANCE.loadGiftSelectList emits. When no
 * presets file is served, a fixed list of seven comes back, and the last entry, numbered 0, is the
 * free input. When the server sends an empty list, only that input entry is left.
 */
package com.galnotec.live.gift2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galnotec.live.gift2.bean.GiftSelectBean;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The gift panel's quantity presets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftModelTest {

    @Test
    public void withoutTheServersPresetsTheFixedOnesEndInAFreeInput() throws Exception {
        // the presets file is not on the static host
        RoomTestBackend.loggedIn("gift-presets-device");
        // Collects each preset's number in list order, so the whole sequence can be compared as
        // one string.
        List<Integer> numbers = new ArrayList<>();
        for (GiftSelectBean preset : GiftModel.INSTANCE.loadGiftSelectList().blockingFirst()) {
            numbers.add(preset.getGiftNumber());
        }
        // There are seven entries, and the seventh (0) is the free-input entry checked on the next
        // line.
        assertEquals("[1314, 520, 188, 99, 66, 10, 0]", numbers.toString());
        // A second load is asked for here, and index 6 is the last of its seven entries.
        assertTrue(GiftModel.INSTANCE.loadGiftSelectList().blockingFirst().get(6).isInput());
    }

    @Test
    public void anEmptyPresetListFromTheServerStillGivesTheFreeInput() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gift-presets-empty-device");
        String path = "/img/interface/fee/gift/numsV2.json";
        // A well-formed answer with status 1 and an empty list, so the fixed list must not be
        // used.
        server.putFile(path, "{\"status\":1,\"result\":{\"list\":[]}}".getBytes(StandardCharsets.UTF_8));
        try {
            List<GiftSelectBean> presets = GiftModel.INSTANCE.loadGiftSelectList().blockingFirst();
            assertEquals(1, presets.size());
            assertTrue(presets.get(0).isInput());
        } finally {
            // Removed in finally so this presets file does not outlive the test, even when an
            // assertion fails.
            server.store().files.remove(path);
        }
    }
}
