/*
 * Syncs the current user's level from a level-up message. The "user" field is pulled out as a JSON
 * string and parsed into UserRoomInfo. Its level is copied into FUser only when that user is the
 * logged-in user.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.userbean.UserRoomInfo;

import org.json.JSONObject;

public class ActConLevelUp extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
        String user = JsonUtils.getString(JsonUtils.getJSONObject(jsonData), "user");
        UserRoomInfo userRoomInfo = JsonUtils.jsonToObject(user, UserRoomInfo.class);
        FUser userInfo = FUser.INSTANCE;
        if (userInfo.isTargetUser(userRoomInfo.getUserId())) {
            userInfo.setLevel(userRoomInfo.getLevel());
        }
    }
}
