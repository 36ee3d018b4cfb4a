/*
 * Sends follow requests for the host card through the shared relation model and, on success, shows
 * a toast and asks the view to redraw as followed. The two methods differ only in the first
 * argument: the top room id or 0.
 */
package com.galnotec.social.room.fossa.view.card;

import android.view.View;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.toast.ToastUtils;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.relation.commmodel.IUserRelationModel;
import com.galnotec.live.relation.commmodel.UserRelationModel;
import com.galnotec.room.zt.FRoomManager;

public class RoomInfoPresenter {
    public final IRoomInfoView view;
    public final IUserRelationModel userRelationModel;

    public RoomInfoPresenter(IRoomInfoView view) {
        this.view = view;
        this.userRelationModel = UserRelationModel.getInstance();
    }

    public void followRoomUser(long userId) {
        long topUserId = FRoomManager.getTopRoomId();
        // The cast means the view must be an Android View; RxLife binds the request to its
        // lifecycle and delivers results on the main thread. Only success is handled here.
        ObservableLife<Boolean> as = userRelationModel.sendRoomAttention(
                topUserId,
                userId,
                1).as(
                RxLife.asOnMain((View) view, true));
        as.subscribe(new V3Observer<Boolean>() {
            @Override
            public void onSuccess(Boolean bean) {
                ToastUtils.showIgnoringTokenError("关注成功");
                view.refreshAttention();
            }
        });
    }

    /**
     * Used by the official card in place of followRoomUser.
     */
    public void followUser(long userId) {
        ObservableLife<Boolean> as = userRelationModel.sendRoomAttention(
                0L,
                userId,
                1).as(
                RxLife.asOnMain((View) view, true));
        as.subscribe(new V3Observer<Boolean>() {
            @Override
            public void onSuccess(Boolean bean) {
                ToastUtils.showIgnoringTokenError("关注成功");
                view.refreshAttention();
            }
        });
    }
}
