/*
 * Forwards a noble permission change to the NobleRight singleton. The right id and type are read
 * from the result JSON and passed to updateBarrage directly on the calling thread, without a
 * main-scheduler post.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.optimization.NobleRight;

import org.json.JSONObject;

/**
 * 贵族权限变更
 */
public class ActNobleRightChange extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        JSONObject json = JsonUtils.getJSONObject(resultData);

        int rightId = JsonUtils.getInt(json, "rightId");//权限id
        // type is passed through unchanged; how it is used is up to updateBarrage.
        int type = JsonUtils.getInt(json, "type");

        NobleRight.getInstance().updateBarrage(rightId, type);
    }

}
