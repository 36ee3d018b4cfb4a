/*
 * Holds one entry of a room's noble list: the inherited user data plus a room role, a guard flag
 * and a weight, and picks the permission icon from role and roomRole.
 */
package com.galnotec.live.room.noble.noblelist.bean;

import com.cq.wobo.role.RoleIcons;
import com.galnotec.live.user.base.Xiu8RoomUser;

public class NobleListBean extends Xiu8RoomUser {

    /**
     * 房间角色 role 值
     */
    private int roomRole;
    /**
     * 是否守护
     */
    private int isGuard;
    /**
     * 权重
     */
    private long weight;

    public int getIsGuard() {
        return isGuard;
    }

    /**
     * 权限图标，role 为 1 时优先于房间角色
     */
    public int getPermissions() {
        // role is inherited from Xiu8RoomUser; any other value, including 0, falls through to the
        // roomRole lookup.
        if (role == 1) {
            return RoleIcons.getAdminIcon();
        } else {
            return RoleIcons.getRoomRoleIcon(roomRole);
        }
    }

    public int getRoomRole() {
        return roomRole;
    }

    /**
     * 权重
     */
    public long getWeight() {
        return weight;
    }

    public void setIsGuard(int guard) {
        isGuard = guard;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    /**
     * 权重
     */
    public void setWeight(long weight) {
        this.weight = weight;
    }
}
