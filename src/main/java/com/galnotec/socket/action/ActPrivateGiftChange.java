/*
 * Applies a change to privately held gifts. The result string is mapped to GiftBean.PrivateInfo.
 * When that parses and a gift dialog exists, changePrivateGift is posted to the main scheduler,
 * which calls updatePrivateInfo on the dialog's gift view; otherwise the message is dropped.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.gift2.bean.GiftBean;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * 礼物消息处理-私藏礼物改变
 *
 */
public class ActPrivateGiftChange extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        GiftBean.PrivateInfo info = JsonUtils.jsonToObject(resultData, GiftBean.PrivateInfo.class);

            if (info == null)
            {
                return;
            }
            GiftViewDialog dialog = presenter.getRoomView().getGiftDialog();
            // Without an open dialog nothing is kept, unlike ActMoneyBalance, which still updates
            // the user model.
            if (dialog != null)
            {
                XScheduler.getMainScheduler().post(() -> changePrivateGift(dialog, info));
            }
    }

    public static void changePrivateGift(GiftViewDialog dialog, GiftBean.PrivateInfo info)
    {
        dialog.giftView.updatePrivateInfo(info);
    }

}
