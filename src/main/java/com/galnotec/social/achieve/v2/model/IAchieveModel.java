/*
 * Data source for the achievements screen: the combined page load, claiming a reward, and the
 * locally held reward list.
 */
package com.galnotec.social.achieve.v2.model;

import com.galnotec.social.achieve.model.bean.RewardBean;

import io.reactivex.Observable;

import java.util.List;

public interface IAchieveModel {
    Observable<AchievePageData> pageData();

    Observable<String> receiveReward(int rewardId);

    List<RewardBean> getRewards();

    RewardBean getCurrentReward();
}
