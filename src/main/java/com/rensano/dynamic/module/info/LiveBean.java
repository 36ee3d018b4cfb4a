package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

/**
 * Live-room data keyed by user, room, live and broadcast ids, with display fields such as avatar,
 * nickname and title. It offers getters only, so values come from whoever fills the fields.
 * DEFAULT is one shared instance whose fields all keep their Java defaults: 0 for numbers and null
 * for strings.
 */
@Keep
public class LiveBean {
    public static final LiveBean DEFAULT = new LiveBean();
    /** 用户ID */
    private long userId;
    /** 用户头像 */
    private String avatar;
    /** 昵称 */
    private String nickName;
    /** 房间类型 */
    private int roomType;
    /** 房间ID */
    private int roomId;
    /** 直播标题 */
    private String liveTitle;
    /** 直播type */
    private int liveType;
    /** 直播流类型 */
    private int streamType;
    /** 直播时间 */
    private long liveTime;
    /**
     * No getter here parses or checks liveId; it is returned as stored.
     */
    private String liveId;
    private int liveRight;
    /** 广播ID */
    private int broadcastId;
    /** 家族 */
    private int familyId;

    public String getAvatar() {
        return avatar;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public int getFamilyId() {
        return familyId;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getLiveRight() {
        return liveRight;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getStreamType() {
        return streamType;
    }

    public long getUserId() {
        return userId;
    }
}
