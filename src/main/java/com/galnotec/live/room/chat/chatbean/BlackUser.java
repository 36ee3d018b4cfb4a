/*
 * Holds a ban entry's duration and reason as plain strings.
 */
package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.app.WboBean;

public class BlackUser extends WboBean {

	/** 表示是否永久 */
	public String duration;

	/** 原因 */
	public String reason;
}
