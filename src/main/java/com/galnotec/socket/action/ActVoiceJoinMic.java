/*
 * Handles mic invitations in voice rooms. On a non-live room view whose getRoomType2() is 4, it
 * reads the inviter's nickName and objectId and opens an invite dialog on the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.base.content.RoomDialogs;
import com.galnotec.room.zt.u.IRoomWatchView;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import org.json.JSONObject;

@NBSInstrumented
public class ActVoiceJoinMic extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jo, String json) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // A live room view ignores the invitation and returns at once.
        if (presenter.getRoomView().isLive()) {
            NBSRunnableInstrumentation.sufRunMethod(this);
            return;
        }
        // 只处理语音房
        if (presenter.getRoomView().getRoomType2() == 4) {
            // The cast assumes that, in a non-live voice room, the presenter is a
            // RoomWatchPresenter.
            RoomWatchPresenter watchPresenter = ((RoomWatchPresenter) presenter);
            String nickName = JsonUtils.getString(json, "nickName");
            String objectId = JsonUtils.getString(json, "objectId");
            XScheduler.getMainScheduler().post(() -> showJoinMicDialog(watchPresenter, nickName, objectId));
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public static void showJoinMicDialog(RoomWatchPresenter watchPresenter, String nickName, String objectId) {
        // Any exception while showing the dialog, including from the IRoomWatchView cast, is
        // swallowed, so the invitation is simply not shown.
        try {
            RoomDialogs.showInviteMicDialog(((IRoomWatchView) watchPresenter.getRoomView()).getActivity(), nickName, objectId);
        } catch (Exception e) {

        }
    }
}
