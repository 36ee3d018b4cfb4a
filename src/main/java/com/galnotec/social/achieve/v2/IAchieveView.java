/*
 * Callbacks the presenter drives; getContext supplies the activity that AchieveModel.get uses to
 * find this screen's model, and getLifecycle is redeclared as non-null.
 */
package com.galnotec.social.achieve.v2;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.cq.framework.v3.xok.IV3BaseView;
import com.galnotec.social.achieve.model.LevelBean;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.model.bean.UserAchievements;

import org.jetbrains.annotations.NotNull;

public interface IAchieveView extends IV3BaseView {

    void refreshError();

    void onRefresh();

    /**
     * Must return the same activity that was passed to AchieveModel.init; otherwise the presenter
     * works on the fallback model.
     */
    FragmentActivity getContext();

    void onRewardInfo(RewardBean rb);

    void onLevelInfo(LevelBean levelInfo);

    void onAchieveList(UserAchievements achievements);

    void showGainAwardDialog(String rewardMsg);

    @NotNull
    @Override
    Lifecycle getLifecycle();
}
