/*
 * Holds one award history entry and formats its millisecond timestamp as year.month.day
 * hour:minute through one static formatter shared by all instances.
 */
package com.rensano.egg2.bean;

import androidx.annotation.Keep;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class AwardDetailBean {
    private static final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
    private long time;
    private String remark;

    public String getTime() {
        return mFormat.format(new Date(time));
    }

    public String getTitle() {
        return remark;
    }
}
