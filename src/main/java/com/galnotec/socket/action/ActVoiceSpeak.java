/*
 * Forwards a user's speak state, read from userId and speakType, to the mic list model. It has no
 * room-type check and runs on the calling thread.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActVoiceSpeak extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jBlock, String content) {
        JSONObject jData = JsonUtils.getJSONObject(content);
        long uid = JsonUtils.getLong(jData, "userId");
        int type = JsonUtils.getInt(jData, "speakType");
        presenter.getMicListModel().updateSpeak(uid, type);
    }
}
