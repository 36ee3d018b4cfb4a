/*
 * Holds a live room's data as two beans: Room carries the room's settings and live state, and
 * Broad carries the broadcaster's profile, stream addresses and mic-link details. FRoomInfo pairs
 * them. empty() gives two blank but non-null halves, while the setters may null either half, which
 * isIncomplete detects. Many flags are stored as ints and read through boolean helpers that
 * compare them with 1 or 0.
 */
package com.galnotec.room.zt.base.model;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.app.IWboBean;

public class FRoomInfo {
	public static FRoomInfo empty() {
		// Both halves are fresh objects, so callers can read getters without null checks, getting
		// zeros and nulls.
		return new FRoomInfo(new Room(), new Broad());
	}

	public Broad broad;
	public Room room;

	public FRoomInfo(Room room, Broad broad) {
		this.room = room;
		this.broad = broad;
	}

	public Broad getBroad() {
		return broad;
	}

	public Room getRoom() {
		return room;
	}

	public boolean isIncomplete() {
		return room == null || broad == null;
	}

	public boolean isNotLiving() {
		// A null room gives false, so incomplete info is never reported as not living. Only
		// liveState 0 counts as not living.
		return room != null && room.getLiveState() == 0;
	}

	public void setBroad(Broad broad) {
		this.broad = broad;
	}

	public void setRoom(Room room) {
		this.room = room;
	}

	public static class Room implements IWboBean {

		/**
		 * These are the liveAppType codes. Only the PC code takes part in the orientation check
		 * below.
		 */
		private static final int LIVE_APP_TYPE_PC = 1;
		private static final int LIVE_APP_TYPE_ANDROID = 2;
		private static final int LIVE_APP_TYPE_IOS = 3;

		public static boolean isLiveHorizontal(int liveApp, int landscape) { //1电脑2手机3ios
			// The && binds first: (landscape 0 and PC) or landscape 1 or landscape 11. Example:
			// liveApp 2, landscape 0 gives false. liveApp 1, landscape 0 gives true. Any liveApp
			// with landscape 11 gives true.
			return landscape == 0 && liveApp == LIVE_APP_TYPE_PC || landscape == 1 || landscape == 11;
		}

		private String mobileRoomCover;
		private String roomCover;
		private String roomDesc;
		private String roomName;
		private int landscape;
		private int liveAppType;
		private int liveState;
		private int liveType;
		private int number;
		private int privateChatLimit;
		private int publicChatLimit;
		private int roomFollow;
		private int roomType;
		private long nextLiveTime;
		private long ownerId;
		private long roomId;
		private int roomFollowNumber;

		public String getAbsoluteRoomCover() {
			// Passes the stored cover through ImageUrlConstants.getImageUrl. getRoomCover keeps
			// the stored value unchanged.
			return ImageUrlConstants.getImageUrl(getRoomCover());
		}

		public int getLandscape() {
			return landscape;
		}

		public int getLiveAppType() {
			return liveAppType;
		}

		public int getLiveState() {
			return liveState;
		}

		public int getLiveType() {
			return liveType;
		}

		public String getMobileRoomCover() {
			return mobileRoomCover;
		}

		public long getNextLiveTime() {
			return nextLiveTime;
		}

		public int getNumber() {
			return number;
		}

		public long getOwnerId() {
			return ownerId;
		}

		public int getPrivateChatLimit() {
			return privateChatLimit;
		}

		public int getPublicChatLimit() {
			return publicChatLimit;
		}

		public String getRoomCover() {
			return roomCover;
		}

		public String getRoomDesc() {
			return roomDesc;
		}

		public int getRoomFollow() {
			return roomFollow;
		}

		public int getRoomFollowNumber() {
			return roomFollowNumber;
		}

		public long getRoomId() {
			return roomId;
		}

		public String getRoomName() {
			return roomName;
		}

		public int getRoomType() {
			return roomType;
		}

		public boolean isFollow() {
			// Only the value 1 means followed. Zero and every other value read as not followed.
			return getRoomFollow() == 1;
		}

		public boolean isLiveHorizontal() {
			// Delegates to the static rule with this room's stored app type and landscape value.
			return isLiveHorizontal(liveAppType, landscape);
		}

		public void setLandscape(int landscape) {
			this.landscape = landscape;
		}

		public void setLiveAppType(int liveAppType) {
			this.liveAppType = liveAppType;
		}


		public void setLiveState(int liveState) {
			this.liveState = liveState;
		}

		public void setLiveType(int liveType) {
			this.liveType = liveType;
		}

		public void setMobileRoomCover(String mobileRoomCover) {
			this.mobileRoomCover = mobileRoomCover;
		}

		public void setNextLiveTime(long nextLiveTime) {
			this.nextLiveTime = nextLiveTime;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public void setOwnerId(long ownerId) {
			this.ownerId = ownerId;
		}

		public void setPrivateChatLimit(int privateChatLimit) {
			this.privateChatLimit = privateChatLimit;
		}

		public void setPublicChatLimit(int publicChatLimit) {
			this.publicChatLimit = publicChatLimit;
		}

		public void setRoomCover(String roomCover) {
			this.roomCover = roomCover;
		}

		public void setRoomDesc(String roomDesc) {
			this.roomDesc = roomDesc;
		}

		public void setRoomFollow(int roomFollow) {
			this.roomFollow = roomFollow;
		}

		public void setRoomFollowNumber(int roomFollowNumber) {
			this.roomFollowNumber = roomFollowNumber;
		}

		public void setRoomId(long roomId) {
			this.roomId = roomId;
		}

		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}

		public void setRoomType(int roomType) {
			this.roomType = roomType;
		}
	}

	public static class Broad implements IWboBean {

		/**
		 * avatar and nickName start non-null, while the other String fields stay null until they
		 * are set.
		 */
		private String avatar = "";
		private String city;
		private String frame;
		private String joinMicNick;
		private String joinMicPullUrl;
		private String nickName = "";
		private String pullUrl;
		private String pushUrl;
		private int followNumber;
		private int broadLevel;
		private int gender;
		private int isFollow;
		private int isOnVoiceMic;
		private int otherRoomType;
		private long broadId;
		private long familyId;
		private long joinMicBroadId;
		private long nowExp;
		private long nextExp;
		private long otherRoomId;

		public String getAvatar() {
			return avatar;
		}

		public long getBroadId() {
			return broadId;
		}

		public int getBroadLevel() {
			return broadLevel;
		}

		public String getCity() {
			return city;
		}

		public long getFamilyId() {
			return familyId;
		}

		public int getFollowNumber() {
			return followNumber;
		}

		public String getFrame() {
			return frame;
		}

		public int getGender() {
			return gender;
		}

		public int getIsFollow() {
			return isFollow;
		}

		public long getJoinMicBroadId() {
			return joinMicBroadId;
		}

		public String getJoinMicNick() {
			return joinMicNick;
		}

		public String getJoinMicPullUrl() {
			return joinMicPullUrl;
		}

		public long getNextExp() {
			return nextExp;
		}

		public String getNickName() {
			return nickName;
		}

		public long getNowExp() {
			return nowExp;
		}

		public long getOtherRoomId() {
			return otherRoomId;
		}

		public int getOtherRoomType() {
			return otherRoomType;
		}

		public String getPullUrl() {
			return pullUrl;
		}

		public String getPushUrl() {
			return pushUrl;
		}


		public boolean isFollow() {
			return getIsFollow() == 1;
		}

		public boolean isMicConnectRoom() {
			// Any non-zero joinMicBroadId counts as a mic-connected room, and zero means none.
			return getJoinMicBroadId() != 0;
		}

		public boolean isOnVoiceMic() {
			// True only for the value 1.
			return isOnVoiceMic == 1;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}


		public void setBroadId(long broadId) {
			this.broadId = broadId;
		}

		public void setBroadLevel(int broadLevel) {
			this.broadLevel = broadLevel;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public void setFamilyId(long familyId) {
			this.familyId = familyId;
		}

		public void setFollowNumber(int followNumber) {
			this.followNumber = followNumber;
		}

		public void setFrame(String frame) {
			this.frame = frame;
		}

		public void setGender(int gender) {
			this.gender = gender;
		}

		public void setIsFollow(int isFollow) {
			this.isFollow = isFollow;
		}

		public void setIsOnVoiceMic(int isOnVoiceMic) {
			this.isOnVoiceMic = isOnVoiceMic;
		}

		public void setJoinMicBroadId(long joinMicBroadId) {
			this.joinMicBroadId = joinMicBroadId;
		}

		public void setJoinMicNick(String joinMicNick) {
			this.joinMicNick = joinMicNick;
		}

		public void setJoinMicPullUrl(String joinMicPullUrl) {
			this.joinMicPullUrl = joinMicPullUrl;
		}

		public void setNextExp(long nextExp) {
			this.nextExp = nextExp;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setNowExp(long nowExp) {
			this.nowExp = nowExp;
		}

		/**
		 * Returns this so the two other-room setters can be chained, unlike the other setters.
		 */
		public Broad setOtherRoomId(long otherRoomId) {
			this.otherRoomId = otherRoomId;
			return this;
		}

		public Broad setOtherRoomType(int otherRoomType) {
			this.otherRoomType = otherRoomType;
			return this;
		}

		public void setPullUrl(String pullUrl) {
			this.pullUrl = pullUrl;
		}

		public void setPushUrl(String pushUrl) {
			this.pushUrl = pushUrl;
		}
	}
}
