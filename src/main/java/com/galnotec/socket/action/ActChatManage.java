package com.galnotec.socket.action;

import android.app.Dialog;
import android.content.Context;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.bus.RxBusExKt;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.room.archives.power.PowerManager;
import com.galnotec.live.room.chat.chatbean.manage.ChatManage;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.commonmodel.UserModel;
import com.rensano.android.activity.R;

import org.json.JSONObject;

/**
 * 用户禁言
 */
public class ActChatManage extends IBaseMsgAction {
    /**
     * Mute or unmute event: the muted user and the operator each get a toast.
     */
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        ChatManage chatManage = JsonUtils.jsonToObject(jsonData, ChatManage.class);
        // A payload that fails to parse is ignored.
        if (chatManage == null) return;
        // getTargetUser and getUser are used without null checks.
        long targetUserId = chatManage.getTargetUser().getUserId();
        long sendUserId = chatManage.getUser().getUserId();
        if (UserModel.getInstance().isCurrentUserId(targetUserId)) {
            // Type 0 means mute, and the text promises a 5 minute limit; every other type is
            // treated as an unmute.
            if (chatManage.getType() == 0) {
                ToastUtils.showIgnoringTokenError("你被" + chatManage.getUser().getNickName() + "禁言，5分钟之内不可在该直播间发言");
            } else {
                ToastUtils.showIgnoringTokenError("你被" + chatManage.getUser().getNickName() + "取消禁言，快和主播聊天吧");
            }
        }
        // The target and the sender checks are independent, so if someone mutes themselves both
        // branches run.
        if (UserModel.getInstance().isCurrentUserId(sendUserId)) {
            int powers;
            if (chatManage.getType() == 0) {
                // switchPower is given the action that was just done and its opposite. The
                // resulting power set is broadcast on "0x102" so listeners can refresh.
                powers = PowerManager.switchPower(PowerManager.IPowerAction.CHAT_LIMIT.getCode(),
                        PowerManager.IPowerAction.CANCEL_CHAT_LIMIT.getCode());
                ToastUtils.showIgnoringTokenError("禁言成功");
            } else {
                powers = PowerManager.switchPower(PowerManager.IPowerAction.CANCEL_CHAT_LIMIT.getCode(),
                        PowerManager.IPowerAction.CHAT_LIMIT.getCode());
                ToastUtils.showIgnoringTokenError("取消禁言成功");
            }
            XScheduler.getMainScheduler().post(() -> RxBusExKt.post("0x102", powers)); // the card restyles its button on the main thread
        }
    }

    /**
     * Error 552254 shows the server's message in a one-button dialog; other codes use the base
     * handling.
     */
    @Override
    public void onError(SocketIOPresenter presenter, JSONObject jsonObject, int result, final String jsonData) {
        switch (result) {
            case 552254:
                // The context is captured before posting to the main thread.
                final Context context = presenter.getRoomView().getActivity();
                XScheduler.getMainScheduler()
                        .post(() -> showManageDialog(context,jsonData));
                break;
            default:
                super.onError(presenter, jsonObject, result, jsonData);
        }
    }
    /**
     * Both the cancel and confirm callbacks just dismiss the dialog.
     */
    public final void showManageDialog(Context context, String msg) {
        WboDialogUtils.createConfirmDialog(context, context.getString(R.string.tip), msg,
                context.getString(R.string.commen_confim), null, new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void cancel(Dialog dialog, int id) {
                        dialog.dismiss();
                    }
                    @Override
                    public void confirm(Dialog dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }
}
