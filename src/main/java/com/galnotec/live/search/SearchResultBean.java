/*
 * Search result record that adds room, live-status, follow and level fields to the user type it
 * extends, with plain getters and setters and one derived check for official rooms.
 */
package com.galnotec.live.search;

import com.galnotec.live.user.base.Xiu8User;

public class SearchResultBean extends Xiu8User {

    private static final long serialVersionUID = -6118102351965066639L;
    /**
     * isOfficialRoom and SearchResultItem both test this value for 3.
     */
    private int roomType;                 //当前的直播类型|3为官方房
    /**
     * SearchResultItem and SearchResultAdapter treat 1 as live: the live icon shows, and a tap
     * opens the room instead of the user page.
     */
    private int liveState;
    /**
     * Read only while live: 0 shows the video icon and 1 shows the mic icon.
     */
    private int liveType;
    private int count;
    private int roomId;
    // 1 已关注, 0 未关注
    private int isFollow;
    private int userLevel;
    private int isBroad;        //是否是主播 1是 0不是
    private int broadLevel;        //主播等级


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

    public int getLiveType() {
        return liveType;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getUserLevel() {
        return userLevel;
    }

    //当前是否是官方房
    public boolean isOfficialRoom() {
        return roomType == 3;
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

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
