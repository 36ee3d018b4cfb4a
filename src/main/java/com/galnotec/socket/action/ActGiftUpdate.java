/*
 * Handles a gift-update socket message by asking the open gift dialog's presenter to refresh, and
 * posts the refresh to the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.galnotec.live.gift2.view.GiftViewDialog;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActGiftUpdate extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        final GiftViewDialog dialog = presenter.getRoomView().getGiftDialog();
        // Without a gift dialog there is nothing to refresh, so the message is dropped.
        if (dialog == null) {
            return;
        }
        XScheduler.getMainScheduler().post(dialog.giftView.presenter::refresh);
    }
}
