/*
 * Builds parameter maps for room socket commands and hands them to an ISender. Each map names its
 * command under "fc" with the command's fields beside it. Each command method catches exceptions
 * and logs them, so callers never see a send failure. fromContext takes the sender from the room
 * activity found for a context. Without one it falls back to defaultInstance, whose DefaultSender
 * only logs that sending failed.
 */
package com.galnotec.room.zt.base.model;

import android.content.Context;

import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.dorraro.base.bottom.chat.input.ChatTextFilter;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SocketSender {

	public static SocketSender of(ISender sender) {
		return new SocketSender(sender);
	}

	/**
	 * Static fields initialise in text order, so defaultSender must come before defaultInstance.
	 * If reversed, both the argument and the constructor's null fallback would still be null.
	 */
	public static final ISender defaultSender = new DefaultSender();
	public final ISender sender;
	public static final SocketSender defaultInstance = SocketSender.of(defaultSender);

	public SocketSender(ISender sender) {
		if (sender == null) {
			// A null argument falls back to the logging-only sender, so sender is never null.
			this.sender = defaultSender;
		} else {
			this.sender = sender;
		}
	}

	public static SocketSender fromContext(Context context) {
		SocketSender sender = null;
		// Either the activity lookup or its getSocketSender may yield null. Both cases end in
		// defaultInstance.
		FRoomActivity activity = FRoomManager.getActivity(context);
		if (Objects.nonNull(activity)) {
			sender = activity.getSocketSender();
		}
		return Objects.isNull(sender) ? defaultInstance : sender;
	}

	/**
	 * Approval and rejection (sendMicApplyReject) use the same command, with type 1 and type 0.
	 */
	public void sendMicApplyAgree(long broadId) {
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceMicApplyAudit");
			paramMap.put("targetId", broadId);
			paramMap.put("type", 1);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicApplyRequest(String objectId) {//申请上麦
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceOnMicApply");
			paramMap.put("objectId", objectId);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
		// The toast sits outside the try, so it shows even when the send threw.
		ToastUtils.showIgnoringTokenError("您的上麦申请已提交");
	}

	public void sendMicOff(long broadId) {//主动下麦
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceOffMic");
			// targetId goes as a String here, while sendMicKick sends the same command with a
			// numeric targetId and type 0.
			paramMap.put("targetId", broadId + "");
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicApplySimple() {
		try {
			Map paramMap = new HashMap();
			// Same command as sendMicApplyRequest but without an objectId.
			paramMap.put("fc", "VoiceOnMicApply");
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicSwitchAllOff() {//关闭所有麦位
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceMicSwitch");
			// type 0 turns positions off and type 1 turns them on. isAll 1 with targetId 0
			// addresses every position, while isAll 0 uses the given targetId.
			paramMap.put("type", 0);
			paramMap.put("isAll", 1);
			paramMap.put("targetId", 0);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicSwitchOff(long broadId) {//关闭麦位
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceMicSwitch");
			paramMap.put("type", 0);
			paramMap.put("isAll", 0);
			paramMap.put("targetId", broadId);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendSpeakOff() {//禁言
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceSpeak");
			// speakType is sent as the String "0" here and "1" in sendSpeakOn.
			paramMap.put("speakType", "0");
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicKick(long broadId) {//踢下麦
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceOffMic");
			paramMap.put("targetId", broadId);
			paramMap.put("type", 0);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendChat(String msg) {//发送聊天
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "Chat");
			// The message is converted by ChatTextFilter.toFullWidthSymbols before sending. Plain
			// chat sends chatType 0 and no barrage key. sendBarrage adds barrage 1, and
			// sendChatWithType sends barrage 0 with the caller's chatType.
			paramMap.put("msg", ChatTextFilter.toFullWidthSymbols(msg));
			paramMap.put("chatType", 0);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendBarrage(String msg) {//发送弹幕
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "Chat");
			paramMap.put("msg", ChatTextFilter.toFullWidthSymbols(msg));
			paramMap.put("chatType", 0);
			paramMap.put("barrage", 1);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendPlayTa(int id, long toId) {
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "PlayTa");
			paramMap.put("mudId", id);
			paramMap.put("toPlayId", toId);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendChatWithType(String msg, int chatType) {
		try {

			Map paramMap = new HashMap();
			paramMap.put("fc", "Chat");
			paramMap.put("msg", ChatTextFilter.toFullWidthSymbols(msg));
			paramMap.put("barrage", 0);
			paramMap.put("chatType", chatType);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicSwitchAllOn() {//打开所有麦位
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceMicSwitch");
			paramMap.put("type", 1);
			paramMap.put("isAll", 1);
			paramMap.put("targetId", 0);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendOpenBox(int boxId, int num) {//开宝箱
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "OpenBox");
			paramMap.put("boxId", boxId);
			paramMap.put("number", num);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicSwitchOn(long targetId) {//打开麦位
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceMicSwitch");
			paramMap.put("type", 1);
			paramMap.put("isAll", 0);
			paramMap.put("targetId", targetId);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendSpeakOn() {//解除禁言
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceSpeak");
			paramMap.put("speakType", "1");
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendMicApplyReject(long broadId) {
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "VoiceMicApplyAudit");
			paramMap.put("targetId", broadId);
			paramMap.put("type", 0);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendUsePackGoods(long receiverId, int goodsId, int number, boolean sendType) {//赠送背包
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "UsePackGoods");
			paramMap.put("receiverId", receiverId);
			paramMap.put("goodsId", goodsId);
			paramMap.put("number", number);
			// The boolean is sent as 1 or 0.
			paramMap.put("sendType", sendType ? 1 : 0);
			sender.send(paramMap);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public void sendRaw(String fc, Map param) {
		try {
			// A null map is replaced, but a caller's map is changed in place: "fc" is added or
			// overwritten. Failures here go to printStackTrace, not XLog.
			if (param == null) param = new HashMap();
			param.put("fc", fc);
			sender.send(param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendGift(long receiverId, int goodsId, int number, int isBackpack, int liveType, boolean sendType) {
		try {
			Map paramMap = new HashMap();
			paramMap.put("fc", "Gift");
			paramMap.put("receiverId", receiverId);
			paramMap.put("goodsId", goodsId);
			paramMap.put("number", number);
			paramMap.put("isBackpack", isBackpack);
			paramMap.put("isSeries", 0);
			paramMap.put("isReward", 0);
			// liveType is sent as a String, while the other numeric fields stay numbers.
			paramMap.put("liveType", liveType + "");
			paramMap.put("sendType", sendType ? 1 : 0);
			sender.send(paramMap);
			// Logged only after send returned without throwing.
			XLog.logVerbose("RoomGift________sendGift___number:" + number + ",goodsId:" + goodsId);
		} catch (Exception e) {
			XLog.logDebugTaggedArgs("SocketSender", e.getMessage());
		}
	}

	public interface ISender {
		/**
		 * Receives the finished map, including "fc". How it is delivered is up to the
		 * implementation.
		 */
		void send(Map paramMap);
	}

	public static class DefaultSender implements ISender {

		@Override
		public void send(Map paramMap) {
			// The map is discarded and only this message is logged.
			XLog.logInfo("send fc failed");
		}
	}
}
