/*
 * Does nothing with successful gift messages. On error code 552149 it opens a GuardBuyConfirm
 * prompt on the main scheduler with the payload text, and any other code goes to the base onError.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.guard.view.GuardBuyConfirm;

import org.json.JSONObject;

public class ActGift extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
    }

    @Override
    public void onError(SocketIOPresenter presenter, JSONObject jsonObject, int result, final String jsonData) {
        switch (result) {
            case 552149:
                XScheduler.getMainScheduler().post(() -> showGuardBuyConfirm(presenter,jsonData));
                break;
            default:
                super.onError(presenter, jsonObject, result, jsonData);
        }
    }

    /**
     * The activity is looked up from the presenter when the posted task runs, not when the error
     * arrives.
     */
    public static void showGuardBuyConfirm(SocketIOPresenter presenter,String msg) {
        GuardBuyConfirm.show(presenter.getRoomView().getActivity(), msg);
    }
}
