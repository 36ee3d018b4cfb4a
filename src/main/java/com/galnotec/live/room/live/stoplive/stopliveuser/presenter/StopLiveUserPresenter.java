/*
 * Presenter for the viewer's screen after a broadcast ends. It sends a follow request for the host
 * and fetches a list of recommended broadcasts, and hands each result to the attached
 * IStopLiveUserView. Subscriptions are bound to this presenter through RxLife and deliver on the
 * main thread. Callbacks reach the view through mView, and the fragment calls onAttach before
 * onViewCreate starts the first request.
 */
package com.galnotec.live.room.live.stoplive.stopliveuser.presenter;

import android.content.Context;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.framework.v3.xok.V3Presenter;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.live.room.live.stoplive.stopliveuser.view.IStopLiveUserView;
import com.galnotec.social.home.dl.RecommendBroadBean;
import com.galnotec.social.home.dl.RecommendModel;

import java.util.List;

public class StopLiveUserPresenter extends V3Presenter<IStopLiveUserView> {
    public void followUser(long broadId) {
        // Sends the follow request for the given host id. Only success is handled here, and on
        // success the view is told to show the follow as done.
        UserRelationModel.getInstance()
                .sendRoomAttention(0L, broadId, 1)
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        mView.showFollowSuccess();
                    }
                });
    }

    /**
     * Requests recommended broadcasts and passes the resulting list straight to the view. The cast
     * gives the subscriber its concrete list type after as().
     */
    public final void loadRecommend() {
        ((ObservableLife<List<RecommendBroadBean>>) RecommendModel.requestRecommend(6)
                .as(RxLife.asOnMain(this)))
                .subscribe(new V3Observer<List<RecommendBroadBean>>() {
                    @Override
                    public void onSuccess(List<RecommendBroadBean> recommendBroadBeans) {
                        mView.showRecommendList(recommendBroadBeans);
                    }
                });
    }

    public void enterRoom(Context context, long roomId, int roonType) {
        StartRoomPresenter.startRoom(context, roomId);
    }

    /**
     * Called by the fragment once it has attached itself, so the recommendation result has a view
     * to land in.
     */
    public void onViewCreate() {
        loadRecommend();
    }
}
