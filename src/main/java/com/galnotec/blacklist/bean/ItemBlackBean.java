/*
 * Holds the data for one blacklisted user. BlackListAdapter reads its avatar, nickname, gender,
 * broadcast level and sign text, while userId, level, userLevel and count are available to other
 * readers.
 */
package com.galnotec.blacklist.bean;

import androidx.annotation.Keep;

/**
 * 黑名单列表子项bean
 */
@Keep
public class ItemBlackBean {
    private long userId;
    private String nickName;
    private String avatar;
    private int level;
    /**
     * BlackListAdapter treats 1 as male and every other value as female.
     */
    private int gender;
    private String signInfo;
    private int userLevel;
    private int broadLevel;
    private int count;

    public String getAvatar() {
        return avatar;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getCount() {
        return count;
    }

    public int getGender() {
        return gender;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
