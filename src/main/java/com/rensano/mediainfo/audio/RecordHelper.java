/*
 * Records to an MP3 file and reports the recording volume to an OnSoundListener about every 100
 * ms. start begins recording and posts a first volume reading to a handler. The handler forwards
 * each reading and schedules the next one while a listener is set. stop halts the recorder and
 * removes pending readings. The handler holds the helper only weakly.
 */
package com.rensano.mediainfo.audio;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class RecordHelper {

	private MP3Recorder mMP3Recorder;
	/**
	 * 录制监听
	 */
	private OnSoundListener mOnSoundListener;
	/**
	 * 录制监听节点
	 */
	private static final int RECORD_WHAT = 1;

	/**
	 * 录制音量Handler
	 */
	private RecorderHandler mHandler;

	/**
	 * Instantiates a new record helper.
	 *
	 * @param file
	 *            the file
	 */
	public RecordHelper(File file) {
		this.mMP3Recorder = new MP3Recorder(file);
	}

	/**
	 * 设置监听
	 *
	 * @param l
	 *            the l
	 */
	public void setOnSoundListener(OnSoundListener l) {
		mOnSoundListener = l;
	}

	/**
	 * 开始录制
	 *
	 * @return boolean 开始录制结果
	 */
	public boolean start() {
		try {
			// Created on the first start and reused afterwards, so it binds to the looper of the
			// thread that first calls start, and that thread must have one.
			if (mHandler == null) {
				mHandler = new RecorderHandler(RecordHelper.this);
			}
			mMP3Recorder.start();
			Message m = Message.obtain();
			m.what = RECORD_WHAT;
			// The first volume is sampled right after recording starts and is delivered without
			// delay.
			m.arg1 = mMP3Recorder.getVolume();
			mHandler.sendMessage(m);
			return true;
		} catch (IOException e) {
			// Only an IOException gives false; by then the handler has already been created.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 停止录制
	 */
	public void stop() {
		mMP3Recorder.stop();
		if (mHandler != null) {
			mHandler.removeMessages(RECORD_WHAT);
		}
	}

	/**
	 * 音频录制监听
	 */
	public interface OnSoundListener {
		/**
		 * 获取音量大小的回调
		 *
		 * @param value
		 *            音量大小
		 */
		void onVolume(int value);
	}

	/**
	 * 监控handler
	 */
	public static class RecorderHandler extends Handler {
		/**
		 * Weak, so queued messages do not keep the helper alive; once it is collected, the ticks
		 * stop.
		 */
		private final WeakReference<RecordHelper> mWeakReference;

		/**
		 * Instantiates a new Recorder handler.
		 *
		 * @param manager
		 *            the manager
		 */
		public RecorderHandler(RecordHelper manager) {
			mWeakReference = new WeakReference<RecordHelper>(manager);
		}

		@Override
		public void handleMessage(Message msg) {
			RecordHelper manager = mWeakReference.get();
			super.handleMessage(msg);
			if (manager == null) {
				return;
			}
			if (msg.what == RECORD_WHAT) {
				// With no listener set, the chain ends here and no further reading is scheduled;
				// setting a listener later does not restart it.
				if (manager.mOnSoundListener != null) {
					int value = msg.arg1;
					Log.d("RecorderManager", "value:" + value);
					manager.mOnSoundListener.onVolume(value);
					Message m = Message.obtain();
					// Each message carries the volume sampled when it was scheduled, so the
					// reported value lags the recorder by about 100 ms.
					m.arg1 = manager.mMP3Recorder.getVolume();
					m.what = RECORD_WHAT;
					sendMessageDelayed(m, 100);
				}
			}
		}
	}
}
