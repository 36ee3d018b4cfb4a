/*
 * Server response bean holding live-broadcast permissions as integer flags, where 1 means allowed.
 * getMsg turns the audio/video combination into a user-facing refusal message.
 */
package com.galnotec.live.room.live.live.bean;

import com.galnotec.live.app.BaseBean;

public class CanLive extends BaseBean {
	private int canLive;
	private int canGame;
	private int canVoiceLive;
	private String url = "";
	private String voiceUrl;
	private int gameTime; //游戏时间
	public boolean canAudio() {
		return canVoiceLive == 1;
	}

	public boolean canGame() {
		return canGame == 1;
	}

	public boolean canVideo() {
		return canLive == 1;
	}

	/**
	 * canGame plays no part here. The empty string appears only when both audio and video are
	 * allowed. For example, canVoiceLive=1 with canLive=0 gives the no-video-permission message.
	 */
	public String getMsg() {
		if (!canAudio() && !canVideo()) {
			return "只有平台认证的主播才可以开播";
		} else if (canAudio() && !canVideo()) {
			return "暂无视频开播权限";
		} else if (canVideo() && !canAudio()) {
			return "暂无语音开播权限";
		} else {
			return "";
		}
	}

	public String getUrl() {
		return url;
	}

	public String getVoiceUrl()
	{
		return voiceUrl;
	}

	public boolean isCanLive() {
		return canAudio() || canVideo();
	}
}
