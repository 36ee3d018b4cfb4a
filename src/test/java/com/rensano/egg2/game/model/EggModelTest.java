/*
 * Fetches the hammer chip list through EggModel from a routed backend, then marks chips through
 * EggPanelBean. A free-chip change and a guide count each move the free mark between chips, and
 * getTransChipList reflects the current mark.
 */
package com.rensano.egg2.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;
import com.rensano.egg2.bean.EggPanelBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The egg game's hammer chips: the server list, and which chip a free or guide smash marks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class EggModelTest {

    @Test
    public void refreshedChipsMarkTheFreeOne() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("egg-chip-device");
        // Two chips: id 7 with count 10 and amount 100, and id 8 with count 1 and amount 10.
        server.route("joyegg/chip/list", c -> Store.map("chipList", Arrays.asList(
                Store.map("chipId", 7, "count", 10, "amount", 100),
                Store.map("chipId", 8, "count", 1, "amount", 10))));
        List<EggPanelBean.ChipListBean> chips;
        try {
            chips = EggModel.fetchChipList().blockingFirst();
        } finally {
            MiscGameApis.register(server); // the stand-in's own chips for later tests
        }
        assertEquals(2, chips.size());

        // Starts with 0 for both the free chip and the user guide values.
        EggPanelBean panel = new EggPanelBean(chips, 0, 0);
        // The first change to 3 reports true; repeating the same value reports false.
        assertTrue(panel.updateFreeChip(3));
        assertFalse(panel.updateFreeChip(3));
        List<EggPanelBean.ChipListBean> free = panel.getTransChipList();
        assertFalse(free.get(0).isFree());
        assertTrue(free.get(1).isFree());
        // The free chip's getChipIdR reads 0 instead of its id 8.
        assertEquals(0, free.get(1).getChipIdR());

        // A guide count of 10 moves the mark to the first chip, whose count is 10, and clears it
        // from the second.
        panel.updateUserGuide(10);
        List<EggPanelBean.ChipListBean> guided = panel.getTransChipList();
        assertTrue(guided.get(0).isFree());
        assertFalse(guided.get(1).isFree());
        // The first fetched chip still reads amount 100 after the marks.
        assertEquals(100, chips.get(0).getAmountR());
    }
}
