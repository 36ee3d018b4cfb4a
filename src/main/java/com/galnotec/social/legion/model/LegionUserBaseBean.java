/*
 * Holds the user fields shared by legion lists: LegionUserBean adds role and contribution data,
 * and LegionUserListBean pages this base type.
 */
package com.galnotec.social.legion.model;

import com.galnotec.live.app.WboBean;

public class LegionUserBaseBean extends WboBean {

    private long userId;

    private String nickName;

    private String avatar;

    private int level;

    /**
     * Exposed only through getNoble; no setter is declared for it.
     */
    private int nobleLevel;

    public String getAvatar() {
        return avatar;
    }

    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNoble() {
        return nobleLevel;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
