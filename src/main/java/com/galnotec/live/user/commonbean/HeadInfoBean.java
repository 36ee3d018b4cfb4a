/*
 * Holds an avatar-change status code and a new avatar string, read and written through plain
 * accessors with no checks or defaults.
 */
package com.galnotec.live.user.commonbean;

import com.galnotec.live.app.BaseBean;

public class HeadInfoBean extends BaseBean {

    /**
     * 头像更换状态
     */
    private int headStatus;
    private String newAvatar;
    public int getHeadStatus() {
        return headStatus;
    }

    public String getNewAvatar() {
        return newAvatar;
    }

    public void setHeadStatus(int headStatus) {
        this.headStatus = headStatus;
    }

    public void setNewAvatar(String newAvatar) {
        this.newAvatar = newAvatar;
    }
}
