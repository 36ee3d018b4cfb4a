/*
 * Updates the broadcaster's experience from a level message: nowExp and nextExp are read from the
 * payload and written straight into the room info's Broad object, on the calling thread with no
 * post to the main scheduler.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.base.model.FRoomInfo;

import org.json.JSONObject;

/**
 * 主播等级升级 socket 命令.
 */
public class ActBroLevel extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        FRoomInfo.Broad broad = presenter.getRoomView().getRoomInfo().getBroad();
        long nowExp = JsonUtils.getLong(jsonData, "nowExp");
        long nextExp = JsonUtils.getLong(jsonData, "nextExp");
        broad.setNextExp(nextExp);
        broad.setNowExp(nowExp);
    }
}
