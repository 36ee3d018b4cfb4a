/*
 * Checks that room visits are counted once per entry source, not once per report call. Two reports
 * under one source must leave the count at 1, and a report under a new source must raise it to 2.
 */
package com.cq2.room.lib.ann;

import static org.junit.Assert.assertEquals;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.provider.RoomHsAnnProvider;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Pair;

/** Room visit analytics: a visit is counted and reported once per entry source set, not on every report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomHSAnnV2Test {

    @Test
    public void countsOneVisitPerEntrySource() {
        AppSetup.routesAndAnalytics();
        RoomHsAnnProvider.INSTANCE.register();
        // Clears the stored count first, so values left by earlier runs in this MMKV store cannot
        // shift the expected numbers.
        MMKV.mmkvWithID("rmVisitCount250902").removeValueForKey("visitCount");

        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("首页", "置顶主播"));
        RoomHSAnnV2.INSTANCE.reportRoomVisit();
        // A second report under the same source must not raise the count.
        RoomHSAnnV2.INSTANCE.reportRoomVisit();
        assertEquals(1, RoomHSAnnV2.INSTANCE.getVisitCount());
        RoomHSAnnV2.INSTANCE.setRoomFromType(new Pair<>("动态", "推荐主播"));
        RoomHSAnnV2.INSTANCE.reportRoomVisit();
        assertEquals(2, RoomHSAnnV2.INSTANCE.getVisitCount());
    }
}
