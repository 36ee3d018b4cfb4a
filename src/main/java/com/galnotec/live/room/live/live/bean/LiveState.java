/*
 * Bean for a room's live state. A liveState of 1 counts as live and any other value as not live;
 * roomType is returned as received.
 */
package com.galnotec.live.room.live.live.bean;

import com.galnotec.live.app.BaseBean;

public class LiveState extends BaseBean {
    int liveState;

    int roomType;

    public boolean isLive() {
        return liveState == 1;
    }
    public int getRoomType() {
        return roomType;
    }
}
