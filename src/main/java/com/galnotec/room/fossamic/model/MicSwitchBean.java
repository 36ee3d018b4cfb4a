package com.galnotec.room.fossamic.model;

/**
 * One entry of a mic switch message: the user and the new state, type 1 meaning the voice is on and
 * any other value that it is off.
 */
public class MicSwitchBean {
    private long userId;
    private int type;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
