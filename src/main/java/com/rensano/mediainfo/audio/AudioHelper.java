/*
 * Wraps one lazily created SeekPlayer in an app-wide singleton for audio playback. On first use,
 * play builds the player, its callback and an audio-focus watcher, then prepares the path. Player
 * events reach MediaCallback, which relays them to the current IAudioListener and starts or stops
 * a main-thread handler that polls the position once a second for the progress listener. Any loss
 * of audio focus pauses playback. init must run before the first play, because focus registration
 * calls getSystemService on the stored context. onDetach stops and releases the player, then drops
 * the singleton.
 */
package com.rensano.mediainfo.audio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cq.playerlib.IWboAudioPlayer;
import com.rensano.ksylib.audio.SeekAudioListener;
import com.rensano.ksylib.audio.SeekPlayer;

/**
 * 音频播放
 */
public class AudioHelper {
	/**
	 * 准备
	 */
	public static final int PREPARE = 0;
	/**
	 * 开始播放
	 */
	public static final int PLAYING = 1;
	/**
	 * 暂停播放
	 */
	public static final int PAUSE = 2;
	/**
	 * 播放完成
	 */
	public static final int COMPLETION = 3;
	/**
	 * 播放出错
	 */
	public static final int ERROR = 4;
	/**
	 * 信息回调
	 */
	private MediaCallback mMediaCallback;
	/**
	 * The constant singleton.
	 */
	private static AudioHelper singleton;
	/**
	 * 音频焦点监控
	 */
	private AudioServiceFocus mServiceFocus;
	/**
	 * 更新进度
	 */
	private static final int START_PROGRESS = 1;
	/**
	 * 播放监视提供者
	 */
	private IAudioListener mAudioListener;
	/**
	 * Read by the handler on every tick; if it becomes null, the next tick ends polling.
	 */
	public OnAudioProgressListener mOnAudioProgressListener;
	/**
	 * The application context.
	 */
	private static Context sContext;
	/**
	 * The Media player.
	 */
	private SeekPlayer mSeekPlayer;
	/**
	 * 进度条处理
	 */
	private AudioHandler mAudioHandler = new AudioHandler(Looper.getMainLooper());

	/**
	 * 单例模式
	 */
	private AudioHelper() {

	}

	/**
	 * Synchronized so concurrent first callers share one instance; after onDetach clears it, the
	 * next call builds a fresh helper with no player.
	 */
	public static synchronized AudioHelper getInstance() {
		if (singleton == null) {
			singleton = new AudioHelper();
		}
		return singleton;
	}

	public static void init(Context context) {
		// Stores the application context rather than the caller's, so an Activity passed here is
		// not kept by the static field.
		sContext = context.getApplicationContext();
	}

	/**
	 * 初始化播放器
	 */
	private void createMedia() {
		// Returns early while a player exists, so repeated play calls reuse the same player,
		// callback and focus watcher; release nulls the player, so the next play rebuilds all
		// three.
		if (mSeekPlayer != null) {
			return;
		}
		mSeekPlayer = new SeekPlayer();
		mMediaCallback = new MediaCallback();
		mSeekPlayer.setListener(mMediaCallback);

		mServiceFocus = new AudioServiceFocus();
		mServiceFocus.setOnAudioServiceFocusListener(new AudioServiceCallback());
		// Audio focus is requested here, once per player creation, not on every play.
		mServiceFocus.addServiceListener(sContext);
	}

	/**
	 * 开始播放
	 *
	 * @param path the path
	 */
	public void play(String path) {
		createMedia();
		// Progress polling starts only when the player reports onStart to MediaCallback, not here.
		mSeekPlayer.prepareSource(path);
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (mSeekPlayer == null) {
			return;
		}
		mSeekPlayer.stopPlayback();
		stopPlayProgress();
		// Clearing the listener goes through setOnAudioListener, which first calls onCompletion on
		// the old listener, so its owner sees the stop as a completion.
		setOnAudioListener(null);
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (mSeekPlayer == null) {
			return;
		}
		mSeekPlayer.pausePlayback();
	}

	/**
	 * 恢复播放
	 */
	public void start() {
		if (mSeekPlayer == null) {
			return;
		}
		mSeekPlayer.startPlayback();
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Unlike stop, this also drops the progress listener and abandons audio focus; the player
		// is nulled so that createMedia builds a new one next time.
		stopPlayProgress();
		setOnAudioListener(null);
		setOnAudioProgressListener(null);
		if (mSeekPlayer != null) {
			mSeekPlayer.releasePlayer();
			mSeekPlayer = null;
		}
		if (mServiceFocus != null) {
			mServiceFocus.setOnAudioServiceFocusListener(null);
			mServiceFocus.removeServiceListener();
		}
	}

	/**
	 * 获取true,表示正用于播放，false表示停止播放或者已经播放结束
	 *
	 * @return boolean 是否播放
	 */
	public boolean isPlaying() {
		if (mSeekPlayer != null) {
			return mSeekPlayer.isAudioPlaying();
		}
		return false;
	}

	/**
	 * 获取duration
	 *
	 * @return duration
	 */
	public long getDuration() {
		if (mSeekPlayer != null) {
			return mSeekPlayer.getPlaybackDuration();
		}
		// -1 means no player has been created yet, or it was released.
		return -1;
	}

	/**
	 * 获取当前播放位置
	 *
	 * @return current position
	 */
	public long getCurrentPosition() {
		if (mSeekPlayer != null) {
			return mSeekPlayer.getPlaybackPosition();
		}
		return -1;
	}

	/**
	 * 设置音频监听
	 *
	 * @param listener 监听
	 */
	public void setOnAudioListener(IAudioListener listener) {
		// 通知上一个监听播放完成并停止进度更新
		if (mMediaCallback != null) {
			// MediaCallback.onCompletion does not use its player argument, so null is passed; the
			// call stops polling and notifies the outgoing listener before the new one is stored.
			mMediaCallback.onCompletion(null);
		}
		mAudioListener = listener;
	}

	/**
	 * 设置音频进度监听
	 *
	 * @param l the l
	 */
	public void setOnAudioProgressListener(OnAudioProgressListener l) {
		mOnAudioProgressListener = l;
	}

	/**
	 * 停止并释放播放器，清除单例
	 */
	public void onDetach() {
		stop();
		release();
		// Clearing the static field lets getInstance build a new helper; code still holding the
		// old reference has a helper with no player until play runs again.
		singleton = null;
		System.gc();
	}

	/**
	 * 开始播放进度条
	 */
	private void startPlayProgress() {
		// Sends the first tick at once; each later tick is rescheduled by AudioHandler itself.
		mAudioHandler.sendEmptyMessage(START_PROGRESS);
	}

	/**
	 * 停止播放进度条
	 */
	private void stopPlayProgress() {
		mAudioHandler.removeMessages(START_PROGRESS);
	}

	/**
	 * 播放信息回调事件
	 */
	public class MediaCallback implements SeekAudioListener {

		private MediaCallback() {
		}

		@Override
		public void onError(IWboAudioPlayer player) {
			stopPlayProgress();
			if (mAudioListener != null) {
				// The player callback carries no error codes, so 0 and 0 are passed and the
				// returned boolean is ignored.
				mAudioListener.onError(0,0);
			}
		}

		@Override
		public void onStart(IWboAudioPlayer player) {
			if (mAudioListener != null) {
				mAudioListener.onStart();
			}
			// Polling starts only if a progress listener is already set when playback starts;
			// setting one mid-playback does not start it.
			if (mOnAudioProgressListener != null) {
				startPlayProgress();
			}
		}

		@Override
		public void onPause(IWboAudioPlayer player) {
			stopPlayProgress();
			if (mAudioListener != null) {
				mAudioListener.onPause();
			}
		}

		@Override
		public void onCompletion(IWboAudioPlayer player) {
			stopPlayProgress();
			if (mAudioListener != null) {
				mAudioListener.onCompletion();
			}
		}
	}

	/**
	 * 音频焦点监听事件
	 */
	public class AudioServiceCallback implements AudioServiceFocus.OnAudioServiceFocusListener {

		private AudioServiceCallback() {
		}

		@Override
		public void onIdle() {
			//播放停止
		}

		@Override
		public void onLoss() {
			// Transient and permanent focus loss both pause playback, and nothing resumes it when
			// focus returns.
			pause();
		}
	}

	/**
	 * 播放器处理事件
	 */
	public class AudioHandler extends Handler {

		public AudioHandler(Looper loop) {
			super(loop);
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == START_PROGRESS) {
				if (mOnAudioProgressListener != null) {
					long duration = mSeekPlayer.getPlaybackDuration();
					long position = mSeekPlayer.getPlaybackPosition();
					// Reaching the duration ends polling without a final callback: with duration
					// 5000 and position 5000, polling stops and onProgress(5000, 5000) is never
					// sent.
					if (position >= duration) {
						stopPlayProgress();
					} else {
						// 更新界面
						mOnAudioProgressListener.onProgress(duration, position);
						// The message reschedules itself every 1000 ms, so the listener gets about
						// one update per second while audio plays.
						sendEmptyMessageDelayed(START_PROGRESS, 1000);
					}
				} else {
					stopPlayProgress();
				}
			}
		}

	}

	/**
	 * 音频播放进度
	 */
	public interface OnAudioProgressListener {
		/**
		 * 获取播放进度时长
		 *
		 * @param total    总体时长
		 * @param progress 当前播放时长
		 */
		void onProgress(long total, long progress);
	}
}
