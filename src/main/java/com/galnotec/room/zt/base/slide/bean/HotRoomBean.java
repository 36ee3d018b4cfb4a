/*
 * Holds one room id with id-based equality. Beans are equal only when the other bean's id is
 * nonzero and the ids match, so a bean with id 0 equals nothing, not even itself. create and test
 * build beans the same way.
 */
package com.galnotec.room.zt.base.slide.bean;

import androidx.annotation.Nullable;

import com.galnotec.live.app.IKeeper;

public class HotRoomBean implements IKeeper {

    private long roomId;

    public static HotRoomBean create(long roomId) {
        HotRoomBean bean = new HotRoomBean();
        bean.roomId = roomId;
        return bean;
    }

    public static HotRoomBean test(long roomId) {
        HotRoomBean bean = new HotRoomBean();
        bean.roomId = roomId;
        return bean;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof HotRoomBean) {
            HotRoomBean o = (HotRoomBean) obj;
            // Because of the nonzero check, id-0 beans are never merged by sets and never found by
            // indexOf or remove.
            return o.roomId != 0 && o.roomId == roomId;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // The hash of the decimal id string, so equal ids always give equal hashes.
        return String.valueOf(roomId).hashCode();
    }

    public long getRoomId() {
        return roomId;
    }
}
