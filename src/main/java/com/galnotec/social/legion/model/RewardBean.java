/*
 * One member row in RewardParentBean's list: user id, nickname, avatar, level and contribution,
 * with plain getters and setters and no derived logic.
 */
package com.galnotec.social.legion.model;

import com.galnotec.live.app.WboBean;

public class RewardBean extends WboBean {

    private String avatar;

    /**
     * Held as a long, like the scores in RewardParentBean.
     */
    private long contribute;

    private int level;

    private String nickName;

    private long userId;

    public String getAvatar() {
        return avatar;
    }

    public long getContribute() {
        return contribute;
    }


    public int getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContribute(long contribute) {
        this.contribute = contribute;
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
