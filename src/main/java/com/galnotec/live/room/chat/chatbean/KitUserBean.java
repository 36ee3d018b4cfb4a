/*
 * One side of a kick action: user id, nickname and room role.
 */
package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.app.WboBean;

public class KitUserBean extends WboBean {

	/** 操作用户id */
	public long userId;

	/** 昵称 */
	public String nickName;

	/** 角色信息,0是观众,10是房主,11是管理员，12是神秘人 */
	public int roomRole;
}
