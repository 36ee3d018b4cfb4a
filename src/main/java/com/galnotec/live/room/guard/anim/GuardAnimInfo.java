/*
 * Holds the data of one guard message: the broadcaster's id and avatar URL and the user's id and
 * avatar URL. GuardAnimView gets it parsed from "BuyGuardMsg" room messages. It loads the two
 * avatars into the animation and uses the two ids when a tapped avatar opens ArchivesDialog.
 */
package com.galnotec.live.room.guard.anim;

import com.galnotec.live.app.WboBean;

public class GuardAnimInfo extends WboBean {
    private long broadId;
    private String broadAvater;
    private long userId;
    private String userAvater;

    public String getBroadAvater() {
        return broadAvater;
    }

    public long getBroadId() {
        return broadId;
    }

    public String getUserAvater() {
        return userAvater;
    }

    public long getUserId() {
        return userId;
    }

    public void setBroadAvater(String broadAvater) {
        this.broadAvater = broadAvater;
    }

    public void setBroadId(long broadId) {
        this.broadId = broadId;
    }

    public void setUserAvater(String userAvater) {
        this.userAvater = userAvater;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
