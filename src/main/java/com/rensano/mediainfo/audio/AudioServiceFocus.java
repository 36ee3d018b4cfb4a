package com.rensano.mediainfo.audio;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Wraps audio focus and call state, turning losses into a single onLoss callback.
 */
public class AudioServiceFocus {
	/**
	 * The Audio manager.
	 */
	private AudioManager mAudioManager;
	/**
	 * The M on audio focus listener.
	 */
	private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
	/**
	 * The Telephony manager.
	 */
	private TelephonyManager mTelephonyManager;
	/**
	 * The M phone state listener.
	 */
	private PhoneStateListener mPhoneStateListener;
	/**
	 * The M on audio service focus listener.
	 */
	private OnAudioServiceFocusListener mOnAudioServiceFocusListener;

	/**
	 * Add service listener.
	 *
	 * @param context the context
	 */
	public void addServiceListener(Context context) {
		// Only audio focus is registered; the telephony listener is never added here.
		addAudioFocusListener(context);
	}

	/**
	 * Remove service listener.
	 */
	public void removeServiceListener() {
		// Clears the callback first so no loss can arrive while listeners are being removed.
		setOnAudioServiceFocusListener(null);
		removeAudioFocusListener();
		removeTelephonyListener();
	}

	/**
	 * Sets on audio service focus listener.
	 *
	 * @param onAudioServiceFocusListener the on audio service focus listener
	 */
	public void setOnAudioServiceFocusListener(OnAudioServiceFocusListener onAudioServiceFocusListener) {
		mOnAudioServiceFocusListener = onAudioServiceFocusListener;
	}

	/**
	 * 事件监听
	 */
	public interface OnAudioServiceFocusListener {
		/**
		 * 停止
		 */
		void onIdle();

		/**
		 * 丢失焦点
		 */
		void onLoss();
	}

	/**
	 * Add Audio focus listener.
	 *
	 * @param context the context
	 */
	private void addAudioFocusListener(Context context) {
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		// The listener is made and focus requested only while none is held, so repeated calls do
		// not request again until it is removed.
		if (mOnAudioFocusListener == null) {
			//获取音频焦点
			mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focus) {
					// Every change except a gain counts as a loss, including transient and ducking
					// losses.
					try {
						if (focus == AudioManager.AUDIOFOCUS_LOSS) {
							//失去音频焦点
							onLoss();
						} else if (focus == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
							//失去焦点，但瞬间会有
							onLoss();
						} else if (focus == AudioManager.AUDIOFOCUS_GAIN) {
							//可以播放音频

						} else {
							//音频停止
							onLoss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			try {
				mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add telephony manager listener.
	 *
	 * @param context the context
	 */
	private void addTelephonyManagerListener(Context context) {
		if (mTelephonyManager == null) {
			mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		}

		if (mPhoneStateListener == null) {
			mPhoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					switch (state) {
						case TelephonyManager.CALL_STATE_IDLE: //无任何状态
							break;
						case TelephonyManager.CALL_STATE_OFFHOOK: //接起电话时
							onLoss();
							break;
						case TelephonyManager.CALL_STATE_RINGING: //电话进来时
							onLoss();
							break;
						default:
							break;
					}
				}
			};
			// The listener is registered once; removeTelephonyListener unregisters it with
			// LISTEN_NONE.
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * 播放停止
	 */
	private void onIdle() {
		if (mOnAudioServiceFocusListener != null) {
			mOnAudioServiceFocusListener.onIdle();
		}
	}

	/**
	 * 播放丢失音频焦点
	 */
	private void onLoss() {
		if (mOnAudioServiceFocusListener != null) {
			mOnAudioServiceFocusListener.onLoss();
		}
	}

	/**
	 * Remove audio focus listener.
	 */
	private void removeAudioFocusListener() {
		// Exceptions from abandoning focus are printed and ignored, so release continues.
		try {
			if (mAudioManager != null && mOnAudioFocusListener != null) {
				mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mOnAudioFocusListener = null;
	}

	/**
	 * Remove telephony listener.
	 */
	private void removeTelephonyListener() {
		if (mTelephonyManager != null && mPhoneStateListener != null) {
			mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}
}
