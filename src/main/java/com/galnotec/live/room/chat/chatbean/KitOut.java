package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

/**
 * 踢某人
 */
public class KitOut extends BaseMsg {

	/** 动作发起者 */
	public KitUserBean operator;

	/** 其他 */
	public KitUserBean other;

	/** 时间 */
	public long time;

	/** 是否是永久踢出 */
	public long duration;

	/** 踢人原因 */
	public String reason;
}
