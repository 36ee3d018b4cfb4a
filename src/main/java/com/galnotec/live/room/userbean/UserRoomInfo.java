/*
 * Room-scoped user record layered on the base room user bean, holding avatar frame, label, family
 * and clan membership, guard, chat-limit, gag-time, car and room-role values. Most members are
 * plain accessors filled by setters. Two getters derive their result instead: getAvatarFrame turns
 * the stored frame value into a URL through ImageUrlConstants, and getPermissions picks a role
 * icon from the inherited role field and roomRole.
 */
package com.galnotec.live.room.userbean;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.wobo.role.RoleIcons;

public class UserRoomInfo extends UserRoomInfoBese {

    private String frame;//头像框
    private String lableName;//标签名称
    private int lableId;        //标签id
    private long lableEndTime;
    private int isFamilyMedal;
    private int familyRole;
    private int isShow;
    private int isVisitor;
    private int isGuard;
    private int chatLimit;
    private long gagEndTime;

    /**
     * Returns a URL built from frame by ImageUrlConstants, not the raw frame value, so callers can
     * load it directly.
     */
    public String getAvatarFrame() {
        return ImageUrlConstants.getRoomFrameUrl(frame);
    }

    private int carId;
    private String carName;

    private int roomRole;
    private long clanRole;
    private long clanId;

    public int getCarId() {
        return carId;
    }

    public String getCarName() {
        return carName;
    }

    public int getChatLimit() {
        return chatLimit;
    }

    public long getClanId() {
        return clanId;
    }

    public long getClanRole() {
        return clanRole;
    }

    public int getFamilyId() {
        return familyId;
    }

    public int getFamilyRole() {
        return familyRole;
    }

    public long getGagEndTime() {
        return gagEndTime;
    }

    public int getIsFamilyMedal() {
        return isFamilyMedal;
    }

    public int getIsGuard() {
        return isGuard;
    }

    /**
     * Boolean view of the isGuard flag: only the value 1 counts as true, so 0, 2 or a negative
     * value all give false.
     */
    public boolean isGuard() {
        return isGuard == 1;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getIsVisitor() {
        return isVisitor;
    }

    public long getLableEndTime() {
        return lableEndTime;
    }

    public int getLableId() {
        return lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public int getRoomRole() {
        return roomRole;
    }

    private int familyId;


    /**
     * The inherited role field takes precedence over roomRole. With role 1 and roomRole 3 this
     * returns the admin icon. With any other role, roomRole alone is handed to
     * RoleIcons.getRoomRoleIcon.
     */
    public int getPermissions() {
        if (this.role == 1) {
            return RoleIcons.getAdminIcon();
        }
        return RoleIcons.getRoomRoleIcon(roomRole);
    }


    public void setCarId(int carId) {
        this.carId = carId;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setChatLimit(int chatLimit) {
        this.chatLimit = chatLimit;
    }

    public void setClanId(long clanId) {
        this.clanId = clanId;
    }

    public void setClanRole(long clanRole) {
        this.clanRole = clanRole;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setFamilyRole(int familyRole) {
        this.familyRole = familyRole;
    }

    public void setGagEndTime(long gagEndTime) {
        this.gagEndTime = gagEndTime;
    }

    public void setIsFamilyMedal(int isFamilyMedal) {
        this.isFamilyMedal = isFamilyMedal;
    }

    public void setIsGuard(int isGuard) {
        this.isGuard = isGuard;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setIsVisitor(int isVisitor) {
        this.isVisitor = isVisitor;
    }

    public void setLableEndTime(long lableEndTime) {
        this.lableEndTime = lableEndTime;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }
}
