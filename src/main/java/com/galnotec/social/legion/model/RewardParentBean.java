/*
 * The reward reply from fetchRewardParent: the RewardBean rows from the base list plus totalScore
 * and useScore, both longs, with plain accessors.
 */
package com.galnotec.social.legion.model;

import androidx.annotation.Keep;

import com.cq.lib.xok.bean.BaseListBean;

@Keep
public class RewardParentBean extends BaseListBean<RewardBean> {

    /**
     * 分组用的积分
     */
    private long totalScore;

    public long getTotalScore() {
        return totalScore;
    }

    public long getUseScore() {
        return useScore;
    }

    /**
     * 使用过的积分
     */
    private long useScore;

    public void setTotalScore(long totalScore) {
        this.totalScore = totalScore;
    }

    public void setUseScore(long useScore) {
        this.useScore = useScore;
    }

}
