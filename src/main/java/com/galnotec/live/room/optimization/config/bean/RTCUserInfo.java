/*
 * Adds guard and medal fields to the room user bean; they stay at 0 and null until convert copies
 * them from the inherited getters.
 */
package com.galnotec.live.room.optimization.config.bean;

import com.galnotec.live.medals.bean.Medal;
import com.galnotec.live.room.userbean.UserRoomInfo;

import java.util.List;

public class RTCUserInfo extends UserRoomInfo {
    private int guard;
    private List<Medal> medalIds;

    public void convert() {
        this.medalIds = getMedalListV2();
        this.guard = getIsGuard();
    }
}
