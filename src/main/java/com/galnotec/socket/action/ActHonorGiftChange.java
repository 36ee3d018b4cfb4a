/*
 * Parses an honor-info push into GiftBean.HonorInfo. When a gift dialog exists, it posts the
 * update to that dialog's gift view on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.gift2.bean.GiftBean;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActHonorGiftChange extends IBaseMsgAction {

    public static void showHonorChange(GiftViewDialog giftDialog, GiftBean.HonorInfo honorInfo) {
        giftDialog.giftView.updateHonorInfo(honorInfo);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        GiftBean.HonorInfo honorInfo = JsonUtils.jsonToObject(json, GiftBean.HonorInfo.class);
        // A null result from jsonToObject means the payload did not parse, and the message is
        // ignored.
        if (honorInfo == null) {
            return;
        }
        // The dialog is fetched on the socket thread, and the posted lambda keeps this same
        // instance.
        GiftViewDialog giftDialog = presenter.getRoomView().getGiftDialog();
        if (giftDialog != null) {
            XScheduler.getMainScheduler().post(() -> showHonorChange(giftDialog, honorInfo));
        }
    }
}
