/*
 * Shows a tip when this session is displaced by a login elsewhere, but only in viewer rooms.
 * handle reads errorMsg from the top-level jsonData, and onError uses the supplied msg; both pass
 * the text to postTip. Live rooms ignore both paths.
 */
package com.galnotec.socket.action;

import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * 其他地方登陆，被挤下来的
 */
public class ActReLogin extends IBaseMsgAction
{

	@Override
	public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
	{
        if (presenter.getRoomView().isLive()) {
            return;
        }

		// The text comes from jsonData, not from resultData as in the other handlers.
		String errorMsg = JsonUtils.getString(jsonData, "errorMsg");
        postTip(presenter, errorMsg);
	}

	@Override public void onError(SocketIOPresenter presenter, JSONObject jsonData, int errCode, String msg)
	{
		if (presenter.getRoomView().isLive()) {
			return;
		}
		postTip(presenter, msg);
	}

}
