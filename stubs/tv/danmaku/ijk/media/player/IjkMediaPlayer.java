/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which no registry serves: the player, here
 * played through android.media.MediaPlayer. ijk options have no MediaPlayer counterpart and are
 * kept but not applied; the first audio frame is reported as MEDIA_INFO_AUDIO_RENDERING_START
 * once playback starts. */
package tv.danmaku.ijk.media.player;

import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** FourCC of the RV32 overlay format. */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private OnInfoListener onInfoListener;

    /**
     * Does nothing here, while ijkplayer's loadLibrariesOnce loads the player's native libraries
     * through the given loader.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /**
     * Empty here, while in ijkplayer this is a native call into the player library.
     */
    public static void native_profileBegin(String libName) {
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDataSource(final IMediaDataSource source) {
        player.setDataSource(new MediaDataSource() {
            @Override
            public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
                return source.readAt(position, buffer, offset, size);
            }

            @Override
            public long getSize() throws IOException {
                return source.getSize();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        });
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
        OnInfoListener l = onInfoListener;
        if (l != null) l.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        player.stop();
    }

    public void reset() {
        player.reset();
        options.clear();
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : mp -> listener.onPrepared(this));
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        onInfoListener = listener;
        player.setOnInfoListener(listener == null ? null : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    /**
     * Always reports a sample aspect ratio of 1:1, because MediaPlayer's listener gives only width
     * and height; ijkplayer passes the stream's own sarNum and sarDen.
     */
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null
                : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height, 1, 1));
    }
}
