package com.cq.ttim.lib_imserver.bean;

import android.text.TextUtils;

/**
 * Where the chat partner is: the live room id (0 or less when in no room) and that room's name,
 * for the "go to the room" prompt of the chat screen.
 */
public class IMUserInRoomInfo {
    private long roomId;
    private String roomName;

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * Text of the prompt asking whether to enter the room.
     */
    public String remark() {
        String room = TextUtils.isEmpty(roomName) ? "直播间" : "直播间「" + roomName + "」";
        return "TA当前在" + room + "，是否前往？";
    }
}
