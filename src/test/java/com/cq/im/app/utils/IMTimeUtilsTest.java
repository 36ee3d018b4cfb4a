/*
 * Checks IMTimeUtils' labels against SimpleDateFormat patterns in the China locale: a time on the
 * current day shows as hours and minutes, and an earlier day shows as month and day in the short
 * form or as full date and time in the long form. Times 0 and -1 give empty strings, and isSameDay
 * accepts the day's first millisecond but not the one before it.
 */
package com.cq.im.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Time labels of the IM session list and chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IMTimeUtilsTest {

    @Test
    public void showsTodayAsClockOtherDaysAsDateAndNoTimeAsEmpty() {
        long day = 24L * 3600L * 1000L;
        long now = System.currentTimeMillis();
        // Integer division rounds now down to a whole multiple of 24 hours since the epoch.
        long startOfDay = now / day * day;
        // Three days earlier plus five seconds, so the short form must fall back to the month-day
        // pattern.
        long earlier = startOfDay - 3 * day + 5000;

        assertEquals("", IMTimeUtils.formatTimeShort(0));
        assertEquals("", IMTimeUtils.formatTimeFull(-1));
        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(startOfDay), IMTimeUtils.formatTimeShort(startOfDay));
        assertEquals(new SimpleDateFormat("MM-dd", Locale.CHINA).format(earlier), IMTimeUtils.formatTimeShort(earlier));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(earlier), IMTimeUtils.formatTimeFull(earlier));
        assertTrue(IMTimeUtils.isSameDay(startOfDay));
        assertFalse(IMTimeUtils.isSameDay(startOfDay - 1));
    }
}
