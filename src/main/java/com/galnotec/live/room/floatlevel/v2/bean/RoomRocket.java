package com.galnotec.live.room.floatlevel.v2.bean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

/**
 * Socket "RoomRocket": a rocket banner with rich text; rocketType 2 is the high (super) rocket.
 */
public class RoomRocket extends BaseMsg {
    private int rocketType;

    public boolean isHighRocket() {
        return rocketType == 2;
    }
}
