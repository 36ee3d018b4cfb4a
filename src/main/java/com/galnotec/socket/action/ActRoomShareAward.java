/*
 * Shows a share-award confirm dialog when the server announces a reward, and claims the reward
 * when the user confirms. Reading awardTips and building the dialog both run on the main
 * scheduler. Confirming sends a socket message with fc set to RoomShareAwaGet through the same
 * presenter, then closes the dialog.
 */
package com.galnotec.socket.action;

import android.app.Dialog;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享奖励
 */
@NBSInstrumented
public class ActRoomShareAward extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        XScheduler.getMainScheduler().post(() -> showShareAward(presenter, json));
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public final void showShareAward(SocketIOPresenter presenter, String json) {
        // awardTips is read again from the raw JSON string, not from the jo argument that handle
        // received.
        String awardTips = JsonUtils.getString(JsonUtils.getJSONObject(json), "awardTips");
        showAwardDialog(presenter, awardTips);
    }

    public final void showAwardDialog(SocketIOPresenter presenter, String awardTips) {
        // The dialog uses the title 分享奖励, awardTips as its body, 领取 as the confirm label and an
        // empty second label.
        WboDialogUtils.createConfirmDialog(
                presenter.getRoomView().getActivity(),
                "分享奖励",
                awardTips, "领取", "",
                new WBoDialog.OnConfirmClickListener() {

                    @Override
                    public void confirm(Dialog dialog, int which) {
                        Map<String, Object> joData = new HashMap<>();
                        joData.put("fc", "RoomShareAwaGet");
                        // The claim goes through the presenter captured when the message arrived,
                        // so it is sent on that room's socket.
                        presenter.sendSocketMsg(joData);
                        dialog.dismiss();
                    }

                    // Cancelling sends no socket message and does not dismiss the dialog from
                    // here.
                    @Override
                    public void cancel(Dialog dialog, int which) {
                    }
                })
                .show();
    }
}
