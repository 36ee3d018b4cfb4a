/*
 * Holds a story author's id, avatar, nickname and sex, plus a time value that callers can
 * overwrite through setTime.
 */
package com.rensano.dynamic.module.feed.bean;

import androidx.annotation.Keep;

@Keep
public class StoryUserInfoBean{
   private long userId;
   private String avatar;
   private String nick;
   private long time;
   private int sex;

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public int getSex() {
        return sex;
    }

    public long getTime() {
        return time;
    }

    public long getUserId() {
        return userId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRealUser() {
        // Ids of zero or below count as not real.
        return userId > 0;
    }
}
