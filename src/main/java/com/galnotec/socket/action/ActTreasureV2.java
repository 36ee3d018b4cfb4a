/*
 * Handles treasure messages by parsing a TreasureBean and binding it to the presenter's gemstone
 * controller on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.gemstone.bean.TreasureBean;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

@NBSInstrumented
public class ActTreasureV2 extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        TreasureBean bean = JsonUtils.jsonToObject(json, TreasureBean.class);
        // A null parse result is dropped, so bindTreasure is never called with null.
        if (null == bean) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        XScheduler.getMainScheduler().post(() -> updateTreasure(presenter, bean));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public static void updateTreasure(SocketIOPresenter presenter, TreasureBean bean) {
        // bindTreasure receives the same bean that handle parsed, captured by the posted lambda.
        presenter.getGemstoneController().bindTreasure(bean);
    }
}
