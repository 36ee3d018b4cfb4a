/*
 * Updates the signed-in user's noble level from a push. userId and nobleLevel are read from the
 * result string, and the level is applied only when FUser reports that id as the target user;
 * changes for any other user are dropped.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActNobleChange extends IBaseMsgAction
{

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
    {
        final long userId = JsonUtils.getLong(resultData, "userId");
        int level = JsonUtils.getInt(resultData, "nobleLevel");

        FUser user = FUser.INSTANCE;
        if (user.isTargetUser(userId))
        {
            user.setNobleLevel(level);
        }
    }

}
