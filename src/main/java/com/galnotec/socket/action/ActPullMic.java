/*
 * Handles a pull-mic push. The target user id, the other room's id and a time are read from the
 * result string. The other room id and room type 3 are written to the Broad model at once, on the
 * calling thread. onRoomTick is then posted to the main scheduler with the same values.
 */
package com.galnotec.socket.action;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;

import org.json.JSONObject;

/**
 * 拉麦消息
 */
public class ActPullMic extends IBaseMsgAction
{

	public static void pullMic(SocketIOPresenter presenter, long cRoomId, long toUserId, int time)
	{
		presenter.onRoomTick(cRoomId, toUserId, time);
	}

	@Override
	public void handle(SocketIOPresenter presenter, JSONObject jsonData, String resultData)
	{
		final long toUserId = JsonUtils.getLong(resultData, "userId");// 需要和pk的人id
		// roomId is read with getInt and widened to long, so it only covers int range.
		final long cRoomId = JsonUtils.getInt(resultData, "roomId");// 对方房间id
		final int time = JsonUtils.getInt(resultData, "time");// 时间

		presenter.getRoomView().getRoomInfo().getBroad().setOtherRoomId(cRoomId).setOtherRoomType(3);

		XScheduler.getMainScheduler().post(() -> pullMic(presenter, cRoomId, toUserId, time));
	}

}
