/*
 * Does nothing with normal payloads and acts only on errors: result code 552097 shows the payload
 * text as a tip through postTip, and any other code goes to the base onError.
 */
package com.galnotec.socket.action;

import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

public class ActAuthError extends IBaseMsgAction {

    @Override
    public void handle(SocketIOPresenter presenter, JSONObject jsonObject, String jsonData) {
    }

    @Override
    public void onError(SocketIOPresenter presenter, JSONObject jsonObject, int result, final String jsonData) {
        switch (result) {
            case 552097:
                postTip(presenter,jsonData);
                break;
            default:
                super.onError(presenter, jsonObject, result, jsonData);
        }
    }
}
