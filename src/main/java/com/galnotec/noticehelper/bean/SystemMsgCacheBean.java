/*
 * Pairs a user id with an expiry time in milliseconds; equality uses only the user id.
 */
package com.galnotec.noticehelper.bean;

import com.galnotec.live.app.WboBean;

public class SystemMsgCacheBean extends WboBean {
    private long userId;
    private long invalidTime;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SystemMsgCacheBean) {
            return ((SystemMsgCacheBean) obj).userId == userId;
        }
        return false;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * The expiry is the only field changed after construction, so an entry keeps matching the same
     * user while its time moves.
     */
    public void updateInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
    }

    public SystemMsgCacheBean(long userId, long invalidTime) {
        this.userId = userId;
        this.invalidTime = invalidTime;
    }

    public SystemMsgCacheBean() {
    }
}
