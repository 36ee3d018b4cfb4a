/*
 * Handles an off-mic push for a live broadcaster. It returns unless the room view is live, then
 * parses the "broad" user from the result string and returns unless that user is the signed-in
 * one. Only then does it post onDisconnectBcMic on the live presenter to the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.user.base.Xiu8User;
import com.galnotec.live.user.commonbean.UserBean;
import com.galnotec.room.zt.live.presenter.RoomLivePresenter;

import org.json.JSONObject;

/**
 * 下麦消息
 */
public class ActOffMic extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        if (!presenter.getRoomView().isLive())
        {
            // 不是主播直播，退出
            return;
        }

        String userInfo = JsonUtils.getString(resultData, "broad");
        Xiu8User user = JsonUtils.jsonToObject(userInfo, UserBean.class);
        if (!FUser.INSTANCE.isTargetUser(user.getUserId()))
        {
            return;
        }

        // The cast rests on the isLive check above, which is the case in which this presenter is
        // handled as a RoomLivePresenter.
        RoomLivePresenter livePresenter = (RoomLivePresenter) presenter;
        XScheduler.getMainScheduler().post(() -> livePresenter.onDisconnectBcMic());
    }
}
