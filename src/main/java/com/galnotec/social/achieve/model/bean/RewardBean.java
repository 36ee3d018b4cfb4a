/*
 * Reward item whose natural order puts claimable rewards first and then sorts by reward level.
 */
package com.galnotec.social.achieve.model.bean;

import com.galnotec.live.app.WboBean;

public class RewardBean extends WboBean implements Comparable<RewardBean> {
    private int rewardId;

    private int rewardLevel;

    private String rewardName;

    private int rewardNumber;

    private String rewardImg;

    private String rewardRemark;

    private int rewardStatus;//奖品的状态 1 可以领取

    public boolean canGet() {
        return rewardStatus == 1;
    }

    public int getRewardId() {
        return rewardId;
    }

    public int getRewardLevel() {
        return rewardLevel;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardNumber() {
        return rewardNumber;
    }

    public String getRewardImg() {
        return rewardImg;
    }

    public String getRewardRemark() {
        return rewardRemark;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    /**
     * getCompareState and getCompareLevel feed compareTo, so subclasses can override them to
     * change the order.
     */
    public int getCompareState() {
        return rewardStatus;
    }

    public int getCompareLevel() {
        return rewardLevel;
    }

    @Override
    public int compareTo(RewardBean another) {
        //可领取（状态1）的排在最前，其次按等级排序
        int selfState = getCompareState();
        // Status 1 becomes -1 so it sorts before any status of zero or more; statuses 1, 0, 2 sort
        // as 1, 0, 2.
        if (selfState == 1) {
            selfState = -1;
        }
        int otherState = another.getCompareState();
        if (otherState == 1) {
            otherState = -1;
        }
        int compareState = Integer.compare(selfState, otherState);
        if (compareState != 0) {
            return compareState;
        }
        // Ties fall back to ascending level; two status-0 rewards with levels 3 and 1 sort as 1,
        // 3.
        return Integer.compare(getCompareLevel(), another.getCompareLevel());
    }
}
