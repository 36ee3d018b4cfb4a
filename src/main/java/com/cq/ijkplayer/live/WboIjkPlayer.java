/*
 * Plays a live stream through an IjkMediaPlayer that renders into a TextureView's surface and
 * recovers from failures by re-preparing the last URL. init must run first, since it creates the
 * player and its callback objects, and prepare, setSurface and loadMedia do nothing while the
 * player is null. prepare resets the player, reapplies stream options, then on the main thread
 * notifies onPreparing and loads the URL. Errors and completion schedule a retry through
 * RetryInfo, which calls retry and thus prepare again; a successful prepare cancels it.
 */
package com.cq.ijkplayer.live;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.cq.playerlib.IWboPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 直播播放器
 */
public class WboIjkPlayer implements IWboPlayer {
    static {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    private static final String TAG = "WboIjkPlayer";
    private Surface mSurface;
    private IjkMediaPlayer mPlayer;
    private IWboPlayerListener mPlayerListener;
    private OnVideoSizeChangedListenerImpl mOnVideoSizeChangedListener;
    /**
     * Reapplied by loadMedia before every load, so the chosen volume survives resets.
     */
    private float mCurrentVolume = 1f;
    private String mPullUrl; //表示播放地址

    // 重试
    private final RetryInfo mRetryInfo = RetryInfo.create(new RetryListenerImpl());
    /**
     * 获取切换到ui线程的handler
     */
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    public class RetryListenerImpl implements RetryInfo.IRetryListener {
        @Override
        public void retry() {
            WboIjkPlayer.this.retry();
        }
    }

    /**
     * The current texture is wrapped immediately when it already exists, so an attach after the
     * view is ready still gets a surface.
     */
    @Override
    public void attach(TextureView videoView) {
        if (videoView == null) {
            throw new NullPointerException("WboPlayer init fail! videoView is null");
        }
        videoView.setSurfaceTextureListener(new SurfaceTextureListenerImpl());
        if (videoView.isAvailable()) {
            setSurface(new Surface(videoView.getSurfaceTexture()));
        }
    }

    public void setPlayerListener(IWboPlayerListener listener) {
        mPlayerListener = listener;
    }


    @Override
    public void setVolume(float volume) {

        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
            mCurrentVolume = volume;
        }
    }

    @Override
    public float getVolume() {
        return mCurrentVolume;
    }


    @Override
    public void setSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setSpeed(speed);
        }
    }


    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }


    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 重置播放器，并在主线程通知监听后加载播放地址
     */
    @Override
    public void prepare(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "prepare时，url是空的呦");
            return;
        }
        if (mPlayer == null) {
            Log.e(TAG, "prepare时，Player已释放");
            return;
        }
        Log.d(TAG, "prepare start~");
        // Stored first so retry and reload(boolean) replay this same URL.
        mPullUrl = url;
        reset(); //reset，这样可以释放视频源，且player又可以继承使用
        // The surface is set again after the reset so video keeps rendering into the current view.
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
        // Captured now, so onPreparing goes to the listener present at this call even if it
        // changes before the posted task runs.
        final IWboPlayerListener listener = mPlayerListener;
        runOnMainThread(() -> {
            if (listener != null) {
                listener.onPreparing(this);
            }

            // loadMedia rechecks the player, so a release between posting and running skips the
            // load.
            loadMedia(url);
        });
    }

    @Override
    public void release() {
        setPlayerListener(null); //这里一定要记住清空listener
        if (mPlayer != null) {
            // Detached before stop and release while mPlayer is still non-null, because setSurface
            // ignores calls once the player is null.
            setSurface(null);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        // release时候，就认为视频移除，所以也是允许被释放的，所以retry不再需要
        mRetryInfo.cancel();
    }

    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // The class-level lock serialises surface changes across all instances, subclass included;
        // with no player, mSurface keeps its previous value.
        synchronized (WboIjkPlayer.class) {
            if (mPlayer != null) {
                mSurface = surface;
                mPlayer.setSurface(surface);
            }
        }
    }

    public void reload(String url, boolean flushCache) {
        Log.e(TAG, "start reload~");
        prepare(url);
    }

    /**
     * Replays the URL stored by the last prepare.
     */
    public void reload(boolean flushCache) {
        reload(mPullUrl, false);
    }

    public int getId() {
        return 0;
    }

    public class SurfaceTextureListenerImpl implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.d(TAG, "onSurfaceTextureAvailable");
            // The old surface is released only when setSurface actually replaced it; with no
            // player nothing changes and nothing is released.
            final Surface oldSurface = mSurface;
            setSurface(new Surface(surface));
            if (oldSurface != null && oldSurface != mSurface) {
                oldSurface.release();
            }

            // Re-sends the last size seen by the size listener, 0 by 0 before any size event; that
            // listener exists whenever mPlayer does, since init creates both.
            final IWboPlayerListener listener = mPlayerListener;
            final IjkMediaPlayer player = mPlayer;
            if (listener != null && player != null) {
                listener.onVideoSizeChanged(WboIjkPlayer.this, mOnVideoSizeChangedListener.width, mOnVideoSizeChangedListener.height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.d(TAG, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.d(TAG, "onSurfaceTextureDestroyed");
            // Returning true lets TextureView release the texture; the Surface wrapper is released
            // here only if setSurface cleared it.
            final Surface oldSurface = mSurface;
            setSurface(null);
            if (oldSurface != null && mSurface == null) {
                oldSurface.release();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /**
     * IMediaPlayer相关回调接口
     */
    public void init() {
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(new OnPreparedListenerImpl());
        mPlayer.setOnErrorListener(new OnErrorListenerImpl());
        mPlayer.setOnInfoListener(new OnInfoListenerImpl());
        mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener = new OnVideoSizeChangedListenerImpl());
        mPlayer.setOnCompletionListener(new OnCompletionListenerImpl());
        // Drops any retry scheduled for an earlier player, and setVolume(1) also resets
        // mCurrentVolume to full.
        mRetryInfo.cancel();
        setVolume(1);
    }

    public class OnPreparedListenerImpl implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d(TAG, "onPrepared: ");
            mRetryInfo.cancel(); //不管ret， 能preparesuccess都认为成功了
            final IWboPlayerListener listener = mPlayerListener;
            if (listener != null) {
                // Whatever thread this callback arrives on, the listener is notified on the main
                // thread.
                runOnMainThread(() -> notifyPrepared(listener));
            }
        }

        private void notifyPrepared(IWboPlayerListener listener) {
            listener.onPrepared(WboIjkPlayer.this);
        }
    }

    public class OnErrorListenerImpl implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d(TAG, "onError: i->" + what + ", i1->" + extra);
            // 启动retry
            mRetryInfo.scheduleRetry();
            final IWboPlayerListener listener = mPlayerListener;
            if (listener != null) {
                runOnMainThread(() -> notifyError(listener));
            }
            return true; //返回true，表示错误已在此处理
        }

        private void notifyError(IWboPlayerListener listener) {
            listener.onError(WboIjkPlayer.this);
        }
    }

    public static class OnInfoListenerImpl implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d(TAG, "onInfo: i->" + what + ", i1->" + extra);
            return false;
        }
    }

    public class OnVideoSizeChangedListenerImpl implements IMediaPlayer.OnVideoSizeChangedListener {
        public int width;
        public int height;

        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
            Log.d(TAG, "onVideoSizeChanged: width=" + width + ",height=" + height);
            // 宽高有效且发生变化时才通知
            if (width > 0 && height > 0) {
                // Repeating a size, such as 1280 by 720 twice, returns here, so each distinct size
                // is reported once; non-positive sizes are dropped without touching the stored
                // ones.
                if (this.width == width && this.height == height) {
                    return;
                }
                this.width = width;
                this.height = height;

                final IWboPlayerListener listener = mPlayerListener;
                if (listener != null) {
                    runOnMainThread(() -> notifySizeChanged(listener, width, height));
                }
            }
        }

        private void notifySizeChanged(IWboPlayerListener listener, int width, int height) {
            listener.onVideoSizeChanged(WboIjkPlayer.this, width, height);
        }
    }

    public class OnCompletionListenerImpl implements IMediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Log.e(TAG, "onCompletion: ");
            // Reaching the end of a live stream is treated like a failure and schedules a
            // reconnect, without notifying the listener.
            mRetryInfo.scheduleRetry();
        }
    }

    /**
     * IjkPlayer相关回调接口--end
     */

    private void loadMedia(String url) {
        // Load exceptions are only printed, so no onError reaches the listener for them; errors
        // after prepareAsync arrive through OnErrorListenerImpl.
        if (mPlayer == null) {
            return;
        }
        setVolume(mCurrentVolume); //每次播放前都重新设置当前音量
        try {
            mPlayer.setDataSource(url);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Options are applied after every reset, before loadMedia sets the data source.
     */
    private void reset() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.reset();
        setOption();
    }

    /**
     * 用于播放失败时，自动重新请求播放
     */
    private void retry() {
        Log.e(TAG, "start retry~");
        // When prepare proceeds, onPreparing is run or posted before onRetry, so the listener
        // hears them in that order on either thread.
        prepare(mPullUrl);
        final IWboPlayerListener listener = mPlayerListener;
        if (listener != null) {
            runOnMainThread(() -> listener.onRetry(WboIjkPlayer.this));
        }
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs inline on the main thread; otherwise the task is queued on the main looper in
        // posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mUIHandler.post(runnable);
        }
    }


    private void setOption() {
        // Categories 4 and 1 are IjkMediaPlayer's player and format option constants; with
        // start-on-prepared on, the player starts itself and onPrepared only notifies.
        mPlayer.setOption(4, "start-on-prepared", 1);
        mPlayer.setOption(1, "max_delay", 200000);
        mPlayer.setOption(1, "probesize", 1024 * 300L);
        mPlayer.setOption(1, "rtsp_transport", "tcp");
        mPlayer.setOption(1, "reconnect", "0");
        // 跳帧
        mPlayer.setOption(4, "framedrop", "5");
        mPlayer.setOption(4, "infbuf", "1");
        mPlayer.setOption(4, "max_cached_duration", "300");
        //设置是否开启缓冲
        mPlayer.setOption(4, "packet-buffering", "0");
        //解码
        mPlayer.setOption(4, "mediacodec", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 200000);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //跳过环路滤波
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 16);
    }

}
