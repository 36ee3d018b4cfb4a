/*
 * Tells the user the other side declined a mic connection and closes the PK play controller's
 * dialogs, on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActMicRefuse extends IBaseMsgAction {

    // 对方取消或拒绝了连麦
    public static void onMicRefused(int type, SocketIOPresenter presenter) {
        // Type 1 means the other side cancelled; any other value shows the refusal toast.
        if (type == 1) {
            ToastUtils.showIgnoringTokenError("对方取消了连麦");
        } else {
            ToastUtils.showIgnoringTokenError("对方拒绝了你的连麦");
        }
        // The dialogs are dismissed whichever toast was shown.
        PkPlayController.get(presenter.getRoomView().getActivity()).dismissDialogs();
    }

    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject data, String json) {
        final int type = JsonUtils.getInt(json, "type");
        XScheduler.getMainScheduler().post(() -> onMicRefused(type, presenter));
    }
}
