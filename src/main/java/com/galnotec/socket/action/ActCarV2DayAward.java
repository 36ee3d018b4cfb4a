/*
 * Shows a daily car-benefit award. The award count is read from the payload. On the main scheduler
 * a ConfirmDialog with an empty title shows a text span with an inline icon and the count, and its
 * confirm listener dismisses it.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.library.utils.SpanHelper;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.rensano.android.activity.R;

import org.json.JSONObject;

public class ActCarV2DayAward extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        long award = JsonUtils.getLong(jsonData, "award");
        XScheduler.getMainScheduler().post(() -> showDayAwardDialog(presenter,award));
    }

    public static void showDayAwardDialog(SocketIOPresenter presenter, long award) {
        // 20dp 转 px
        int size = (int) (presenter.getRoomView().
                getActivity().getResources().getDisplayMetrics().density * 20.0F + 0.5F);
        new ConfirmDialog.Builder(presenter.getRoomView().getActivity())
                .title("")
                .message(SpanHelper
                        .empty()
                        .append("权益座驾每日权益")
                        .appendImageSized(R.drawable.wdqb_tg, size)
                        .append(" *" + award)
                        .append(" 已发放")
                        .getBuilder()
                ).listener(new OnConfirmClickDismissListener())
                .build()
                .show();
    }
}
