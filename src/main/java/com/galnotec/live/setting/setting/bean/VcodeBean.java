package com.galnotec.live.setting.setting.bean;

import com.galnotec.live.app.IKeeper;

/**
 * Answer to a mailbox verification-code request: how many seconds the countdown runs before a new
 * code may be asked for.
 */
public class VcodeBean implements IKeeper {

    private int time;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
