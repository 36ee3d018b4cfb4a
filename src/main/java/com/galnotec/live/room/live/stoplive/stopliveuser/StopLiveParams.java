/*
 * Serializable set of values handed to the stop-live screen: the id and name to show, room type,
 * follow flag, next live time and a linked room id. fromRoomInfo fills it from FRoomInfo, using
 * room-level values when the room type is 3 and broadcaster-level values otherwise. Setters return
 * this so they can be chained.
 */
package com.galnotec.live.room.live.stoplive.stopliveuser;

import com.galnotec.room.zt.base.model.FRoomInfo;

import java.io.Serializable;

public class StopLiveParams implements Serializable {
    public long broadId;
    public long roomType = 0L;
    public boolean follow;

    /**
     * 下次开播时间
     */
    public long nextLiveTime;

    /*主播房间对应的直播间编号*/
    public long otherRoomId;

    /*主播昵称或房间名*/
    public CharSequence name;

    public long getRoomType() {
        return roomType;
    }

    public StopLiveParams setRoomType(long roomType) {
        this.roomType = roomType;
        return this;
    }

    public StopLiveParams setFollow(boolean follow) {
        this.follow = follow;
        return this;
    }

    public boolean isFollow() {
        return follow;
    }

    public long getNextLiveTime() {
        return nextLiveTime;
    }

    public StopLiveParams setNextLiveTime(long nextLiveTime) {
        this.nextLiveTime = nextLiveTime;
        return this;
    }

    /**
     * data, its room and its broad are dereferenced directly, so all three must be non-null.
     */
    public static StopLiveParams fromRoomInfo(FRoomInfo data) {
        FRoomInfo.Broad broad = data.getBroad();
        FRoomInfo.Room room = data.getRoom();
        int roomType = room.getRoomType();
        long broadId = broad.getBroadId();
        long RoomId = room.getRoomId();
        String name = room.getRoomName();
        String nickName = broad.getNickName();
        boolean follow = room.isFollow();
        boolean rfollow = broad.isFollow();
        long nextLiveTime = room.getNextLiveTime();
        long otherRoomId = broad.getOtherRoomId();
        int otherroomType = broad.getOtherRoomType();
        // For roomType 3, broadId holds the room id, name the room name and follow the room's
        // follow flag. For any other type these come from the broadcaster's id, nickname and
        // follow flag. nextLiveTime is taken from the room in both cases.
        return new StopLiveParams()
                .setBroadId(roomType == 3 ? RoomId : broadId)
                .setName(roomType == 3 ? name : nickName)
                .setFollow(roomType == 3 ? follow : rfollow)
                .setRoomType(roomType)
                .setNextLiveTime(nextLiveTime)
                .setOtherRoom(otherRoomId, otherroomType);
    }

    public CharSequence getName() {
        return name;
    }

    public StopLiveParams setName(CharSequence name) {
        this.name = name;
        return this;
    }

    public long getOtherRoomId() {
        return otherRoomId;
    }

    /**
     * The id is kept only when otherRoomType equals getLiveRoomType, which is 3. For example, type
     * 3 with id 88 stores 88, while any other type stores 0.
     */
    public StopLiveParams setOtherRoom(long otherRoomId, int otherRoomType) {
        if (otherRoomType == getLiveRoomType()) {
            this.otherRoomId = otherRoomId;
        } else {
            this.otherRoomId = 0;
        }
        return this;
    }

    public int getLiveRoomType() {
        return 3;
    }

    public long getBroadId() {
        return broadId;
    }

    public StopLiveParams setBroadId(long broadId) {
        this.broadId = broadId;
        return this;
    }
}
