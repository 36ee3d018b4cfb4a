package com.galnotec.social.achieve.model.bean;

import com.galnotec.live.app.WboBean;

import java.util.List;

/**
 * A user's achievement level and the achievements shown on the profile; the list may be null.
 */
public class UserAchieveInfoBean extends WboBean {

    int level;
    List<AchievementBaseBean> list;

    public int getLevel() {
        return level;
    }

    public List<AchievementBaseBean> getList() {
        return list;
    }
}
