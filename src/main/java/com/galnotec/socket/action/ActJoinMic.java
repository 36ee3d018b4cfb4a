/*
 * Runs only for the broadcaster. It shows a connect invite from another user and starts the
 * countdown on the bottom PK option view, using the same time value from the push for both.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.dorraro.base.bottom.options.item.LiveBottomPkView;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActJoinMic extends IBaseMsgAction {

    public static void joinMic(SocketIOPresenter presenter, String nickName, String avatar, long time) {
        PkPlayController.get(presenter.getRoomView().getActivity())
                .showConnectInvite(nickName, avatar, time);
        // Looks up the bottom option view with id 123 and casts it to LiveBottomPkView, so that
        // its countdown can start from the time given to the invite.
        LiveBottomPkView pkView = (LiveBottomPkView) presenter.getRoomView().getBottomHolder().findOptionView(123);
        pkView.startCountdown(time);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        // Viewers ignore this message.
        if (!presenter.getRoomView().isLive()) {
            return;
        }
        final long time = JsonUtils.getLong(json, "time");
        final String nickName = JsonUtils.getString(json, "nickName");
        final String avatar = JsonUtils.getString(json, "avatar");
        XScheduler.getMainScheduler().post(() -> joinMic(presenter, nickName, avatar, time));
    }
}
