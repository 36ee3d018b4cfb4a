/*
 * A serializable data holder for a room card: a room id, an image, a name and a nickname, a user
 * id, and several int fields, each with a plain getter and setter. toString prints most of the
 * fields for logging.
 */
package com.galnotec.social.room.fossa.bean;

import com.galnotec.live.app.WboBean;

import java.io.Serializable;

/**
 * Every instance field is a primitive or a String, so default Java serialization can write them
 * all.
 */
public class CardInfo extends WboBean implements Serializable {

    private long roomId;
    /**
     * This is an int, not a boolean, and nothing here assigns meaning to its values, so callers
     * decide how to read them.
     */
    private int hasPassword;
    private String img;
    private String name;
    private String nickName;
    private long userId;
    private int broadLevel;
    private int gender;
    /**
     * No unit is defined for this value here.
     */
    private int liveTime;
    private int publicChatLimit;
    private int relation;
    private String remark;

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getHasPassword() {
        return hasPassword;
    }

    public String getImg() {
        return img;
    }

    public int getLiveTime() {
        return liveTime;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPublicChatLimit() {
        return publicChatLimit;
    }

    public int getRelation() {
        return relation;
    }

    public String getRemark() {
        return remark;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getUserId() {
        return userId;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHasPassword(int hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLiveTime(int liveTime) {
        this.liveTime = liveTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPublicChatLimit(int publicChatLimit) {
        this.publicChatLimit = publicChatLimit;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // hasPassword and publicChatLimit are left out of this string, so they do not appear in
        // log lines.
        return "CardInfo{" +
                "roomId=" + roomId +
                ", img='" + img + '\'' +
                ", name='" + name + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userId=" + userId +
                ", broadLevel=" + broadLevel +
                ", gender=" + gender +
                ", liveTime=" + liveTime +
                ", remark='" + remark + '\'' +
                ", relation=" + relation +
                '}';
    }
}
