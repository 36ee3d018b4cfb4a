/*
 * Handles a kick-out push parsed into KitOut and checks it against the current user twice. If the
 * current user is the one kicked, a modal notice is posted to the main scheduler, and confirming
 * it leaves the room. If the current user is the operator, a success toast is shown. The two
 * checks are independent, so one message triggers both when the same id is in both fields.
 */
package com.galnotec.socket.action;

import android.app.Dialog;
import android.content.Context;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.room.chat.chatbean.KitOut;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.android.activity.R;

import org.json.JSONObject;

public class ActKickOutMsg extends IBaseMsgAction {


    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        KitOut kitOut = JsonUtils.jsonToObject(json, KitOut.class);
        // A payload that fails to parse yields null and is ignored.
        if (kitOut == null) {
            return;
        }
        if (UserModel.getInstance().isCurrentUserId(kitOut.other.userId)) {
            scheduleKickOut(presenter, kitOut);
        }
        if (UserModel.getInstance().isCurrentUserId(kitOut.operator.userId)) {
            ToastUtils.showIgnoringTokenError("踢人成功");
        }
    }

    public final void showKickOutDialog(final SocketIOPresenter presenter, final KitOut kitOut) {
        // Closes the egg dialog, if it is showing, before the kick notice appears.
        presenter.getEgg2Controller().dismissIfShowing();
        final Context context = presenter.getRoomView().getActivity();
        // The message embeds the operator's nickname and the duration in minutes, and the cancel
        // text is empty.
        ConfirmDialog dialog = WboDialogUtils.createConfirmDialog(context, context.getString(R.string.tip_warn),
                "你被" + kitOut.operator.nickName + "踢出房间，" + kitOut.duration + "分钟之内不可再进入该直播间",
                context.getString(R.string.i_know), "", new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void confirm(Dialog dialog, int which) {
                        dialog.dismiss();
                        presenter.getRoomView().getActivity().exitRoom();
                    }

                    @Override
                    public void cancel(Dialog dialog, int which) {

                    }
                });
        dialog.setBackKeyListener();
        // Outside taps cannot cancel the dialog; confirm dismisses it and exits the room.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public final void scheduleKickOut(final SocketIOPresenter presenter, final KitOut kitOut) {
        XScheduler.getMainScheduler().post(() -> showKickOutDialog(presenter, kitOut));
    }
}
