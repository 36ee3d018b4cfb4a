/*
 * Holds one admin-role change in a room: the operator, the target's id and nicknames, a time and a
 * type. getShowMsg renders a short verb phrase for it that leaves out every name.
 */
package com.galnotec.live.room.chat.chatbean.manage;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;
import com.galnotec.live.room.userbean.UserRoomInfo;

/**
 * Function :管理员变动
 *
 */

public class RoleManage extends BaseMsg {

    private UserRoomInfo user; //操作者
    private long targetId;
    private String targetNickName;
    private String nickName;
    private long time;
    /**
     * Chosen by getShowMsg: 1 for a granted role, 0 for a removed one, anything else unmatched.
     */
    private int type;
    private long gagEndTime;

    public long getGagEndTime() {
        return gagEndTime;
    }

    public void setGagEndTime(long gagEndTime) {
        this.gagEndTime = gagEndTime;
    }

    public String getNickName() {
        return targetNickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public void setTargetNickName(String targetNickName) {
        this.targetNickName = targetNickName;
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
     * Builds the phrase without any name: type 1 gives "被设置为管理员", type 0 gives "被取消了管理员", and any
     * other type gives just "被". A name has to be joined to it elsewhere for a full sentence.
     */
    public String getShowMsg() {
        StringBuilder result = new StringBuilder();
        if (getType() == 1) {
            result.append("被");
            result.append("设置为管理员");
        } else if (getType() == 0){
            result.append("被");
            result.append("取消了管理员");
        } else {
            result.append("被");
        }
        return result.toString();
    }
}
