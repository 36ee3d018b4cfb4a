/*
 * Extends the RTC user info with a type string and a check of the user id against FUser's target
 * user.
 */
package com.galnotec.live.room.optimization.gift.bean;

import com.cq2.user.lib.FUser;
import com.galnotec.live.room.optimization.config.bean.RTCUserInfo;

public class SeriesUserRoomInfo extends RTCUserInfo {

    private String type;

    public String getType() {
        return type;
    }

    public boolean isSelf(){
        return FUser.INSTANCE.isTargetUser(getUserId());
    }

}
