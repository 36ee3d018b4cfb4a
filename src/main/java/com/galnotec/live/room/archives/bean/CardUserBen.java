/*
 * A user-card bean extending Xiu8RoomUser with fan and attention counts, relation, family, room
 * role, broadcaster level, region and a list of button codes. Most members are plain getters and
 * setters. getIsBroad, getGenderResId and isLogin derive their results from stored ints.
 */
package com.galnotec.live.room.archives.bean;

import com.galnotec.live.user.base.Xiu8RoomUser;
import com.rensano.android.activity.R;

import java.util.List;

public class CardUserBen extends Xiu8RoomUser {

    private int fansCount;
    private int attentionCount;
    private int relation;
    private int familyId;
    private int roomRole;
    /**
     * Kept as an int. getIsBroad reports true only for 1, so 0, 2 or any other value reads false.
     */
    private int isBroad;
    private int broadLevel;

    private String regional;
    private String familyName;
    /**
     * The setter stores the caller's list reference without copying it.
     */
    private List<Integer> btnList;

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public List<Integer> getBtnList() {
        return btnList;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getFansCount() {
        return fansCount;
    }

    /**
     * Gender 1 maps to the male icon. Any other value, including 0, maps to the female icon.
     */
    public int getGenderResId() {
        if (getGender() == 1) {
            return R.drawable.global_male;
        } else {
            return R.drawable.global_female;
        }
    }

    public boolean getIsBroad() {
        return isBroad == 1;
    }

    public String getRegional() {
        return regional;
    }

    public int getRelation() {
        return relation;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public boolean isLogin() {
        // Reads the inherited role field. Only 9 and 10 return false, so every other value,
        // including 0, counts as logged in.
        int role = this.role;
        return role != 9 && role != 10;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setBtnList(List<Integer> btnList) {
        this.btnList = btnList;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public void setIsBroad(int isBroad) {
        this.isBroad = isBroad;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRoomRole(int roomRole) {
        this.roomRole = roomRole;
    }
}
