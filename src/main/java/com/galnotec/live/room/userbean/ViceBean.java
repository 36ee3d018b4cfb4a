/*
 * Message bean for a vice room-manager change. It carries two UserRoomInfo records (user and
 * targetUser), a long time and a type flag, and getShowMsg builds the display text from that type.
 */
package com.galnotec.live.room.userbean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

public class ViceBean extends BaseMsg {
    private UserRoomInfo targetUser;
    private long time;
    private int type; //0 取消  1添加
    private UserRoomInfo user;

    /**
     * Only type 0 gives the removal text. Every other value, such as an unexpected 2, gives the
     * promotion text. The result names no user.
     */
    public String getShowMsg() {
        StringBuilder builder = new StringBuilder();
        builder.append("被");
        if (getType() == 0) {
            builder.append("取消副房管身份");
        } else {
            builder.append("提升为副房管");
        }
        return builder.toString();
    }

    public UserRoomInfo getTargetUser() {
        return targetUser;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public UserRoomInfo getUser() {
        return user;
    }

    public void setTargetUser(UserRoomInfo targetUser) {
        this.targetUser = targetUser;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserRoomInfo user) {
        this.user = user;
    }
}
