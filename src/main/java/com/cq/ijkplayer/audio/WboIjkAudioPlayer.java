/*
 * Plays one audio URL through a single reusable IjkMediaPlayer and relays its state to one
 * IWboPlayerListener. prepareSource creates the player on first use or resets it afterwards, picks
 * a data source by URL prefix and prepares asynchronously, and the prepared callback then starts
 * playback itself. Start, pause and the native info, error and completion callbacks all report to
 * the same listener field, called directly on the callback's own thread. releasePlayer drops the
 * listener and the player, so the next prepareSource builds a fresh one.
 */
package com.cq.ijkplayer.audio;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.cq.ijkplayer.cache.DiskCache;
import com.cq.ijkplayer.vod.AndroidMediaDataSource;
import com.cq.playerlib.IWboAudioPlayer;
import com.cq.playerlib.PlayerContext;
import com.danikula.videocache.HttpProxyCacheServer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class WboIjkAudioPlayer implements IWboAudioPlayer {
    static {
        IjkMediaPlayer.loadLibrariesOnce(null);
    }

    public IjkMediaPlayer player;
    public IWboPlayerListener listener;

    public final IjkMediaPlayer createPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        player.setOption(4, "mediacodec", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        player.setOnPreparedListener(new OnPreparedListenerImpl());
        player.setOnErrorListener(new OnErrorListenerImpl());
        player.setOnInfoListener(new OnInfoListenerImpl());
        player.setOnCompletionListener(new OnCompletionListenerImpl());
        return player;
    }

    /**
     * Both getters return -1 while no player exists, for example before the first prepareSource or
     * after releasePlayer.
     */
    public long getPlaybackPosition() {
        return player != null ? player.getCurrentPosition() : -1;
    }

    public long getPlaybackDuration() {
        return player != null ? player.getDuration() : -1;
    }

    public boolean isAudioPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * onPause is sent only when the player was actually playing, so a second pause in a row
     * notifies nothing.
     */
    public void pausePlayback() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPause(this);
            }
        }
    }

    public void prepareSource(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Log.w("WboAudioPlayer", "prepare " + url);
        if (player == null) {
            player = createPlayer();
        }else {
            // Reset returns the existing player to idle so a new data source can be set on it.
            player.reset();
        }
        try {
            if (url.startsWith("android.resource")){
                player.setDataSource(AndroidMediaDataSource.openFromUri(PlayerContext.getContext(), Uri.parse(url)));
            }else if (url.startsWith("file")) {
                player.setDataSource(url);
            } else {
                HttpProxyCacheServer server = DiskCache.getProxyServer();
                if (server != null) {
                    String proxy = server.getProxyUrl(url);
                    player.setDataSource(proxy);
                }else {
                    player.setDataSource(url);
                }
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(this);
            }
        }
    }

    /**
     * The listener is cleared first so nothing reaches it during teardown; player becomes null, so
     * later calls are no-ops until prepareSource recreates it.
     */
    public void releasePlayer() {
        setPlayerListener(null);
        stopPlayback();
        if (player != null) {
            player.release();
        }
        player = null;
    }

    public void setPlayerListener(IWboPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * onStart is sent only on an actual transition; the audio-rendering-start info event also
     * sends onStart, so a listener can hear it from both paths.
     */
    public void startPlayback() {
        if (player == null) {
            return;
        }
        if (!player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onStart(this);
            }
        }
    }

    public void stopPlayback() {
        if (player == null) {
            return;
        }
        player.stop();
    }

    public class OnCompletionListenerImpl implements IMediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            Log.d("WboAudioPlayer", "onCompletion() ");
            if (listener != null) {
                listener.onCompletion(WboIjkAudioPlayer.this);
            }
        }
    }

    public class OnInfoListenerImpl implements IMediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d("WboAudioPlayer", "onInfo: i->"+what+", i1->"+extra);
            // After prepareSource, this is where the listener first hears onStart, because the
            // prepared callback starts the player without going through startPlayback.
            if (what == IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START) {
                if (listener != null) {
                    listener.onStart(WboIjkAudioPlayer.this);
                }
            }
            return false;
        }
    }

    public class OnErrorListenerImpl implements IMediaPlayer.OnErrorListener {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d("WboAudioPlayer", "onError: i->"+what+", i1->"+extra);
            if (listener != null) {
                listener.onError(WboIjkAudioPlayer.this);
            }
            return false;
        }
    }

    /**
     * Static, so it reaches the player only through the callback argument; starting here is what
     * begins playback once asynchronous preparation finishes.
     */
    public static class OnPreparedListenerImpl implements IMediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            Log.d("WboAudioPlayer", "onPrepared: ");
            iMediaPlayer.start();
        }
    }
}
