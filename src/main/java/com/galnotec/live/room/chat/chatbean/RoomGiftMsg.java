/*
 * Room gift broadcast: the gift, sender and receiver infos, optional combo series data and
 * long-press settings. convert forwards to whichever user infos are present. series() creates an
 * empty SeriesInfo on first use, so callers never receive null. isUserToUser separates gifts whose
 * receiver is another user from those sent to the id FRoomManager.getTopActivityId() returns.
 */
package com.galnotec.live.room.chat.chatbean;

import android.text.TextUtils;

import com.cq.lib.env.constants.ImageUrlConstants;
import com.galnotec.live.app.IKeeper;
import com.galnotec.live.room.optimization.config.bean.BaseMsg;
import com.galnotec.live.room.optimization.gift.bean.SeriesConfig;
import com.galnotec.live.room.optimization.gift.bean.SeriesUserRoomInfo;
import com.galnotec.room.zt.FRoomManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class RoomGiftMsg extends BaseMsg {

	/**
	 * 礼物svga
	 */
	private String svgaUrlMobile;

	/**
	 * 礼物
	 */
	private GiftMsg gift;

	/**
	 * 赠送者
	 */
	private SeriesUserRoomInfo sendInfo;

	/**
	 * 接收者
	 */
	private SeriesUserRoomInfo receiverInfo;

	/**
	 * 这里可能为空
	 */
	private SeriesInfo seriesInfo;

	/**
	 * 发送类型 0 不需要连击，1 需要连击
	 */
	private int sendType;

	private ArrayList<SeriesConfig> longPressConfig;

	public void convert() {
		if (sender() != null) sender().convert();
		if (receiver() != null) receiver().convert();
	}

	public String getGiftImg() {
		// Dereferences gift, so the gift must be present before this is called.
		return ImageUrlConstants.getGiftImageUrl(gift.goodsId);
	}

	public String getGiftSvga() {
		return svgaUrlMobile;
	}

	public ArrayList<SeriesConfig> getLongPressConfig() {
		return longPressConfig;
	}

	public GiftMsg gift() {
		return gift;
	}

	public boolean isLongPress() {
		return sendType == 1;
	}

	public boolean isUserToUser() {
		// False when there is no receiver, or when the receiver's id equals the top activity id.
		return receiver() != null && receiver().getUserId() != FRoomManager.getTopActivityId();
	}

	public SeriesUserRoomInfo receiver() {
		return receiverInfo;
	}

	public SeriesUserRoomInfo sender() {
		return sendInfo;
	}

	public SeriesInfo series() {
		// The created instance is stored, so later calls return it and changes made through
		// setNumber stay on this message.
		if (seriesInfo == null) {
			seriesInfo = new SeriesInfo();
		}
		return seriesInfo;
	}

	public void setLongPressConfig(ArrayList<SeriesConfig> longPressConfig) {
		this.longPressConfig = longPressConfig;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	/**
	 * Combo state for a gift. A message without series data gets an empty instance from series(),
	 * and that instance is not a series because its uuid is empty.
	 */
	public static class SeriesInfo implements IKeeper, Serializable {

		private String uuid;

		private int number;

		private long speed;

		/**
		 * Counted in seconds, so the default of 3 becomes 3000 ms through time().
		 */
		private long time = 3;

		private long base;

		private int sweepLevel;

		private int states;

		public boolean isSeries() {
			return !TextUtils.isEmpty(uuid);
		}

		public int level() {
			return sweepLevel;
		}

		public long maxProgress() {
			return base;
		}

		public int number() {
			return number;
		}

		public boolean passInfo(SeriesInfo next) {
			// True when this count is at least the other's: 5 against 3 is true, and equal counts
			// are also true.
			return number >= next.number();
		}

		public long progress() {
			return speed;
		}

		public void setNumber(int number) {
			this.number = number;
		}

		public boolean showButton() {
			return states == 1;
		}

		public long time() {
			return TimeUnit.SECONDS.toMillis(time);
		}

		public String uuid() {
			return uuid;
		}
	}
}
