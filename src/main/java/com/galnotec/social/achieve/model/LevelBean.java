/*
 * Reward entry that adds a level number and medal image while keeping RewardBean's ordering by
 * status and then reward level.
 */
package com.galnotec.social.achieve.model;

import com.galnotec.social.achieve.model.bean.RewardBean;

public class LevelBean extends RewardBean {

    private int level;
    private String medalImg;

    public int getLevel() {
        return level;
    }

    public String getMedalImg() {
        return medalImg;
    }
}
