package com.galnotec.room.fossamic.model;

import com.cq.wobo.role.RoleIcons;
import com.galnotec.live.user.base.Xiu8RoomUser;

import java.text.DecimalFormat;

/**
 * One user of a voice room's mic queues. type tells the queue: 1 on the mic, 2 arranged (waiting to
 * go on), 3 applied (under review).
 */
public class MicQueueBean extends Xiu8RoomUser {
    private int type;
    private long weight;
    private long closeValue;//--亲密度
    private int isGuard;//--是否守护，1 为守护
    private int roomRole;//--房间权限
    private int voiceOff;//--1 为已闭麦
    private int speaking;//--1 为正在说话

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public long getCloseValue() {
        return closeValue;
    }

    public void setCloseValue(long closeValue) {
        this.closeValue = closeValue;
    }

    /**
     * Shortens large values for display: 9999 stays "9999", 25000 becomes "2.5w", and 12,000,000
     * becomes "1.2kw".
     */
    public String getCloseValueStr() {
        if (closeValue < 10000) {
            return closeValue + "";
        } else if (closeValue < 10000*1000) {
            return new DecimalFormat("0.0").format((float)closeValue / 10000) + "w";
        } else {
            return new DecimalFormat("0.0").format((float)closeValue / (10000*1000)) + "kw";
        }
    }

    public int getIsGuard() {
        return isGuard;
    }

    public void setIsGuard(int isGuard) {
        this.isGuard = isGuard;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    /**
     * The user's level as the queue rows show it.
     */
    public int getUserLevel() {
        return getLevel();
    }

    /**
     * A role of 1 shows the admin icon; otherwise the icon comes from roomRole, 0 meaning none.
     */
    public int getRoleImgRes() {
        if (role == 1)
            return RoleIcons.getAdminIcon();
        else return RoleIcons.getRoomRoleIcon(roomRole);
    }

    public boolean isVoiceOff() {
        return voiceOff == 1;
    }

    public void setVoiceOff(boolean voiceOff) {
        this.voiceOff = voiceOff ? 1 : 0;
    }

    public boolean isSpeaking() {
        return speaking == 1;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking ? 1 : 0;
    }
}
