/*
 * Holds a title, a subtitle and a sequence number. The getters return "" for a null or empty title
 * or subtitle, and render seq as a decimal string.
 */
package com.galnotec.room.zt.base.slide.model;

import android.text.TextUtils;

public class SlideSocket {
    public String title;
    public long seq;
    public String subtitle;

    public SlideSocket() {
    }

    public String getSubtitle() {
        return TextUtils.isEmpty(subtitle) ? "" : subtitle;
    }

    /**
     * The type differs from the setter: the value goes in as long and comes out as a String.
     */
    public String getSeq() {
        return String.valueOf(seq);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }


    public String getTitle() {
        return TextUtils.isEmpty(title) ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
