/*
 * Carries one user's id, nickname, avatar and award list, and turns the first two awards into
 * display text. Each text joins an award's goods name and count with an asterisk.
 */
package com.galnotec.live.activities.redbagbase.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class AwardBean extends WboBean {
    private long userId;
    private String nickName;
    private String avatar;
    private List<Award> awardList;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Formats the first award, so goods name Rose with count 3 gives Rose*3. It returns an empty
     * string when the list is null, is empty, or has null as its first entry.
     */
    public String getAwardOne() {
        if (awardList != null && awardList.size() > 0 && awardList.get(0) != null) {
            return awardList.get(0).getGoodsName() + "*" + awardList.get(0).getCount();
        }
        return "";
    }

    /**
     * Uses the same format for the second award and needs at least two entries; otherwise it
     * returns an empty string.
     */
    public String getAwardTwo() {
        if (awardList != null && awardList.size() > 1 && awardList.get(1) != null) {
            return awardList.get(1).getGoodsName() + "*" + awardList.get(1).getCount();
        }
        return "";
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AwardBean{" +
                "userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", awardList=" + awardList +
                '}';
    }
}
