/*
 * Connects the achievements view to its per-activity model. reqData subscribes to the combined
 * page load and passes the level, the current reward and the achievement lists to the view.
 * gainAward claims one reward and refreshes the header. Both subscriptions are bound to this
 * presenter through RxLife and deliver results on the main thread.
 */
package com.galnotec.social.achieve.v2;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.RxLife;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.v2.model.AchieveModel;
import com.galnotec.social.achieve.v2.model.AchievePageData;
import com.galnotec.social.achieve.v2.model.IAchieveModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class AchievePresenter extends V3Presenter<IAchieveView> {

    public AchievePresenter(IAchieveView view) {
        onAttach(view);
    }

    public void reqData() {
        // Drops a refresh while one is in flight; the flag is set in onSubscribe and cleared in
        // both onSuccess and onError.
        if (pageDataRequesting) return;
        IAchieveModel model = AchieveModel.get(mView.getContext());
        model.pageData().as(RxLife.asOnMain(this)).subscribe(new V3Observer<AchievePageData>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                pageDataRequesting = true;
            }

            @Override
            public void onSuccess(@NonNull AchievePageData achievePageData) {
                pageDataRequesting = false;
                // A result without data, such as one from the fallback model, is ignored after the
                // flag is cleared.
                if (!achievePageData.success) return;

                mView.onLevelInfo(achievePageData.levelInfo);
                // This reads from the model rather than the response because doOnNext in pageData
                // has already stored the sorted list, and getCurrentReward picks the reward from that
                // stored list.
                mView.onRewardInfo(model.getCurrentReward());
                mView.onAchieveList(achievePageData.achievements);
            }

            @Override
            public void onError(int code, String msg) {
                pageDataRequesting = false;
                mView.refreshError();
            }
        });
    }

    private boolean pageDataRequesting = false;

    public void gainAward(RewardBean rb) {
        IAchieveModel model = AchieveModel.get(mView.getContext());
        // rb must be non-null. By the time onSuccess runs, the model's doOnNext has already marked
        // the reward claimed and re-sorted the list, so getCurrentReward reflects the claim.
        model.receiveReward(rb.getRewardId()).as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {

                    @Override
                    public void onSuccess(@NonNull String rewardMsg) {
                        mView.showGainAwardDialog(rewardMsg);
                        mView.onRewardInfo(model.getCurrentReward());
                    }
                });
    }
}
