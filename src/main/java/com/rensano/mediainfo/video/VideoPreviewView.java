/*
 * Plays a video path through an ExoPlayer PlayerView with a VideoController overlay, and reports
 * completion and errors to an OnVideoListener. setVideoPath must run before the control methods,
 * because it builds the player that they call. The controller drives playback back through the
 * MediaPlayerControl methods. start, pause and the player's state listener keep isPlaying and
 * currentPosition in step, and the player is released when the view leaves the window.
 */
package com.rensano.mediainfo.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rensano.mediainfo.R;

/**
 * 视频预览界面
 */
public class VideoPreviewView extends RelativeLayout implements VideoController.MediaPlayerControl {

    private PlayerView playView;
    private VideoController mVideoController;
    private OnVideoListener mOnVideoListener;
    private boolean isPlaying;
    /**
     * Last recorded playback position in milliseconds. A value of 0 means start from the
     * beginning, and setVideoPath restores only values above 1000.
     */
    private int currentPosition = 0;
    SimpleExoPlayer player;

    public VideoPreviewView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VideoPreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoPreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root and attachToRoot true makes the player and the controller
        // children of this RelativeLayout. That lets the lookups below find them and lets the cast
        // to RelativeLayout.LayoutParams hold.
        LayoutInflater.from(context).inflate(R.layout.view_video_preview_v2, this, true);
        playView = (PlayerView) findViewById(R.id.video_view);

        RelativeLayout.LayoutParams params = (LayoutParams) playView.getLayoutParams();
        // Pinning both the left and the right edge stretches the player across the full width.
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(ALIGN_PARENT_RIGHT);
        playView.setLayoutParams(params);


        mVideoController = (VideoController) findViewById(R.id.video_controller);
        // The controller calls back into this view for play, pause, seek and position queries. It
        // stays hidden until it is needed.
        mVideoController.setPlayer(this);
        mVideoController.hide();
    }

    private void initExoplayer(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            // Any previous player is released before a new one replaces it, so each path gets a
            // fresh instance.
            if (player != null) {
                player.release();
            }
            ExoPlayerManger mer = new ExoPlayerManger();
            mer.setBuilderContext(getContext());
            mer.setVideoUrl(videoPath);
            player = mer.create();
            playView.setPlayer(player);
        }
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                switch (playbackState) {
                    case Player.STATE_ENDED:
                        if (mOnVideoListener != null) {
                            mOnVideoListener.onCompletion();
                        }
                        isPlaying = false;
                        mVideoController.showCompletion();
                        // Resetting to 0 makes the next start seek to the beginning instead of
                        // resuming.
                        currentPosition = 0;
                        break;
                    case Player.STATE_READY:
                        mVideoController.hide();
                        // On every READY state this follows playWhenReady.
                        isPlaying = playWhenReady;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

                if (mOnVideoListener != null) {
                    // Every playback error reaches the listener with the same fixed arguments, and
                    // its boolean result is not used.
                    mOnVideoListener.onError(1, 1);
                }
            }
        });
    }

    @Override
    public int getBufferPercentage() {
        return player.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Reports false until a player exists. After that it returns the flag that start, pause
        // and the listener keep.
        if(player==null){
            return false;
        }
           return  isPlaying ;
    }

    public void onDetached() {
        // Clearing both listeners drops the references to callers before the player is released.
        setOnBackClickListener(null);
        setOnVideoListener(null);
        if (player!=null){
            player.release();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        onDetached();
        super.onDetachedFromWindow();
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
        // Saving the position here lets a later setVideoPath resume from it. For example, pausing
        // at 5300 ms stores 5300.
        currentPosition = (int) player.getCurrentPosition();
        isPlaying =  false;
    }

    @Override
    public void seekTo(long pos) {
        player.seekTo((int) pos);
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnBackClickListener(VideoController.OnVideoClickListener onBackClickListener) {
        mVideoController.setOnVideoClickListener(onBackClickListener);
    }

    public void setOnVideoListener(OnVideoListener onErrorListener) {
        mOnVideoListener = onErrorListener;
    }

    public void setVideoPath(String path) {
        mVideoController.showLoading(path);

        // Appending the current time as a query parameter makes each call's URL distinct.
        String realPth = path + "?time=" + System.currentTimeMillis();
        initExoplayer(realPth);
        // Only positions above one second are restored. A saved 5300 seeks to 5300, while a saved
        // 800 gets no seek here or in start.
        if (currentPosition > 1000) {
            player.seekTo(currentPosition);
        }
        start();
    }

    public void showController() {
        mVideoController.show(0);
    }

    @Override
    public void start() {
        // Zero marks a first start or ended playback, so the player is sent to the beginning.
        if (currentPosition == 0) {
            player.seekTo(0);
        }
        player.setPlayWhenReady(true);
        // Records the position at the moment play is requested.
        currentPosition = (int) player.getCurrentPosition();
        isPlaying =  true;
    }


    public interface OnVideoListener {

        void onCompletion();

        boolean onError(int type, int extra);
    }
}
