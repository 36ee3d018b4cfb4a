/*
 * Describes one member of a room's guard list. It adds intimacy, online flag, room and guild
 * roles, a page total and a list-item type to the inherited room-user fields. It also formats
 * intimacy for display and picks a role icon.
 */
package com.galnotec.live.rank.roomrank.bean;

import com.cq.wobo.role.RoleIcons;
import com.galnotec.live.user.base.Xiu8RoomUser;

import java.text.DecimalFormat;

/**
 * 守护榜成员
 */

public class GuarderInfo extends Xiu8RoomUser{
    /**
     * List-item kinds returned by `getType`. A new instance is `TYPE_COMMON` until `setType`
     * changes it.
     */
    public final static int TYPE_COMMON = 1;
    public final static int TYPE_PLACEHOLDER = 2;
    public final static int TYPE_PARKING_ENTER = 3;

    //守护者
    private long closeValue;//--亲密度
    private int isOnline;//--在线标识，1 为在线
    private int roomRole;//--房间权限
    private int familyRole;//--公会职位
    private int totalPage;

    private int type = TYPE_COMMON;

    public long getCloseValue() {
        return closeValue;
    }

    /**
     * Below 10000 the raw number is shown. Below 10,000,000 it is divided by 10000 and suffixed
     * "w", so 25000 becomes "2.5w". Otherwise it is divided by 10,000,000 and suffixed "kw", so
     * 10,000,000 becomes "1.0kw". The float division keeps one decimal.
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

    /**
     * True only when the flag is exactly 1. `getOnlineNum` returns the raw value.
     */
    public boolean getOnline() {
        return isOnline == 1;
    }

    public int getOnlineNum() {
        return isOnline;
    }

    /**
     * The inherited `role` equal to 1 takes the admin icon ahead of any room role. Otherwise the
     * icon is looked up from `roomRole`.
     */
    public int getPermissions() {
        if (role == 1)
            return RoleIcons.getAdminIcon();
        else return RoleIcons.getRoomRoleIcon(roomRole);
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getType() {
        return type;
    }

    public void setCloseValue(long closeValue) {
        this.closeValue = closeValue;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    public void setType(int type) {
        this.type = type;
    }

}
