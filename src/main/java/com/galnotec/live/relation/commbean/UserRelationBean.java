/*
 * Holds a user's profile and follow data: identity, avatar, nickname, gender, levels, signature,
 * follow flag and push type. The constructor fills the eight profile fields, while pushType,
 * nobleLevel, roomType and count start at 0, and of those four only pushType has a setter here.
 */
package com.galnotec.live.relation.commbean;

import com.galnotec.live.app.WboBean;

/**
 * user信息
 */
public class UserRelationBean extends WboBean{
	
	//用户信息
	private long userId;
	private String avatar;
	private String nickName;
	private int gender;
	private int level;
	private String signInfo;
	private int isFollow;
	private int userLevel;
	
	
	/**
	 * Arguments are stored as given, with no null or range checks on avatar, nickName or signInfo.
	 */
	public UserRelationBean(long userId, String avatar,String nickName,
			int gender, int level, String signInfo, int isFollow,int userLevel) {
		super();
		this.userId = userId;
		this.avatar = avatar;
		this.nickName = nickName;
		this.gender = gender;
		this.level = level;
		this.signInfo = signInfo;
		this.isFollow = isFollow;
		this.userLevel = userLevel;
	}
	private int pushType;
	private int nobleLevel;
	private int roomType;
	private int count;
	
	public int getNobleLevel() {
		return nobleLevel;
	}
	public boolean isOfficialRoom(){
		// True only when roomType equals 3, so a bean built by the constructor, where roomType is
		// 0, reports false.
		return roomType==3;
	}
	public int getPushType(){
		return pushType;
	}
	public long getUserId() {
		return userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNickName() {
		return nickName;
	}

	public int getGender() {
		return gender;
	}

	public int getLevel() {
		return level;
	}

	public String getSignInfo() {
		return signInfo;
	}

	public int getIsFollow() {
		return isFollow;
	}
	
	public int getUserLevel() {
		return userLevel;
	}
	
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setPushType(int pushType) {
		this.pushType = pushType;
	}

	public void setSignInfo(String signInfo) {
		this.signInfo = signInfo;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}

}
