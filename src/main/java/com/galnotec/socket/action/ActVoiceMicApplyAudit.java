/*
 * Shows the content field of a mic-application audit message as a toast, directly on the calling
 * thread.
 */
package com.galnotec.socket.action;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

@NBSInstrumented
public class ActVoiceMicApplyAudit extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // The type value is read but its result is not used, so the toast is the same for every
        // type.
        JsonUtils.getInt(json, "type");
        ToastUtils.showIgnoringTokenError(JsonUtils.getString(json, "content"));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
