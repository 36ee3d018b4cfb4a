package com.galnotec.live.room.floatlevel.v2.bean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

/**
 * Socket "RoomBarrage": one barrage line with rich text, from userId.
 */
public class RoomBarrage extends BaseMsg {
    private long userId;

    public long getUserId() {
        return userId;
    }
}
