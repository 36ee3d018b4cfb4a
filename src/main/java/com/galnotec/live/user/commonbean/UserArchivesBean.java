/*
 * Profile data for a user's home page, built on the shared user type and adding levels, follow and
 * block flags, a label, live and room details, family data, counters and a nested fan ranking of
 * the same type. Most fields are plain values passed through accessors. A few getters derive their
 * result: the room id falls back to the user id, the avatar getter builds a medium-size image URL,
 * and the gender getter maps to a drawable. Noble and role checks read state kept in the parent
 * type.
 */
package com.galnotec.live.user.commonbean;

import android.text.TextUtils;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.user.base.Xiu8User;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * 用户首页基本信息
 */

public class UserArchivesBean extends Xiu8User {
    /**
     * Starts at zero, so an instance that never receives this value reports nothing sent; contri
     * below starts at zero in the same way.
     */
    public long sendmoney = 0;

    public int userLevel;
    public int broadLevel;

    public int isFollow;
    public int isBlack;

    private long lableEndTime;
    public int lableId;
    public String lableName;

    //直播状态
    public int liveState;
    private int canLiveOnPc;

    /**
     * Fixes the serialized form's version identifier; changing it makes previously serialized
     * instances of this class unreadable.
     */
    private static final long serialVersionUID = 5692968983057716425L;

    public String familyName;
    public long familyId;
    public long broadFamilyId;
    private String roomCover;
    private String roomDesc;
    private int roomFollow;
    private int roomFollowNumber;
    private long roomId;
    private String roomName;
    private int roomType;
    public long contri = 0;
    /**
     * Defaults to 255 rather than 0, so a user whose room role was never set is not mistaken for
     * one given role 0.
     */
    private int roomRole = 255;//用于判断该用户在他进入的房间里的职位
    public int fansCount;
    public int attentionCount;
    private int targetType;

    public String authInfo;                        //认证信息

    //个人主页粉丝榜数据
    public List<UserArchivesBean> fansRank;

    /**
     * 是否是贵族的方法
     *
     * @return 是否是贵族
     */
    public boolean isNoble() {
        // Any nonzero noble level counts as noble, so whenever isKing is true this is true as
        // well.
        return getNobleLevel() != 0;
    }


    public boolean isNPC() {
        // Compares the role inherited from the parent type with 9; isTourists below makes the same
        // comparison with 10.
        return role == 9;
    }

    /**
     * 贵族等级是否为6
     *
     * @return 贵族等级是否为6
     */
    public boolean isKing() {
        return getNobleLevel() == 6;
    }


    /**
     * 游客身份
     *
     * @return 是否是游客
     */
    public boolean isTourists() {
        return role == 10;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public int getRoomFollow() {
        return roomFollow;
    }

    public int getRoomFollowNumber() {
        return roomFollowNumber;
    }

    public long getRoomId() {
        // A stored room id of 0 means none was set, so the user's own id is returned instead; for
        // example roomId 0 with user id 123 gives 123, while roomId 456 gives 456.
        if (roomId == 0) {
            return getUserId();
        } else {
            return roomId;
        }
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getFansCount() {
        return fansCount;
    }

    public List<UserArchivesBean> getFansRank() {
        return fansRank;
    }

    public void setFansRank(List<UserArchivesBean> fansRank) {
        this.fansRank = fansRank;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public long getContri() {
        return contri;
    }

    public void setContri(long contri) {
        this.contri = contri;
    }

    public long getFamilyId() {
        return familyId;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }


    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }


    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomFollow(int roomFollow) {
        this.roomFollow = roomFollow;
    }

    public void setRoomFollowNumber(int roomFollowNumber) {
        this.roomFollowNumber = roomFollowNumber;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setFamilyId(long familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getLiveState() {
        return liveState;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }


    public int getLableId() {
        return lableId;
    }


    public void setLableEndTime(long lableEndTime) {
        this.lableEndTime = lableEndTime;
    }

    public long getLableEndTime() {
        return lableEndTime;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public long getSendmoney() {
        return sendmoney;
    }


    public String getAbsAvatar() {
        String avatar = getAvatar();
        // A null or empty avatar returns an empty string instead of being passed to the URL
        // builder.
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        // Any other value is turned into its medium-size image URL.
        return ImageUrlConstants.getAvatarMediumUrl(avatar);
    }


    public void setSendmoney(long sendmoney) {
        this.sendmoney = sendmoney;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }


    public boolean isGental() {
        return getGender() == 1;
    }

    public int getGenderResId() {
        int gender = getGender();
        // A negative gender yields -1, meaning no icon. A value of 2 picks the female drawable,
        // and any other value from 0 up, such as 0 or 1, picks the male one.
        if (gender > -1) {
            if (gender == 2) {
                return R.drawable.global_female;
            } else {
                return R.drawable.global_male;
            }
        }
        return -1;
    }

    public void setNoble(int noble) {
        // Stores the value as the parent's noble level, so isNoble and isKing see it immediately.
        setNobleLevel(noble);
    }

    public void setCanLiveOnPc(int canLiveOnPc) {
        this.canLiveOnPc = canLiveOnPc;
    }

    public int getCanLiveOnPc() {
        return canLiveOnPc;
    }

    /**
     * Static accessor for this class's own version constant, which is separate from the one
     * UserBean declares.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
