/*
 * Loads the two pieces of rank data for a story at once, the overall rank and the current user's
 * rank. It stores both on the presenter, then asks the view to refresh everything. The view
 * supplies the story id and receives either refreshAll or onTicketError.
 */
package com.galnotec.social.story.talk.ticket;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.lib.xok.bean.Void;
import com.cq.lib.xok.observer.XOKObserver;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.rensano.dynamic.module.talk.TalkModel;
import com.rensano.dynamic.module.talk.TalkRankBean;
import com.rensano.dynamic.module.talk.TalkRankUserBean;

import io.reactivex.Observable;

public class TicketPresenter  extends V3Presenter<TicketActivity> {
    public TalkModel talkModel = TalkModel.Factory.createTalkModel();
    public TalkRankBean rankBean;
    public TalkRankUserBean rankUserBean;

    public TalkRankUserBean getRankUser() {
        return rankUserBean;
    }

    public TalkRankBean getRankBean() {
        return rankBean;
    }

    /**
     * Does nothing if the view has no story id yet.
     */
    public void loadRankData() {

        String storyId = mView.getStoryId();
        if (storyId == null) return;

        // zipWith waits until both requests have emitted, so saveRankData never runs with only
        // half the data. If either request fails, the error path runs and neither field changes.
        Observable<Void> zipped = talkModel.storyTalkRank(storyId)
                .zipWith(talkModel.storyTalkRankUser(storyId), (bean, userBean) -> saveRankData(storyId, bean, userBean));

        ((ObservableLife) zipped.as(RxLife.asOnMain(TicketPresenter.this)))
                .subscribe(new XOKObserver<Void>() {
                    @Override
                    public void onSuccess(@NonNull Void bean) {
                        mView.refreshAll();
                    }

                    @Override
                    public boolean onErrorEvent(int code, @Nullable String msg) {
                        mView.onTicketError(code, msg);
                        return true;
                    }
                });
    }

    @NonNull
    public final Void saveRankData(String storyId, TalkRankBean bean, TalkRankUserBean userBean) {
        bean.getBroadInfo().setStoryId(storyId);
        rankBean = bean;
        rankUserBean = userBean;
        return Void.EMPTY;
    }
}
