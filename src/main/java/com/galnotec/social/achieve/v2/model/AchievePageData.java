package com.galnotec.social.achieve.v2.model;

import com.galnotec.social.achieve.model.LevelBean;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.model.bean.UserAchievements;

import java.util.List;

/**
 * Combined result of a page load. suc is true only when it is built from all three responses. The
 * empty constructor marks a result with no data.
 */
public class AchievePageData {
    public final boolean suc;
    public final LevelBean lb;
    public final List<RewardBean> rbs;
    public final UserAchievements uas;

    public AchievePageData(LevelBean levelInfo, List<RewardBean> rewardList, UserAchievements achievements) {
        this.lb = levelInfo;
        this.rbs = rewardList;
        this.uas = achievements;
        suc = true;
    }

    public AchievePageData() {
        suc = false;
        lb = null;
        rbs = null;
        uas = null;
    }
}
