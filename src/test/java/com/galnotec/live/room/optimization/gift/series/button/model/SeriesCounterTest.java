package com.galnotec.live.room.optimization.gift.series.button.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.optimization.gift.bean.SeriesConfig;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;

/** Combo stages of the send button: which stage picture each tap reaches, past the last stage too. */
public class SeriesCounterTest {

    @Test
    public void reachesEachStagePictureAndExtendsPastTheLastStage() {
        // sent unsorted, as the server may
        ArrayList<SeriesConfig> configs = JsonUtils.getGson().fromJson(
                "[{\"startCount\":6,\"endCount\":10,\"stagePic\":\"b\"},{\"startCount\":1,\"endCount\":5,\"stagePic\":\"a\"}]",
                new TypeToken<ArrayList<SeriesConfig>>() {}.getType());
        SeriesCounter counter = SeriesCounter.obtain("gift-1", configs);

        StringBuilder reached = new StringBuilder();
        for (int tap = 2; tap <= 21; tap++) {
            String pic = counter.nextStagePic();
            if (pic != null) reached.append(tap).append(pic).append(' ');
        }
        // stage ends 5 and 10, then 11..21 built from the last stage
        assertEquals("5a 10b 21b ", reached.toString());
        assertEquals("b", counter.getCurrentStagePic());

        // the same key keeps counting, another key starts again at 1
        assertSame(counter, SeriesCounter.obtain("gift-1", null));
        SeriesCounter other = SeriesCounter.obtain("gift-2", configs);
        assertEquals(1, other.getCount());
        assertNull(other.getCurrentStagePic());
    }
}
