/*
 * Runs on the main scheduler. When the room view is not live, it only toasts that a warning was
 * sent. Otherwise it parses the message into a warning model and shows the model's content in a
 * confirm dialog.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.room.chat.chatbean.WarnBroadCast;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;

import org.json.JSONObject;

public class ActWarnBrocast extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jBlock, String content) {
        XScheduler.getMainScheduler().runOnMain(() -> {
            // A view that is not live gets only the toast; no parsing or dialog happens.
            if (!presenter.getRoomView().isLive()) {
                ToastUtils.showIgnoringTokenError("已发送警告");
                return;
            }

            WarnBroadCast model = JsonUtils.jsonToObject(content, WarnBroadCast.class);
            showWarnDialog(presenter, model);
        });
    }

    public final void showWarnDialog(final SocketIOPresenter presenter, WarnBroadCast model) {
        // Built with a single sure label and an empty cancel label, with clicks going to the
        // dismiss-on-click listener.
        new ConfirmDialog.Builder(presenter.getRoomView().getActivity())
                .title("超管警告")
                .message(model.content)
                .sureText("知道了")
                .cancelText("")
                .listener(new OnConfirmClickDismissListener())
                .build().show();
    }
}
