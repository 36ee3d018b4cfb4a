/* Stand-in for VAP (com.tencent.qgame.animplayer), which no registry serves; the video decoder and
 * renderer are not rebuilt here:
 * a FrameLayout that "plays" an animation file: nothing is shown, but its listener hears the play
 * start and complete (or fail, for a file that can't be read) as a played video would. */
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.IScaleType;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    public static final int REPORT_ERROR_TYPE_FILE_ERROR = 10007;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private IScaleType customScaleType;
    private boolean mute;
    private boolean enableVersion1;
    private int loop = 1;
    private boolean running;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setScaleType(ScaleType type) {
        this.scaleType = type;
        this.customScaleType = null;
    }

    public void setScaleType(IScaleType scaleType) {
        this.customScaleType = scaleType;
    }

    public void setMute(boolean isMute) {
        this.mute = isMute;
    }

    public void enableVersion1(boolean enable) {
        this.enableVersion1 = enable;
    }

    /**
     * The loop count is stored but never read in this stub, so a play always completes once,
     * whereas VAP plays the file that many times.
     */
    public void setLoop(int playLoop) {
        this.loop = playLoop;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Unlike VAP, which decodes and renders the file, this stub shows nothing, never calls
     * onVideoRender, ignores mute and scale type, and passes an AnimConfig whose sizes, fps and
     * frame count are all zero, then sends start, complete and destroy together in one main-thread
     * post.
     */
    public void startPlay(final File file) {
        final IAnimListener listener = animListener;
        if (file == null || !file.canRead()) {
            mainHandler.post(() -> {
                if (listener != null) listener.onFailed(REPORT_ERROR_TYPE_FILE_ERROR, "file can't read: " + file);
            });
            return;
        }
        if (listener != null && !listener.onVideoConfigReady(new AnimConfig())) return;
        running = true;
        mainHandler.post(() -> {
            if (!running) return;
            if (listener != null) listener.onVideoStart();
            running = false;
            if (listener != null) {
                listener.onVideoComplete();
                listener.onVideoDestroy();
            }
        });
    }

    public void stopPlay() {
        if (!running) return;
        running = false;
        if (animListener != null) animListener.onVideoDestroy();
    }
}
