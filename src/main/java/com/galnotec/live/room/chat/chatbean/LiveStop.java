/*
 * Result data for a live session that has stopped: room type, coupon, left time, live duration,
 * peak number, nickname and user id.
 */
package com.galnotec.live.room.chat.chatbean;

import com.galnotec.live.app.WboBean;

public class LiveStop extends WboBean {
	/**
	 * 0 真人直播，1 虚拟直播，2音视频直播
	 */
	private int roomType;

	private long coupon;

	private int leftTime;

	/**
	 * 直播时长
	 */
	private long liveTime;

	/**
	 * 最大在线人数
	 */
	private int number;

	private String nickName;

	private long userId;

	public long getCoupon() {
		return coupon;
	}

	/**
	 * roomType and leftTime have getters but no setters, so they keep the values the object was
	 * built with, zero by default.
	 */
	public int getLeftTime() {
		return leftTime;
	}

	public long getLiveTime() {
		return liveTime;
	}

	public String getNickName() {
		return nickName;
	}

	public int getNumber() {
		return number;
	}

	public int getRoomType() {
		return roomType;
	}

	public long getUserId() {
		return userId;
	}

	public void setCoupon(long coupon) {
		this.coupon = coupon;
	}

	public void setLiveTime(long liveTime) {
		this.liveTime = liveTime;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
