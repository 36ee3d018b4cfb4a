/*
 * Carries a logout request's state code, its state expiry time, a read flag and an optional date
 * range, and turns them into display values. When dateInfo is absent, getDay and getAckDay fall
 * back to 7 and getTimeStr falls back to "-". Otherwise they read DateInfo's fields through its
 * static accessors. isShowRedNotify combines the state code with the read flag kept in _read.
 */
package com.galnotec.live.logout.v2.model;

import com.galnotec.live.app.WboBean;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogoutStateBean extends WboBean {
    /**
     * Shared by all instances; each bound of the range is printed as year, month and day with
     * Chinese unit characters.
     */
    private static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    private DateInfo dateInfo;
    private int states;
    private long statesEndTime;
    /**
     * -1 means no read value has been set yet; setIsRead compares against it.
     */
    private int _read = -1;

    public int getAckDay() {
        return dateInfo == null ? 7 : DateInfo.getAckDay2(dateInfo);
    }

    public DateInfo getDateInfo() {
        return dateInfo;
    }

    public int getDay() {
        return dateInfo == null ? 7 : DateInfo.getDay2(dateInfo);
    }

    public int getStates() {
        return states;
    }

    public long getStatesEndTime() {
        return statesEndTime;
    }

    public String getTimeStr() {
        if (dateInfo == null)
            return "-";
        Format format = sDateFormat;
        // The result is the formatted start date, a hyphen, then the formatted end date; the long
        // millisecond values are accepted by Format.format as dates.
        return String.format("%s-%s", format.format(DateInfo.getStartTime(dateInfo)), format.format(DateInfo.getEndTime(dateInfo)));
    }

    public boolean isShowRedNotify() {
        // State 2 shows the dot unless the read flag is exactly 1, so the initial -1 and any other
        // value still show it.
        return getStates() == 2 && _read != 1;
    }

    public void setDateInfo(DateInfo dateInfo) {
        this.dateInfo = dateInfo;
    }

    /**
     * Returns true only when the value changes, so setting the same value twice returns false the
     * second time and callers can skip repeated work.
     */
    public boolean setIsRead(int read) {
        if (_read == read)
            return false;
        this._read = read;
        return true;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public void setStatesEndTime(long statesEndTime) {
        this.statesEndTime = statesEndTime;
    }

    public static class DateInfo extends WboBean {
        private long startTime;
        private int day;
        private long endTime;
        private int ackDay;

        public static int getAckDay2(DateInfo info) {
            return info.ackDay;
        }

        public static int getDay2(DateInfo info) {
            return info.day;
        }

        public static long getEndTime(DateInfo info) {
            return info.endTime;
        }

        public static long getStartTime(DateInfo info) {
            return info.startTime;
        }
    }
}
