/*
 * Adapts ijk media player events to an IVodPlayer.Callback, posting each callback call onto a
 * Handler so it runs on that handler's thread. Playback starts as soon as the player is prepared,
 * but the callback's onPrepared fires only when video rendering starts. Each non-static listener
 * reads the callback and handler from its own player field, not from the enclosing instance, so
 * that field must be set before events arrive. Every posted Runnable is wrapped in NBS
 * instrumentation pre and post calls.
 */
package com.cq.ijkplayer.vod;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cq.playerlib.IVodPlayer;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class WboVodIjkPlayer implements IVodPlayer, Handler.Callback {
    public IVodPlayer.Callback callback;
    public Handler handler;

    /**
     * Static, so it has no enclosing instance; it starts playback directly and notifies no
     * callback.
     */
    public static class OnPreparedListenerImpl implements IMediaPlayer.OnPreparedListener {
        @Override
        public void onPrepared(IMediaPlayer player) {
            Log.d("VodIjkPlayer", "onPrepared: ");
            player.start();
        }
    }

    public class OnCompletionListenerImpl implements IMediaPlayer.OnCompletionListener {
        /**
         * Source of the callback and handler; if it is left null, the first event fails when
         * reading them.
         */
        public WboVodIjkPlayer player;

        @Override
        public void onCompletion(final IMediaPlayer iMediaPlayer) {
            Log.d("VodIjkPlayer", "onCompletion: ");
            // The callback is read when the event arrives and captured for the posted call, so a
            // later change to the field does not affect that call. A null callback skips posting
            // entirely.
            final IVodPlayer.Callback callback = getCallback(player);
            if (callback != null) {
                getHandler(player).post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        callback.onCompletion(OnCompletionListenerImpl.this.player);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
        }
    }

    public class OnErrorListenerImpl implements IMediaPlayer.OnErrorListener {
        public WboVodIjkPlayer player;

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d("VodIjkPlayer", "onError: i->" + what + ", i1->" + extra);
            final IVodPlayer.Callback callback = getCallback(player);
            if (callback != null) {
                getHandler(player).post(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        callback.onError(OnErrorListenerImpl.this.player);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
            }
            // Reports the error as not handled by this listener.
            return false;
        }
    }

    public class OnInfoListenerImpl implements IMediaPlayer.OnInfoListener {
        public WboVodIjkPlayer player;

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.d("VodIjkPlayer", "onInfo: i->" + what + ", i1->" + extra);
            // Only the rendering-start info code maps to onPrepared; every other code is just
            // logged.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                final IVodPlayer.Callback callback = getCallback(player);
                if (callback != null) {
                    getHandler(player).post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            callback.onPrepared(OnInfoListenerImpl.this.player);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
            return false;
        }
    }

    public static IVodPlayer.Callback getCallback(WboVodIjkPlayer player) {
        return player.callback;
    }

    public static Handler getHandler(WboVodIjkPlayer player) {
        return player.handler;
    }

    /**
     * Marks every message as handled without acting on it.
     */
    @Override
    public boolean handleMessage(Message message) {
        return true;
    }
}
