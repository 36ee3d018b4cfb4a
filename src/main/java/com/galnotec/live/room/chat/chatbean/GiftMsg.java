/*
 * Gift payload inside a room gift message; RoomGiftMsg builds the gift image URL from goodsId.
 */
package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.room.optimization.config.bean.BaseMsg;

import java.io.Serializable;

public class GiftMsg extends BaseMsg implements Serializable {

	public int goodsId;

	/** 礼物数量 */
	public int number;
	
	/** 服务器时间 */
	public long nowTime;
	
	/** 礼物名称 */
	public String goodsName;

}
