/*
 * Describes one room in the slide feed; roomId alone drives equality, hashing and the string form.
 * The roomId factory builds bare beans used as lookup keys.
 */
package com.galnotec.room.zt.base.slide.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galnotec.live.app.IKeeper;

public class SlideRoomBean implements IKeeper {

    private long broadId;
    private String flowUid;
    private long roomId;
    private int roomType;

    public static SlideRoomBean roomId(long roomId) {
        SlideRoomBean bean = new SlideRoomBean();
        bean.roomId = roomId;
        return bean;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // An id of 0 equals another id of 0.
        return obj instanceof SlideRoomBean && ((SlideRoomBean) obj).roomId == roomId;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal id string from toString, which keeps hashing consistent with equals.
        return toString().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        // The string form is just the id, for example "1234".
        return String.valueOf(roomId);
    }

    public long getBroadId() {
        return broadId;
    }

    public String getFlowUid() {
        return flowUid;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomType() {
        return roomType;
    }

}
