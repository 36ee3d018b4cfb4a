package com.galnotec.social.achieve.v2.model;

import com.galnotec.social.achieve.model.LevelBean;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.model.bean.UserAchievements;

import java.util.List;

/**
 * Combined result of a page load. success is true only when it is built from all three responses. The
 * empty constructor marks a result with no data.
 */
public class AchievePageData {
    public final boolean success;
    public final LevelBean levelInfo;
    public final List<RewardBean> rewardList;
    public final UserAchievements achievements;

    public AchievePageData(LevelBean levelInfo, List<RewardBean> rewardList, UserAchievements achievements) {
        this.levelInfo = levelInfo;
        this.rewardList = rewardList;
        this.achievements = achievements;
        success = true;
    }

    public AchievePageData() {
        success = false;
        levelInfo = null;
        rewardList = null;
        achievements = null;
    }
}
