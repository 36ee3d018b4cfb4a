/*
 * Holds the reply of LegionInfoModel.fetchManager: ids, cover, name, declaration and two server
 * flags. The flags are stored as ints and exposed as booleans, with 1 meaning true.
 */
package com.galnotec.social.legion.model;

import com.galnotec.live.app.WboBean;

public class LegionManagerBean extends WboBean {

    private String cover;       //军团封面URL

    private long roomId;       //房间ID

    private long legionId;      //军团ID

    private String autograph;   //宣言

    private String name;        //名称

    private int canManage;      //用户是否能管理此军团，0-不能，1-能

    private int isHaveApply;    //是否有申请信息

    /**
     * Both conditions must hold: id must equal legionId through isSelfLegion, and canManage must
     * be 1. A caller must therefore pass a legion id for this to return true.
     */
    public boolean canManage(long id) {
        return isSelfLegion(id) && canManage == 1;
    }

    public String getAutograph() {
        return autograph;
    }

    /**
     * Returns -1 when legionId is 0, so callers can tell no legion apart from 0, which means the
     * user cannot manage. Otherwise it returns the raw flag, even when legionId is negative.
     */
    public int getCanManage() {
        if (legionId == 0) {
            return -1;
        }
        return canManage;
    }

    public String getCover() {
        return cover;
    }

    public int getIsHaveApply() {
        return isHaveApply;
    }

    public long getLegionId() {
        return legionId;
    }

    public String getName() {
        return name;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Any positive id counts; 0 and negative ids mean no legion.
     */
    public boolean isHasLegion() {
        return legionId > 0;
    }

    public boolean isHaveApply() {
        return isHaveApply == 1;
    }

    public boolean isSelfLegion(long id) {
        return legionId == id;
    }

    public void setAutograph(String autograph) {
        this.autograph = autograph;
    }

    public void setCanManage(int canManage) {
        this.canManage = canManage;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIsHaveApply(int isHaveApply) {
        this.isHaveApply = isHaveApply;
    }

    public void setLegionId(long legionId) {
        this.legionId = legionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
