package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.app.WboBean;
import com.galnotec.live.room.userbean.UserRoomInfo;

/**
 * Weight update for one room user. RoomAudienceModel.updateUserWeight matches entries on userId
 * and stores user.
 */
public class RoomUserWeight extends WboBean {
	public long userId;
	public long weight;

	/** 包含关键字段，角色，身份 */
	public UserRoomInfo user;
}
