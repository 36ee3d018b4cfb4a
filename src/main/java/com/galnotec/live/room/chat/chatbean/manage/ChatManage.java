/*
 * Holds one mute or unmute event in a room chat and turns it into a one-line notice through
 * getShowMsg. It records who acted, who was targeted, the event time and the mute end time.
 */
package com.galnotec.live.room.chat.chatbean.manage;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;
import com.galnotec.live.room.userbean.UserRoomInfo;

/**
 * Function :管理员禁言
 *
 */

public class ChatManage extends BaseMsg {

    private UserRoomInfo user;
    private UserRoomInfo targetUser;
    private long time;
    /**
     * 1 means the mute was lifted and 0 means it was applied; getShowMsg adds no verb text for any
     * other value.
     */
    private int type;
    private long gagEndTime;

    public long getGagEndTime() {
        return gagEndTime;
    }

    public void setGagEndTime(long gagEndTime) {
        this.gagEndTime = gagEndTime;
    }

    public UserRoomInfo getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(UserRoomInfo targetUser) {
        this.targetUser = targetUser;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserRoomInfo getUser() {
        return user;
    }

    public void setUser(UserRoomInfo user) {
        this.user = user;
    }

    /**
     * Needs targetUser set, and also user when type is 0 or 1, since each nickname is read without
     * a null check. Example: target "A", operator "B" and type 0 give "A已被B禁言", while type 2 gives
     * just "A".
     */
    public String getShowMsg() {
        StringBuilder result = new StringBuilder();
        result.append(getTargetUser().getNickName());
        if (getType() == 1) {
            result.append("被");
            result.append(getUser().getNickName());
            result.append("解除禁言");
        } else if (getType() == 0) {
            result.append("已被");
            result.append(getUser().getNickName());
            result.append("禁言");
        }
        return result.toString();
    }

}
