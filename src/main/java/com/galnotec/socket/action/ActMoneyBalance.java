/*
 * Applies a balance push. The handler reads moneyBalance from the result string and stores it on
 * the logged-in user right away, on the calling thread. When a gift dialog exists, it also posts
 * updateBalance to the main scheduler so the dialog's gift view shows the new count.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;

import org.json.JSONObject;

/**
 * 礼物消息处理--余额信息
 *
 */
public class ActMoneyBalance extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        final long moneyBalance = JsonUtils.getLong(resultData, "moneyBalance");
        UserModel.getInstance().getLoginUser().setAmount(moneyBalance);

        GiftViewDialog dialog = presenter.getRoomView().getGiftDialog();
        // With no gift dialog open, only the user model's amount changes.
        if (dialog != null)
        {
            XScheduler.getMainScheduler().post(() -> updateBalance(dialog, moneyBalance));
        }
    }

    private static void updateBalance(GiftViewDialog dialog, long moneyBalance)
    {
        dialog.giftView.setXbCount(moneyBalance);
    }

}
