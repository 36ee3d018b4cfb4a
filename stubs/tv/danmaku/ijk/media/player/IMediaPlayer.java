/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the player
 * interface and its listeners. */
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's interface, declares no data-source, prepare or listener-setter methods.
 */
public interface IMediaPlayer {

    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    int MEDIA_INFO_AUDIO_RENDERING_START = 10002;

    void start();

    void pause();

    void stop();

    void release();

    boolean isPlaying();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }
}
