/*
 * Shows a muted, looping video preview inside a list item. A cover image and play icon sit over an
 * ExoPlayer PlayerView, a spinner marks loading, and a reload panel replaces everything after an
 * error. setVideoViewRes must run first: it builds the SimpleExoPlayer that setVideoViewState
 * drives, and each call releases and replaces the previous player. setVideoViewState switches
 * between pause, start, continue-from-position and move, and updates isPause and isStartPlay. The
 * player listener reads those flags when buffering or ready to decide what to show. Height is
 * derived from width: either square or four fifths of it.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.rensano.dynamic.R;
import com.rensano.mediainfo.video.ExoPlayerManger;

/**
 * 视频预览（List）
 */
public class StoryVideoContentView extends RelativeLayout {

    // 标识播放状态为暂停
    private static final int PLAYSTATE_PAUSE = 0;
    // 标识播放转态为开始
    private static final int PLAYSTATE_START = 1;
    // 标识从指定位置继续播放
    private static final int PLAYSTATE_CONTINUE = 2;
    // 标识播放状态为移动
    private static final int PLAYSTATE_MOVE = 3;
    private static final int PLAYSTATE_DESTORY = 4;

    private ProgressBar loadView;
    private ImageView mPlayStateView;
    private ImageView mPreviewView;
    private PlayerView playView;
    private RelativeLayout rlReload;
    private RelativeLayout rlVideo;
    private TextView btnReload;
    private Context mContext;
    private Player.EventListener eventListener;
    private String videoRes;//视频资源
    private SimpleExoPlayer simpleExoPlayer;//视频播放器

    /**
     * Only PLAYSTATE_CONTINUE sets this to true and only PLAYSTATE_PAUSE clears it. While it is
     * false, buffering shows no spinner.
     */
    private boolean isStartPlay;
    /**
     * PLAYSTATE_PAUSE sets this and PLAYSTATE_CONTINUE clears it. PLAYSTATE_START leaves it alone,
     * so after an earlier pause the ready state keeps the cover and play icon visible.
     */
    private boolean isPause;
    private boolean isSquare;//视频是否正方形


    public StoryVideoContentView(Context context) {
        this(context, null);
    }

    public StoryVideoContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryVideoContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化
     */
    private void initViews(Context context) {

        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.public_story_video_view, this, true);
        mPreviewView = findViewById(R.id.imv_video_story_preview);
        playView = findViewById(R.id.videoview);
        rlReload = findViewById(R.id.rlReload);
        btnReload = findViewById(R.id.btnReload);
        btnReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                NBSActionInstrumentation.onClickEventEnter(view);
                rlReload.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(videoRes)) {
                    // Restarts with a new player, since the failed one stays idle; if
                    // setVideoViewRes was never called, videoRes is empty and nothing happens.
                    setVideoViewRes(videoRes);
                    setVideoViewState(PLAYSTATE_START, 0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rlVideo = findViewById(R.id.rl_video);
        loadView = findViewById(R.id.loadview);
        loadView.setVisibility(View.GONE);
        mPlayStateView = findViewById(R.id.imv_video_story_play_state);
    }

    /**
     * Configures the player just created by setVideoViewRes. Muting it with volume 0 and calling
     * setPlayWhenReady(true) at the end makes playback start on its own, silently, once media is
     * ready. The listener belongs to this player only and is released with it.
     */
    private void initExoplayer() {
        //循环播放
        simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        simpleExoPlayer.setVolume(0f);
        simpleExoPlayer.setRepeatMode(1);
        playView.setPlayer(simpleExoPlayer);
        eventListener = new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // This clears the same views as onVideoError and shows the reload panel. The
                // reload button rebuilds the player from videoRes.
                loadView.setVisibility(View.GONE);
                playView.setVisibility(View.GONE);
                mPreviewView.setVisibility(View.GONE);
                mPlayStateView.setVisibility(View.GONE);
                rlReload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        // Buffering shows the spinner only after a continue. A plain start already
                        // showed the spinner in setVideoViewState.
                        if (isStartPlay)
                            loadView.setVisibility(View.VISIBLE);
                        break;
                    case Player.STATE_ENDED:
                        break;
                    case Player.STATE_IDLE:
                        break;
                    case Player.STATE_READY: {
                        // The ready state always hides the spinner. The cover and play icon stay
                        // visible only when the view was paused, so a paused item keeps its still
                        // image instead of a frozen frame.
                        if (isPause) {
                            mPlayStateView.setVisibility(View.VISIBLE);
                            mPreviewView.setVisibility(View.VISIBLE);
                        } else {
                            mPlayStateView.setVisibility(View.GONE);
                            mPreviewView.setVisibility(View.GONE);
                        }
                        loadView.setVisibility(View.GONE);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onSeekProcessed() {
            }
        };

        simpleExoPlayer.addListener(eventListener);
        simpleExoPlayer.setPlayWhenReady(true);
    }

    /**
     * 获取当前播放位置，没有播放器时为0
     */
    public int getPlayCurrentPosition() {
        // The position comes in milliseconds as a long and is cut to int. Without a player the
        // result is 0.
        if (simpleExoPlayer != null) {
            return (int) simpleExoPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 正方形时高度等于宽度，否则高度为宽度的4/5
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For a square video, the width spec is reused as the height spec. Otherwise the height is
        // fixed exactly at four fifths of the width: for a width of 500 px the height is 500 * 4 /
        // 5 = 400 px.
        if (isSquare)
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 4 / 5, MeasureSpec.EXACTLY));
    }

    /**
     * 错误时调用
     */
    public void onVideoError() {
        loadView.setVisibility(View.GONE);
        playView.setVisibility(View.GONE);
        mPreviewView.setVisibility(View.GONE);
        mPlayStateView.setVisibility(View.GONE);
        rlReload.setVisibility(View.VISIBLE);
    }

    /**
     * 设置预览图
     */
    public void setPreviewView(String previewUrl) {
        // The cover and play icon are shown right away. Glide loads the image asynchronously, tied
        // to this view's context.
        mPreviewView.setVisibility(View.VISIBLE);
        mPlayStateView.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(previewUrl).into(mPreviewView);
    }

    /**
     * 设置视频是否按正方形显示
     */
    public void setShowType(boolean isSquare) {
        // onMeasure reads this flag the next time the view is measured.
        this.isSquare = isSquare;
        invalidate();
    }

    /**
     * 设置视频资源
     */
    public void setVideoViewRes(String videoRes) {
        // A null or empty resource is ignored, and the current player and videoRes stay in place.
        if (!TextUtils.isEmpty(videoRes)) {
            this.videoRes = videoRes;
            // A new player is created on every call, so the previous one is released first.
            if (simpleExoPlayer != null) {
                simpleExoPlayer.release();
            }
            // The context and URL must be set on the manager before create builds the player.
            ExoPlayerManger exoPlayerManger = new ExoPlayerManger();
            exoPlayerManger.setBuilderContext(mContext);
            exoPlayerManger.setVideoUrl(videoRes);
            simpleExoPlayer = exoPlayerManger.create();
            initExoplayer();
        }
    }

    /**
     * 设置播放状态
     */
    public void setVideoViewState(int state, int position) {
        // Every case calls simpleExoPlayer, so setVideoViewRes must have created a player first.
        // An unknown state, including PLAYSTATE_DESTORY, changes nothing.
        switch (state) {
            case PLAYSTATE_PAUSE: {
                playView.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                isPause = true;
                isStartPlay = false;
                mPlayStateView.setVisibility(View.VISIBLE);
                mPreviewView.setVisibility(View.VISIBLE);
                // setPlayWhenReady(false) pauses without releasing the player, so its position is
                // kept for a later continue or move.
                simpleExoPlayer.setPlayWhenReady(false);
                break;
            }
            case PLAYSTATE_START: {
                // A start shows the spinner and the cover together. The ready handler hides the
                // cover once frames can play, unless isPause is still set.
                loadView.setVisibility(View.VISIBLE);
                mPreviewView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.VISIBLE);
                mPlayStateView.setVisibility(View.GONE);
                simpleExoPlayer.setPlayWhenReady(true);
                break;
            }
            case PLAYSTATE_CONTINUE: {
                loadView.setVisibility(View.VISIBLE);
                mPreviewView.setVisibility(View.VISIBLE);
                isPause = false;
                mPlayStateView.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                // The position is in milliseconds. Seeking before setPlayWhenReady makes playback
                // resume from there instead of from the old position.
                simpleExoPlayer.seekTo(position);
                simpleExoPlayer.setPlayWhenReady(true);
                isStartPlay = true;
                break;
            }
            case PLAYSTATE_MOVE: {
                loadView.setVisibility(View.VISIBLE);
                mPreviewView.setVisibility(View.VISIBLE);
                // Positions under one second resume where the player already is. For example, 800
                // ms just resumes, while 5000 ms first seeks to 5 s. This case changes neither the
                // flags nor the PlayerView visibility.
                if (position < 1000) {
                    simpleExoPlayer.setPlayWhenReady(true);
                } else {
                    simpleExoPlayer.seekTo(position);
                    simpleExoPlayer.setPlayWhenReady(true);
                }
                break;
            }

        }
    }

}
