/*
 * Callbacks the operate presenter uses to show scores, the reward list, messages and a reward-sent
 * notice.
 */
package com.galnotec.social.legion.view.operate;

import com.cq.framework.v3.xok.IV3BaseView;

import java.util.List;

public interface IOperateView extends IV3BaseView {

    void showScore(long totalScore, long useScore);

    void showRewardList(List list);

    void showMessage(String msg);

    void onRewardSent();
}
