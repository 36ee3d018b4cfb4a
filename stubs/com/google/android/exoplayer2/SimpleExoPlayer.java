/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), which no registry here serves: the
 * player, here played through android.media.MediaPlayer. States and errors are reported to the
 * listeners as ExoPlayer reports them; the cache in front of a source is not used. */
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long pendingSeekMs = -1;
    private int bufferedPercent;
    private Surface surface;
    private TextureView textureView;
    private boolean released;

    private SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.addIfAbsent(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void prepare(MediaSource source) {
        if (released) return;
        releaseMediaPlayer();
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        bufferedPercent = 0;
        mp.setVolume(volume, volume);
        mp.setLooping(repeatMode != REPEAT_MODE_OFF);
        if (surface != null) mp.setSurface(surface);
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            if (pendingSeekMs >= 0) {
                p.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (playWhenReady) p.start();
            setState(STATE_READY);
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer && repeatMode == REPEAT_MODE_OFF) setState(STATE_ENDED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p != mediaPlayer) return true;
            ExoPlaybackException e = new ExoPlaybackException("MediaPlayer error " + what + "/" + extra);
            setState(STATE_IDLE);
            for (EventListener l : listeners) l.onPlayerError(e);
            return true;
        });
        mp.setOnBufferingUpdateListener((p, percent) -> bufferedPercent = percent);
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
            }
            return false;
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            // Rotation is always 0 and the pixel ratio is always 1 in this stub; the library
            // reports the values of the stream.
            for (VideoListener l : videoListeners) l.onVideoSizeChanged(width, height, 0, 1f);
        });
        // Loading is reported as started here but never reported as finished, unlike the library,
        // which reports false when loading stops.
        for (EventListener l : listeners) l.onLoadingChanged(true);
        setState(STATE_BUFFERING);
        try {
            // Only the source's URI reaches MediaPlayer, so the user agent of the HTTP data source
            // factory is ignored as well as the cache.
            mp.setDataSource(context, source.getUri());
            mp.prepareAsync();
        } catch (Exception ex) {
            ExoPlaybackException e = new ExoPlaybackException(String.valueOf(ex.getMessage()));
            setState(STATE_IDLE);
            for (EventListener l : listeners) l.onPlayerError(e);
        }
    }

    /**
     * Listeners are told on every call, even if the state and playWhenReady are unchanged; the
     * library calls onPlayerStateChanged only when one of them changes.
     */
    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, newState);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        MediaPlayer mp = mediaPlayer;
        if (mp != null && state == STATE_READY) {
            if (playWhenReady) mp.start();
            else if (mp.isPlaying()) mp.pause();
        }
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        // Listeners are told even if the mode is unchanged, unlike the library, which reports only
        // a change.
        for (EventListener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) mediaPlayer.setVolume(volume, volume);
    }

    public float getVolume() {
        return volume;
    }

    @Override
    public void seekTo(long positionMs) {
        MediaPlayer mp = mediaPlayer;
        if (mp != null && (state == STATE_READY || state == STATE_ENDED)) {
            // The position is cast to int for MediaPlayer, so positions past Integer.MAX_VALUE
            // milliseconds (about 24.8 days) wrap, unlike the library's long positions.
            mp.seekTo((int) positionMs);
            if (state == STATE_ENDED) {
                if (playWhenReady) mp.start();
                setState(STATE_READY);
            }
        } else {
            pendingSeekMs = positionMs;
        }
        for (EventListener l : listeners) l.onSeekProcessed();
    }

    @Override
    public long getCurrentPosition() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || state == STATE_IDLE || state == STATE_BUFFERING) return Math.max(pendingSeekMs, 0);
        return mp.getCurrentPosition();
    }

    /** The position in the content; with no ads playing it is the current position. */
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getDuration() {
        MediaPlayer mp = mediaPlayer;
        if (mp == null || state == STATE_IDLE || state == STATE_BUFFERING) return C_TIME_UNSET;
        return mp.getDuration();
    }

    /** The value ExoPlayer gives for an unknown duration. */
    private static final long C_TIME_UNSET = Long.MIN_VALUE + 1;

    @Override
    public int getBufferedPercentage() {
        return bufferedPercent;
    }

    public void setVideoTextureView(TextureView view) {
        textureView = view;
        if (view == null) {
            setSurface(null);
            return;
        }
        if (view.isAvailable()) setSurface(new Surface(view.getSurfaceTexture()));
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                if (textureView == view) setSurface(new Surface(st));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (textureView == view) setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
    }

    public void clearVideoTextureView(TextureView view) {
        if (view != null && view == textureView) {
            view.setSurfaceTextureListener(null);
            textureView = null;
            setSurface(null);
        }
    }

    private void setSurface(Surface s) {
        surface = s;
        if (mediaPlayer != null) mediaPlayer.setSurface(s);
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        if (state != STATE_IDLE) setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        releaseMediaPlayer();
        listeners.clear();
        videoListeners.clear();
        state = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        if (mp != null) mp.release();
    }
}
