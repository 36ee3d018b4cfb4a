/*
 * For room type 4, shows a modal notice that the user is banned from the mic, with the ban length
 * taken from the message's time field in seconds.
 */
package com.galnotec.socket.action;

import android.app.Dialog;
import android.content.Context;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.dialog.WboDialogUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.rensano.android.activity.R;

import org.json.JSONObject;

public class ActVoiceStopMic extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jBlock, String content) {
        if (presenter.getRoomView().getRoomType2() != 4) {
            return;
        }

        final int delayed = JsonUtils.getInt(content, "time");
        // Android dialogs must be shown on the main thread, so building the dialog is handed to
        // the main scheduler.
        XScheduler.getMainScheduler().runOnMain(() -> showStopMicDelayed(presenter, delayed));
    }

    private void showStopMicDelayed(final SocketIOPresenter presenter, int delayed) {
        showStopMicDialog(presenter, delayed);
    }

    public final void showStopMicDialog(final SocketIOPresenter presenter, int delayed) {
        String content;
        // Splits the seconds into whole minutes and a remainder. For example, 125 gives 2 minutes
        // 5 seconds, and 45 gives 0 minutes 45 seconds.
        int min = delayed / 60;
        content = "您已被禁麦,\n" + min + "分钟" + (delayed % 60) + "秒无法上麦";

        final Context context = presenter.getRoomView().getActivity();
        ConfirmDialog dialog = WboDialogUtils.createConfirmDialog(
                context,
                context.getString(R.string.tip_warn),
                content,
                "确定",
                "",
                new WBoDialog.OnConfirmClickListener() {
                    @Override
                    public void confirm(Dialog dialog, int weight) {
                        dialog.dismiss();
                    }

                    // Cancel is a no-op and its label is empty, so confirm is the only listener
                    // path that dismisses the dialog.
                    @Override
                    public void cancel(Dialog dialog, int weight) {

                    }
                }
        );
        dialog.setBackKeyListener();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
