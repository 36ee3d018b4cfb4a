package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.app.WboBean;

/**
 * Room rule warning made of a title and content text.
 */
public class  WarnBroadCast extends WboBean {

	/** 规则标题 */
	public String title;

	/** 规则内容 */
	public String content;
}
