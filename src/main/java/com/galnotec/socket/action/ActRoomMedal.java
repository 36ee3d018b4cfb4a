/*
 * Handles medal bright-light messages by parsing a BrightItemBean. On the main scheduler, it opens
 * a BrightLightDialog for the room activity when the bean is marked bright.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.abv2.bright.BrightLightDialog;
import com.cq.room.abv2.bright.bean.BrightItemBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

@NBSInstrumented
public class ActRoomMedal extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        BrightItemBean bean = JsonUtils.jsonToObject(json, BrightItemBean.class);
        // A null parse result stops here, before anything is posted.
        if (null == bean) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        XScheduler.getMainScheduler().post(() -> showBrightLight(bean, presenter));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public static void showBrightLight(BrightItemBean bean, SocketIOPresenter presenter) {
        // For beans whose getBright() is false, the posted task does nothing.
        if (bean.getBright()) {
            new BrightLightDialog(presenter.getRoomView().getActivity(), bean).show();
        }
    }
}
