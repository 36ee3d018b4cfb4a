/*
 * Applies a new contribution balance. The value is stored on the login user at once. If the watch
 * view has a gift dialog, a JcuiBagBean wrapping the balance is pushed to its gift view on the
 * main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.gift2.bean.JcuiBagBean;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.zt.u.IRoomWatchView;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import org.json.JSONObject;

public class ActContributeBalance extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        final long balance = JsonUtils.getLong(jsonData, "balance");
        UserModel.getInstance().getLoginUser().setContribute(balance);

        // The presenter is cast to RoomWatchPresenter and its view to IRoomWatchView, so any other
        // presenter type throws ClassCastException here.
        RoomWatchPresenter watchPresenter = (RoomWatchPresenter) presenter;
        final GiftViewDialog giftDialog = ((IRoomWatchView) watchPresenter.getRoomView()).getGiftDialog();
        if ( giftDialog != null ) {
            // 更新贡献度余额
            XScheduler.getMainScheduler().post(() -> updateContributeBalance(giftDialog,balance));
        }
    }
    public static void updateContributeBalance(GiftViewDialog dialog, long balance) {
        dialog.giftView.onBagItemChanged(new JcuiBagBean(balance));
    }
}
