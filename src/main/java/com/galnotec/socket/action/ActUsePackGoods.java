/*
 * Reacts to the result of using a backpack item only when it fails. A successful reply is ignored,
 * and one specific error code opens a guard-purchase confirmation.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.guard.view.GuardBuyConfirm;

import org.json.JSONObject;

/**
 * 使用背包物品
 */
@NBSInstrumented
public class ActUsePackGoods extends IBaseMsgAction {

    private static void showGuardBuyConfirm(SocketIOPresenter presenter, String message) {
        GuardBuyConfirm.show(presenter.getRoomView().getActivity(), message);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        // A successful reply needs no handling here; only the instrumentation hooks run.
        NBSRunnableInstrumentation.preRunMethod(this);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    @Override
    public void onError(SocketIOPresenter presenter, JSONObject jo, int resultCode, String resultMsg) {
        // Only resultCode 553010 is intercepted, showing the server's resultMsg in GuardBuyConfirm
        // on the main scheduler. Every other code goes to the base handler.
        if (resultCode == 553010) {
            XScheduler.getMainScheduler().post(() -> showGuardBuyConfirm(presenter, resultMsg));
        } else {
            super.onError(presenter, jo, resultCode, resultMsg);
        }
    }
}
