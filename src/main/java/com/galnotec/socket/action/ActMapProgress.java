/*
 * Forwards the mProgress value of a socket push to the gemstone controller's gem picture progress,
 * set on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActMapProgress extends IBaseMsgAction {

    private static void setMapProgress(SocketIOPresenter presenter, int process) {
        // Uses the same controller as the key-progress action, but through its separate gem
        // picture setter.
        presenter.getGemstoneController().setGemPicProgress(process);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        final int mProgress = JsonUtils.getInt(json, "mProgress");
        XScheduler.getMainScheduler().post(() -> setMapProgress(presenter, mProgress));
    }
}
