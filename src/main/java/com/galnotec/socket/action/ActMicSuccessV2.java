/*
 * Handles a socket push for a successful mic link. The handler reads the partner's user id, pull
 * URL, nickname and animation id from the result string on the calling thread, then posts
 * applyJoinMic to the main scheduler. applyJoinMic records the partner on the room's Broad model.
 * If this room is a watcher that has itself joined the mic, it goes back to pulling the stream.
 * The mic list is then cleared and the join-mic view refreshed.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.base.model.FRoomInfo;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import org.json.JSONObject;

/**
 * 连麦消息处理--连麦成功
 *
 */
public class ActMicSuccessV2 extends IBaseMsgAction
{

    @Override
    public void handle(final SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        // Fields come from resultData, not jsonData; a missing animationId falls back to -1 and is
        // passed on as is to loadGiftSvga.
        JSONObject jsonObject = JsonUtils.getJSONObject(resultData);
        final long broadId = JsonUtils.getLong(jsonObject, "userId");
        final String pullUrl = JsonUtils.getString(jsonObject, "pullUrl");
        final String nickName = JsonUtils.getString(jsonObject, "nickName");
        final int state = JsonUtils.getInt(jsonObject, "voiceState", 0);// 未使用
        final int animationId = JsonUtils.getInt(jsonObject, "animationId", -1);

        // Parsing stays on the calling thread and only the final values are captured, so every
        // room-model and view change below runs on the main scheduler.
        XScheduler.getMainScheduler().post(() -> applyJoinMic(presenter, broadId, pullUrl, nickName, animationId));
    }

    public static void applyJoinMic(SocketIOPresenter presenter, long broadId, String pullUrl, String nickName, int animationId)
    {
        FRoomInfo.Broad broad = presenter.getRoomView().getRoomInfo().getBroad();


        // The partner is written to the shared Broad model first, ahead of the view calls at the
        // end of this method.
        broad.setJoinMicBroadId(broadId);
        broad.setJoinMicPullUrl(pullUrl);
        broad.setJoinMicNick(nickName);

        // 自己是观众的情况下
        if (presenter instanceof RoomWatchPresenter)
        {
            RoomWatchPresenter watchPresenter = (RoomWatchPresenter) presenter;

            // 已经和主播连麦了 - 断开和主播的连接
            if (watchPresenter.getMicListModel().isJoined())
            {
                // Only a watcher whose mic list model reports it has joined is reset to plain
                // pulling; any other presenter skips this step.
                watchPresenter.resetToPullStream();
            }
        }

        // Clearing after the reset leaves the mic list empty whichever branch ran.
        presenter.getMicListModel().clear();
        presenter.showJoinMicUser(null);
        presenter.getRoomView().getMicLoadingView().loadGiftSvga(animationId);// 设置麦序
    }
}
