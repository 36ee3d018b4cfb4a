/*
 * Callbacks that an AudioHelper user receives for playback errors, starts, pauses and completions.
 */
package com.rensano.mediainfo.audio;

public interface IAudioListener {
	/**
	 * 播放出错
	 */
	boolean onError(int what, int extra);

	/**
	 * 开始播放
	 */
	void onStart();

	/**
	 * 暂停播放
	 */
	void onPause();

	/**
	 * 播放完成
	 */
	void onCompletion();
}
