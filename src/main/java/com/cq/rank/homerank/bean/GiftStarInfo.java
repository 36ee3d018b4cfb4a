/*
 * Plain data holder for one gift-star ranking row, carrying goods fields, user fields and a nested
 * list of GiftStarInnerInfo entries. @Keep stops code shrinking from renaming or dropping the
 * class, which matters when its fields are filled by reflection. Every field starts at its type
 * default (0, null or false) until a setter or mapper writes it.
 */
package com.cq.rank.homerank.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GiftStarInfo {

    private String avatar;
    private int broadLevel;
    private int goodsId;
    private String goodsName;
    private int level;
    private String nickName;
    private long userId;
    private int userLevel;
    private boolean isLvVisible = false;
    /**
     * Null until set, so callers must check it before iterating. The getter hands back the stored
     * list itself, not a copy, so edits made through it change this object.
     */
    private List<GiftStarInnerInfo> innerList;

    public boolean isLvVisible() {
        return isLvVisible;
    }

    public void setLvVisible(boolean lvVisible) {
        isLvVisible = lvVisible;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getLevel() {
        return level;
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

    public List<GiftStarInnerInfo> getInnerList() {
        return innerList;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setInnerList(List<GiftStarInnerInfo> innerList) {
        this.innerList = innerList;
    }
}
