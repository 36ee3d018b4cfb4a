/*
 * Accepts the login-out socket action and does nothing with it, since handle has an empty body.
 */
package com.galnotec.socket.action;

import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActLoginOut extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject data, String json) {
    }
}
