/*
 * Plain data holder for one entry of GiftStarInfo's innerList, with user, goods-count and
 * live-state fields. @Keep preserves it through code shrinking for reflective mapping. Numeric
 * fields default to 0 and strings to null until written.
 */
package com.cq.rank.homerank.bean;

import androidx.annotation.Keep;

@Keep
public class GiftStarInnerInfo {

    private String avatar;
    private int broadLevel;
    /**
     * Holds a raw int code; this class defines no named constants for it.
     */
    private int gender;
    private int goodsNumber;
    /**
     * Stored and exposed as a raw int rather than a boolean, so callers compare the value from
     * getIsGray() themselves.
     */
    private int isGray;
    private int level;
    private int liveState;
    private String nickName;
    /**
     * Both the field and setUserId use long, so the full id range is kept.
     */
    private long userId;
    private int userLevel;

    public String getAvatar() {
        return avatar;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public int getIsGray() {
        return isGray;
    }

    public int getLevel() {
        return level;
    }

    public int getLiveState() {
        return liveState;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public void setIsGray(int isGray) {
        this.isGray = isGray;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
