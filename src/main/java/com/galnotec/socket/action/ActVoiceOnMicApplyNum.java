/*
 * Mirrors the pending mic-application count in the bottom bar's option 120 and the right-side mic
 * list icon while the room is live.
 */
package com.galnotec.socket.action;

import android.view.View;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActVoiceOnMicApplyNum extends IBaseMsgAction {
    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jBlock, String content) {
        // Unlike the other mic handlers, this one is gated on the live flag, not on room type 4.
        if (!presenter.getRoomView().isLive()) return;

        int num = JsonUtils.getInt(content, "number");
        XScheduler.getMainScheduler().runOnMain(() -> updateMicApplyNum(num, presenter));
    }

    private static void updateMicApplyNum(int num, SocketIOPresenter presenter) {
        // A count of zero or below hides the red dot, the option view and the mic list icon. For
        // example, a count of 3 shows all three.
        boolean hasApply = num > 0;
        presenter.getRoomView().getBottomHolder().setRedDotVisible(hasApply, 120);
        View tips = presenter.getRoomView().getBottomHolder().findOptionView(120);

        if(hasApply) {
            presenter.getRoomView().getRightView().getMicListIcon().show();
            tips.setVisibility(View.VISIBLE);
        } else {
            presenter.getRoomView().getRightView().getMicListIcon().hide();
            tips.setVisibility(View.GONE);
        }
    }
}
