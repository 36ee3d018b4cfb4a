/*
 * Handles an on-mic push for viewers. Live rooms return early. Otherwise the presenter is cast to
 * RoomWatchPresenter and the nested "broad" object is converted to a UserHostBean. applyOnMic is
 * then posted to the main scheduler, which hands the bean to handleHostUpdate.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.main.UserHostBean;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.room.zt.u.presenter.RoomWatchPresenter;

import org.json.JSONObject;

/**
 * 上麦消息
 */
public class ActOnMic extends IBaseMsgAction
{

	public static void applyOnMic(RoomWatchPresenter presenter, UserHostBean broad)
	{
		presenter.handleHostUpdate(broad);
	}

	@Override
	public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
	{
		if (presenter.getRoomView().isLive())
		{
			// 不是观众，退出
			return;
		}

		RoomWatchPresenter watchPresenter = (RoomWatchPresenter) presenter;

		JSONObject jsonObject = JsonUtils.getJSONObject(resultData);
		// The nested object is turned back into text because jsonToObject is given a JSON string
		// here.
		String userInfo = JsonUtils.getJSONObject(jsonObject, "broad").toString();
		UserHostBean broad = JsonUtils.jsonToObject(userInfo, UserHostBean.class);// 主播broad

		// A failed conversion gives null, and the message is dropped before anything is posted.
		if (broad == null)
		{
			return;
		}

		XScheduler.getMainScheduler().post(() -> applyOnMic(watchPresenter, broad));
	}

}
