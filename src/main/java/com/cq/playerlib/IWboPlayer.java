/*
 * Defines the live-room player contract: prepare from a URL, playback control, volume, speed,
 * TextureView or Surface output, and a lifecycle listener. RetryInfo schedules retry attempts on
 * the main thread. scheduleRetry posts message 100 after a growing delay, handleMessage turns that
 * message into listener.retry(), and cancel clears both the pending message and the back-off.
 */
package com.cq.playerlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;

/**
 * 直播间播放器接口
 */
public interface IWboPlayer {

    void prepare(String url);

    void start();

    void pause();

    void release();

    void setVolume(float vol);

    float getVolume();

    boolean isPlaying();

    /**
     * Lifecycle listener for the room player; onVideoSizeChanged carries the video width
     * and height.
     */
    interface IWboPlayerListener {

        void onError(IWboPlayer player);

        void onRetry(IWboPlayer player);

        void onPreparing(IWboPlayer player);

        void onPrepared(IWboPlayer player);

        void onVideoSizeChanged(IWboPlayer player, int width, int height);

    }

    /**
     * Gives every callback an empty body, so a subclass overrides only the events it cares about.
     */
    class WboPlayerListenerAdapter implements IWboPlayerListener {

        @Override
        public void onError(IWboPlayer player) {
        }

        @Override
        public void onRetry(IWboPlayer player) {
        }

        @Override
        public void onVideoSizeChanged(IWboPlayer player, int width, int height) {
        }

        @Override
        public void onPreparing(IWboPlayer player) {
        }

        @Override
        public void onPrepared(IWboPlayer player) {
        }
    }


    class RetryInfo implements android.os.Handler.Callback {

        /**
         * Bound to the main looper, so retry() runs on the main thread whichever thread called
         * scheduleRetry.
         */
        public final Handler handler = new Handler(Looper.getMainLooper(), this);
        public final IRetryListener listener;
        public int retryCount;

        public RetryInfo(IRetryListener listener) {
            this.listener = listener;
        }

        public static RetryInfo create(IRetryListener listener) {
            return new RetryInfo(listener);
        }

        /**
         * Successive calls return 1000, 2000, 3000, then 3000 ms on every later call, because
         * retryCount stops at 3 until cancel zeroes it.
         */
        public final long nextDelay() {//延迟逐次递增，最多3秒
            if (retryCount < 3) {
                retryCount++;
            }
            return retryCount * 1000L;
        }

        public void cancel() {
            retryCount = 0;
            handler.removeMessages(100);
        }

        public void scheduleRetry() {
            // While a retry is pending, further calls neither post a second message nor advance
            // the back-off.
            if (!handler.hasMessages(100)) {
                handler.sendEmptyMessageDelayed(100, nextDelay());
            }
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 100) {
                listener.retry();
            }
            // Every message counts as handled, whatever its what value.
            return true;
        }

        public interface IRetryListener {
            void retry();
        }
    }

    void attach(TextureView view);

    void setSurface(Surface surface);

    void setSpeed(float speed);
}
