/*
 * Describes a host and room entry: user, nickname, avatar, room id, tag, a count, frame, live
 * state, room type and broadcaster level, exposed as public fields plus accessors. Equality and
 * hashing use only userId and roomType, so two beans for the same user and room type are equal
 * even when their other fields differ. It is Serializable with a fixed serialVersionUID.
 */
package com.galnotec.live.main;

import com.galnotec.live.app.WboBean;

import java.io.Serializable;

public class HostBean extends WboBean implements Serializable {

    /**
     * Java serialization checks this value when reading, so changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = -9020633835727039636L;

    public long userId;

    public String nickName;

    public String avatar;

    public long roomId;

    public String tagName;

    public int number;

    /**
     * Has a getter but no setter in this class.
     */
    private int frame;

    public int liveState;

    private int roomType;

    //大主播等级
    public int broadLevel;


    public String getAvatar() {
        return avatar;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getFrame() {
        return frame;
    }

    public int getLiveState() {
        return liveState;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNumber() {
        return number;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getTagName() {
        return tagName;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal beans hash equally. Example: userId 5 and
        // roomType 2 give Long.hashCode(5) = 5, times 31 is 155, plus 2 is 157.
        return Long.valueOf(getUserId()).hashCode() * 31 + getRoomType();
    }

    @Override
    public boolean equals(Object another) {
        if (this == another)
            return true;
        else if (another instanceof HostBean) {
            HostBean anotherBean = (HostBean) another;
            // roomId, liveState and the other fields are ignored, so a set or map keeps one bean
            // per user and room type.
            if (this.getUserId() != anotherBean.getUserId() || this.getRoomType() != anotherBean.getRoomType())
                return false;
            return true;
        } else
            return false;
    }
}
