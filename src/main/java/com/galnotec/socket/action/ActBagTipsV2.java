/*
 * Consumes its message with an empty handle, so the payload has no effect here.
 */
package com.galnotec.socket.action;

import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActBagTipsV2 extends IBaseMsgAction {
    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
    }
}
