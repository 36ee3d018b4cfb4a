package com.galnotec.socket.action;

import android.view.View;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActVoiceOnMicApplyNum extends IBaseMsgAction {
    @Override
    public void onMessage(final SocketIOPresenter presenter, JSONObject jBlock, String content) {
        // This is gated on the live state rather than on room type 4.
        if (!presenter.getView().isLive()) return;

        int num = JsonUtils.parseInt(content, "number");
        XScheduler.get().runOnUiThread(() -> updateMicApplyNum(num, presenter));
    }

    private static void updateMicApplyNum(int num, SocketIOPresenter presenter) {
        boolean hasApply = num > 0;
        // Badge 120 is switched on here and its view is also shown or hidden below, so both stay
        // in step with the count.
        presenter.getView().getBottomBar().setBadgeVisible(hasApply, 120);
        View tips = presenter.getView().getBottomBar().getBadgeView(120);

        // Any count of 0 or less, including a missing field, hides the badge and the list icon.
        if(hasApply) {
            presenter.getView().getMicPanel().getMicListIcon().show();
            tips.setVisibility(View.VISIBLE);
        } else {
            presenter.getView().getMicPanel().getMicListIcon().hide();
            tips.setVisibility(View.GONE);
        }
    }
}
