/*
 * Formats message timestamps as a time of day when they fall on the current local day, and as a
 * date otherwise, using pattern formatters shared through a nested holder class.
 */
package com.cq.im.app.utils;

import androidx.annotation.RestrictTo;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class IMTimeUtils {

    /**
     * timeFormat renders hour and minute on a 24-hour clock, dateFormat renders month and day, and
     * fullDateFormat puts the year before both.
     */
    public static class DateFormatHolder {
        public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        public static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

    public static boolean isSameDay(long time) {
        // Divides both values by the 86,400,000 ms in a day with no zone offset, so the day
        // boundaries fall at UTC midnight.
        return System.currentTimeMillis() / (1000L * 3600L * 24L) == time / (1000L * 3600L * 24L);
    }

    public static String formatTimeShort(long timestamp) {
        // Zero or negative timestamps give an empty string instead of a formatted time.
        if (timestamp <= 0L) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        // Adding the zone offset before dividing makes these local day numbers; e.g. at offset +8
        // h (28,800,000 ms), 57,600,000 ms becomes 86,400,000 and falls on day 1, not day 0.
        long currentDay = ((currentTime + TimeZone.getDefault().getOffset(currentTime)) / (1000L * 3600L * 24L));
        long day = ((timestamp + TimeZone.getDefault().getOffset(timestamp)) / (1000L * 3600L * 24L));

        if (currentDay == day) {
            return DateFormatHolder.timeFormat.format(timestamp);
        }

        return DateFormatHolder.dateFormat.format(timestamp);
    }


    public static String formatTimeFull(long timestamp) {
        if (timestamp <= 0L) {
            return "";
        }
        long currentTime = System.currentTimeMillis();
        long currentDay = ((currentTime + TimeZone.getDefault().getOffset(currentTime)) / (1000L * 3600L * 24L));
        long day = ((timestamp + TimeZone.getDefault().getOffset(timestamp)) / (1000L * 3600L * 24L));

        if (currentDay == day) {
            return DateFormatHolder.timeFormat.format(timestamp);
        }

        return DateFormatHolder.fullDateFormat.format(timestamp);
    }


}
