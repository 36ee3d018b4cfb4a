/*
 * Applies a mic queue weight change by passing the message's userId and weight to the presenter's
 * mic list model.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

@NBSInstrumented
public class ActVoiceMicSortChange extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // 只处理语音房
        if (presenter.getRoomView().getRoomType2() != 4) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        // Both fields are read as longs from the raw JSON string, not from the jo argument.
        long userId = JsonUtils.getLong(json, "userId");
        long weight = JsonUtils.getLong(json, "weight");
        // The update runs directly on the calling thread, without a main-scheduler post.
        presenter.getMicListModel().updateWeight(userId, weight);
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
