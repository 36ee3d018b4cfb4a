/*
 * Describes one user's special room-entry event and decides which entry animation plays and in
 * what order entries come. The setters fill the sender's details. assets() turns type and
 * nobleLevel into an SVGA asset path. compareTo sorts by rank and then by arrival time.
 */
package com.galnotec.live.market.vip2.join;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * Keep stops code shrinking from removing or renaming this class and its members.
 */
@Keep
public class RoomJoinSpecialBean implements Comparable<RoomJoinSpecialBean> {
    private long nowTime;
    private long userId;
    private int type;
    private int nobleLevel;
    private long carId;
    private String avatar;
    private JsonObject textInfo;
    private String nickName;
    private String version;

    public void setAvatar(String v) {
        avatar = v;
    }

    public void setNickName(String n) {
        nickName = n;
    }

    public void setNobleLevel(int l) {
        nobleLevel = l;
    }

    public void setNowTime(long t) {
        nowTime = t;
    }

    public void setType(int t) {
        type = t;
    }

    public void setUserId(long id) {
        userId = id;
    }

    public long getCarId() {
        return carId;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public int nobleLevel() {
        return nobleLevel;
    }

    public JsonObject getTextInfo() {
        return textInfo;
    }

    public long getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Names longer than 6 characters are cut to their first 5 plus an ellipsis, so an 8-character
     * name shows as 6 characters, while a name of exactly 6 stays whole; nickName must be set
     * first, since its length is read directly.
     */
    public String getShortName() {
        String shortName;
        if (nickName.length() > 6) {
            shortName = nickName.substring(0, 5) + "…";
        } else {
            shortName = nickName;
        }
        return shortName;
    }

    /**
     * Type 2 always gets the guard animation whatever its level; otherwise levels 1 to 7 each pick
     * their own file, and any other level, including 0, yields null, so callers must allow for no
     * animation.
     */
    @Nullable
    public String assets() {
        String dir;
        if (type == 2) {
            dir = "noble/join/guard_animation.svga";
        } else {
            switch (nobleLevel) {
                case 1:
                    dir = "noble/join/noble_1_animation.svga";
                    break;
                case 2:
                    dir = "noble/join/noble_2_animation.svga";
                    break;
                case 3:
                    dir = "noble/join/noble_3_animation.svga";
                    break;
                case 4:
                    dir = "noble/join/noble_4_animation.svga";
                    break;
                case 5:
                    dir = "noble/join/noble_5_animation.svga";
                    break;
                case 6:
                    dir = "noble/join/noble_6_animation.svga";
                    break;
                case 7:
                    dir = "noble/join/noble_7_animation.svga";
                    break;
                default:
                    dir = null;
                    break;
            }
        }
        return dir;
    }

    /**
     * Sorts higher nobleLevel first: for this level 5 against level 3, Integer.compare(3, 5) is
     * negative, so this comes first; equal levels fall back to earlier nowTime first.
     */
    @Override
    public int compareTo(RoomJoinSpecialBean o) {
        int byLevel = Integer.compare(o.nobleLevel, this.nobleLevel);
        if (byLevel != 0) return byLevel;
        return Long.compare(this.nowTime, o.nowTime);
    }
}
