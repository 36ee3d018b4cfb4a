/*
 * Holds one row of a user-relation list: it adds follow, live, room, level and renown fields to
 * the user fields inherited from Xiu8User, and reports a single fixed item type so multi-item
 * adapters can render it. Instances are filled through setters, where setRoomId returns the bean
 * for chaining, or built with only a user id through relationUserById.
 */
package com.galnotec.live.relation.commbean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnotec.live.user.base.Xiu8User;

/**
 * 用户关系信息Bean
 */
public class RelationBean extends Xiu8User implements MultiItemEntity {
    /**
     * The only view type this bean reports, so every RelationBean maps to 0 in a multi-item
     * adapter; a second row kind would need a different constant.
     */
    public static final int ITEM_TYPE_RELATION = 0x00;

    private int broadLevel;
    private int count;
    private int isBroad;
    private int isFollow;
    private int liveState;
    private String noteName;   //当关注时设置的昵称
    private int number;
    private int pushType;
    private int renownLevel;
    private String renownName;
    private long roomId;
    private int roomType;
    private int userLevel;

    // 快速构建指定id的RelationBean信息
    public static RelationBean relationUserById(long userId) {
        // Every field other than the inherited user id keeps its default of 0 or null, so the
        // returned bean carries nothing but the id.
        RelationBean bean = new RelationBean();
        bean.setUserId(userId);
        return bean;
    }

    public int getBroadLevel() {
        return broadLevel;
    }

    public int getCount() {
        return count;
    }

    public int getIsBroad() {
        return isBroad;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getLiveState() {
        return liveState;
    }

    public String getNoteName() {
        return noteName;
    }

    public int getNumber() {
        return number;
    }

    public int getPushType() {
        return pushType;
    }

    public int getRenownLevel() {
        return renownLevel;
    }

    public String getRenownName() {
        return renownName;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setBroadLevel(int broadLevel) {
        this.broadLevel = broadLevel;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIsBroad(int isBroad) {
        this.isBroad = isBroad;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setRenownLevel(int renownLevel) {
        this.renownLevel = renownLevel;
    }

    public void setRenownName(String renownName) {
        this.renownName = renownName;
    }

    /**
     * Unlike the other setters, this returns this, so a call such as
     * relationUserById(id).setRoomId(roomId) can be chained.
     */
    public RelationBean setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public int getItemType() {
        // The same for all instances, whatever values fields such as liveState or isFollow hold.
        return ITEM_TYPE_RELATION;
    }
}
