/*
 * Data holder for one ranking row that also serves as a multi-type list item. getItemType hands
 * the adapter library the layoutType value, so one list can mix special and common rows. An entry
 * may nest further entries in firstThree, and isMystery derives a flag from role. @Keep protects
 * the fields from shrinking so they can be filled reflectively.
 */
package com.cq.rank.homerank.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 人气榜
 */
@Keep
public class TyrantHappyStarInfo implements MultiItemEntity {

    /**
     * setLayoutType stores any int without checking it and getItemType passes it on, so the
     * adapter receives whatever was set, even a value other than these two.
     */
    public static final int TYPE_SPECIAL = 0;
    public static final int TYPE_COMMON = 1;

    @Override
    public int getItemType() {
        return layoutType;
    }

    /**
     * Defaults to TYPE_COMMON, so a row uses the special layout only after
     * setLayoutType(TYPE_SPECIAL).
     */
    private int layoutType = TYPE_COMMON;

    private long amount;
    private String avatar;
    private int broadLevel;
    private int gender;
    private int level;
    private int liveState;   //0标示在直播，1标示关闭状态
    private String nickName;
    private int role;
    private int userLevel;
    private int nobleLevel;
    private long userId;
    private long roomId;
    private long coolId;

    private long charm; //耗去星币数

    /**
     * Holds entries of this same type, each able to carry its own list; it stays null until
     * setFirstThree runs.
     */
    private List<TyrantHappyStarInfo> firstThree;

    private int sort;//前三

    public long getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getGender() {
        return gender;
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

    public int getRole() {
        return role;
    }

    public long getUserId() {
        return userId;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getCoolId() {
        return coolId;
    }

    public int getUserLevel() {
        return userLevel;
    }


    public long getCharm() {
        return charm;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entry.
     */
    public List<TyrantHappyStarInfo> getFirstThree() {
        return firstThree;
    }

    public int getNobleLevel() {
        return nobleLevel;
    }

    /**
     * True only when role is exactly 12; the default role of 0 reads false.
     */
    public boolean isMystery() {
        return role == 12;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setAmount(long amount) {
        this.amount = amount;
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setCoolId(long coolId) {
        this.coolId = coolId;
    }

    public void setNobleLevel(int nobleLevel) {
        this.nobleLevel = nobleLevel;
    }

    public void setFirstThree(List<TyrantHappyStarInfo> firstThree) {
        this.firstThree = firstThree;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
