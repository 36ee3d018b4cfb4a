/*
 * Holds two achievement lists, allList and unGetList, with getters and setters and no filtering
 * between them; either may be null until set.
 */
package com.galnotec.social.achieve.model.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class UserAchievements extends WboBean {

    /**
     * Package-private, so classes in this package can set these lists directly without the
     * setters.
     */
    List<AchievementsBean> allList;
    List<AchievementsBean> unGetList;

    public List<AchievementsBean> getAllList() {
        return allList;
    }

    public List<AchievementsBean> getUnGetList() {
        return unGetList;
    }

    public void setAllList(List<AchievementsBean> allList) {
        this.allList = allList;
    }

    public void setUnGetList(List<AchievementsBean> unGetList) {
        this.unGetList = unGetList;
    }
}
