/*
 * Plain bean for one live star broadcaster: broadcaster id, nickname, avatar, room number, room
 * and live type, and online user count, read and written through plain getters and setters. Unlike
 * LiveAttentionBean it is not Parcelable, and it has Java's implicit no-arg constructor.
 */
package com.galnotec.social.home.live.bean;

import com.galnotec.live.app.WboBean;

public class LiveStarBean extends WboBean {
    //广播id
    private long broadId;
    /**
     * The nick and avatar getters return null when these fields were never set; unlike LivePKBean,
     * there is no "" fallback.
     */
    private String nick;
    private String avatar;
    //广播直播间号
    private long roomId;
    //房间类型
    private int roomType;
    //直播类型
    private int liveType;
    //直播间在线用户数
    private int userCount;

    public String getAvatar() {
        return avatar;
    }

    public long getBroadId() {
        return broadId;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getNick() {
        return nick;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    /**
     * Returned unchanged; there is no formatting or cap here, unlike the streak text in
     * LivePKBean.
     */
    public int getUserCount() {
        return userCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBroadId(long broadId) {
        this.broadId = broadId;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }
}
