/*
 * Turns a mic-invite push into a connect-request prompt. Five fields are pulled from the raw JSON,
 * then the PK play controller for the room's activity shows the request on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq.room.pk.play.PkPlayController;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActInviteMic extends IBaseMsgAction {

    public static void inviteToMic(SocketIOPresenter presenter, String nickName, String avatar, long time, long fqUserId, String micTypeShow) {
        PkPlayController.get(presenter.getRoomView().getActivity())
                .showConnectRequest(nickName, avatar, time, fqUserId, micTypeShow);
    }

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
        // Every field is read before posting, so the lambda captures only final values; time and
        // fqUserId are read as long.
        final String nickName = JsonUtils.getString(json, "nickName");
        final long time = JsonUtils.getLong(json, "time");
        final String avatar = JsonUtils.getString(json, "avatar");
        final long fqUserId = JsonUtils.getLong(json, "fqUserId");
        final String micTypeShow = JsonUtils.getString(json, "micTypeShow");
        XScheduler.getMainScheduler().post(() -> inviteToMic(presenter, nickName, avatar, time, fqUserId, micTypeShow));
    }
}
