package com.galnotec.live.gift2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galnotec.live.gift2.bean.GiftSelectBean;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        List<Integer> numbers = new ArrayList<>();
        for (GiftSelectBean preset : GiftModel.INSTANCE.loadGiftSelectList().blockingFirst()) {
            numbers.add(preset.getGiftNumber());
        }
        assertEquals("[1314, 520, 188, 99, 66, 10, 0]", numbers.toString());
        assertTrue(GiftModel.INSTANCE.loadGiftSelectList().blockingFirst().get(6).isInput());
    }
}
