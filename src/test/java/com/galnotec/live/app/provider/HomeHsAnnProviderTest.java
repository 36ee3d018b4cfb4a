/*
 * Seeds the day-keyed visit store, then counts visits through the provider singleton. It shows
 * that a stale entry and a missing entry both read as 1, and that each visit on the same day adds
 * one.
 */
package com.galnotec.live.app.provider;

import static org.junit.Assert.assertEquals;

import com.galnotec.live.app.TestApp;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home visit count for analytics: counted per day, a stored count from another day starts again at 1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeHsAnnProviderTest {

    @Test
    public void countsVisitsOfTheSameDayOnly() {
        HomeHsAnnProvider p = HomeHsAnnProvider.INSTANCE;
        // The stored count of 7 is not for today, so it reads as 1 rather than 7.
        MMKV.mmkvWithID("hlVisitCount250902").encode("visitCount", "19000::7");
        assertEquals(1, p.getVisitCount());
        p.prepareVisit();
        p.prepareVisit();
        p.prepareVisit();
        assertEquals(3, p.getVisitCount());
        // With the entry removed, the count reads as 1 again, and the first visit of the day
        // stores 1, not 2.
        MMKV.mmkvWithID("hlVisitCount250902").removeValueForKey("visitCount");
        assertEquals(1, p.getVisitCount());
        p.prepareVisit();
        assertEquals(1, p.getVisitCount());
    }
}
