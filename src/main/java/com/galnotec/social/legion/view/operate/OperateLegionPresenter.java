/*
 * Loads a legion's reward summary and member list, and sends score rewards to members.
 * onViewCreate fetches the total score, the usable score and the list, then hands them to the
 * view. sendReward checks the score, calls the operate model and, on success, tells the view to
 * close its dialog and redraw the scores. Both requests are bound to this presenter through RxLife
 * and deliver on the main thread.
 */
package com.galnotec.social.legion.view.operate;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.legion.model.LegionInfoModel;
import com.galnotec.social.legion.model.LegionOperateModel;
import com.galnotec.social.legion.model.RewardParentBean;

public class OperateLegionPresenter extends V3Presenter<IOperateView> {

    public LegionInfoModel infoModel;
    public LegionOperateModel operateModel;

    // Kept so the total can be shown again after a reward has been sent
    public long totalScore;

    public OperateLegionPresenter(IOperateView view) {
        // The view is attached before any request can start, so mView is set when callbacks
        // arrive.
        this.onAttach(view);
        infoModel = new LegionInfoModel();
    }

    public void onViewCreate() {
        // RxLife.asOnMain ties the subscription to this presenter's lifecycle and delivers
        // onSuccess on the main thread, so view calls are made there.
        infoModel.fetchRewardParent().as(RxLife.asOnMain(this))
                .subscribe(new XOKObserver<RewardParentBean>() {
                    @Override
                    public void onSuccess(RewardParentBean data) {
                        totalScore = data.getTotalScore();
                        mView.showScore(data.getTotalScore(), data.getUseScore());
                        mView.showRewardList(data.getList());
                    }
                });
    }

    /**
     * Created on first use, so the operate model exists only once a reward has been sent.
     */
    private LegionOperateModel getOperateModel() {
        if (operateModel == null) {
            operateModel = new LegionOperateModel();
        }
        return operateModel;
    }

    public void sendReward(long userId, long score) {
        // A zero or negative score is rejected locally with a prompt message and no request is
        // made.
        if (score <= 0) {
            mView.showMessage("请输入分配积分");
            return;
        }
        getOperateModel()
                .rewardTarget(userId, score)
                .as(RxLife.asOnMain(this)).subscribe(new XOKObserver<Long>() {
            @Override
            public void onSuccess(Long count) {
                mView.onRewardSent();
                // The stored total is reused and the returned count fills the usable slot; for
                // example, a saved total of 500 and a returned 80 shows 500 and 80.
                mView.showScore(totalScore, count);
            }
        });
    }
}
