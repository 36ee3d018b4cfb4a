/*
 * Lazily created, synchronized singleton that mutes or restores the room's voice through FRoom,
 * reports whether a room is joined, and stops AudioHelper playback while swallowing any exception
 * that stopping throws.
 */
package com.rensano.dynamic;

import com.cq2.room.lib.FRoom;
import com.rensano.mediainfo.audio.AudioHelper;

public class AVManger {
	private static AVManger singleton;

	public static synchronized AVManger getInstance() {
		if (null == singleton) {
			singleton = new AVManger();
		}
		return singleton;
	}

	public void muteLiveStudio() {
		FRoom.INSTANCE.getVoiceCro().muteVoice();
	}

	public void recoveryLiveStudio() {
		FRoom.INSTANCE.getVoiceCro().restoreVoice();
	}

	public void closeAudioPlay() {
		try {
			AudioHelper.getInstance().stop();
		} catch (Exception e) {
		}
	}

	public boolean isRoomState() {
		return FRoom.INSTANCE.isInRoom();
	}
}
