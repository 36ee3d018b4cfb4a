/*
 * Forwards the kProgress value of a socket push to the gemstone controller's gold-key progress,
 * applied on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActKeyProgress extends IBaseMsgAction {

    public static void setKeyProgress(SocketIOPresenter presenter, int process) {
        presenter.getGemstoneController().setGoldKeyProgress(process);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        // Parsed on the socket thread; only the int and the presenter are captured by the posted
        // task.
        final int kProgress = JsonUtils.getInt(json, "kProgress");
        XScheduler.getMainScheduler().post(() -> setKeyProgress(presenter, kProgress));
    }
}
