/*
 * Shows one story's video inline: it sizes the card from the video URL, loads a resized
 * first-frame thumbnail, and creates an ExoPlayer on demand that draws into a TextureView. Play
 * clicks, external commands and the failure overlay all go through a handover. The handover asks
 * the previously registered VideoHelper callback to detach, then registers this view. A tap on the
 * video area moves the same TextureView and its SurfaceTexture into a full-screen dialog, and puts
 * them back when the dialog is dismissed. Player state events drive the spinner, the thumbnail and
 * a once-per-second remaining-time label. setResUrl must run before playback because the player is
 * built from the URL it stores.
 */
package com.rensano.dynamic.bundle.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.frame.utils.NetworkExKt;
import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.galnotec.live.app.utils.VideoUrlUtils;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.rensano.dynamic.AVManger;
import com.rensano.dynamic.R;
import com.rensano.dynamic.ann.StoryHSAnn;
import com.rensano.dynamic.bundle.list.VideoFullScreenDialog;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.mediainfo.video.ExoPlayerManger;

/**
 * Listens to its own player's events and serves as the callback for the full-screen dialog and for
 * VideoHelper, so UI updates, rebuilds and teardown all come back through this instance.
 */
@NBSInstrumented
public class StoryVideoPlayView extends RelativeLayout implements View.OnClickListener, Player.EventListener,
        StoryVideoPlayViewCallBack, VideoHelper.VideoHelperCallBack {
    /**
     * One message code is used both to send the remaining-time tick and to remove pending ticks
     * with removeMessages.
     */
    private static final int MESSAGE_WHAT = 90068;
    /**
     * Defaults to true. When false, the play paths also turn on repeat-all, window focus loss is
     * ignored, and inside the info activity resetPlayback only pauses instead of releasing the
     * player.
     */
    public boolean detachedFromWindowTag = true;
    private FrameLayout frFristFrame, frVideoView, rlLoadFail;
    private ImageView imgFristFrame, imgPlayState;
    private SimpleExoPlayer windowPlayer;
    private TextureView windowTextureView;
    private ProgressBar loadView;
    private RelativeLayout rlReload, rlVideoParent;
    private RelativeLayout rlVideoAll;//进行解析url得到后高度宽度
    private TextView textShowTime;
    private Context mContext;
    private String playVideoUrl, fristFrameUrl;
    private int location;
    /**
     * Set when playback ends or is reset. The tick stops rescheduling once it is set, and
     * setWindowState reads it when no player exists.
     */
    private boolean isPlayOver;
    /**
     * Null until the thumbnail load succeeds. setResUrl clears it, so a previous item's frame is
     * never handed to the full-screen dialog.
     */
    private Drawable fullScreenBitMap;
    private boolean isFullScreen;
    /**
     * Filled by the dialog through backSurfaceTexture and put back on the inline TextureView on
     * dismiss.
     */
    private SurfaceTexture backSurfaceTexture;
    private ConfirmDialog dialog4G;
    /**
     * Set when a reset happens while playing in the info activity. onAttachedToWindow resumes
     * playback when it is set.
     */
    private boolean endState;
    /**
     * Duration read from the URL. It feeds the label and the full-screen dialog.
     */
    private long videoTimes = 0;
    /**
     * Layout size of the TextureView saved just before it moves into the dialog, and restored when
     * it comes back.
     */
    private int windowVideoWidth;
    private int windowVideoHeight;
    private VideoFullScreenDialog fullScreenDialog;
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    private long userId;
    private String storyId;
    private int liveState;
    /**
     * Set by onPlayerError and cleared by the buffering, ready and ended states. Dismissing the
     * dialog resets playback when it is still set.
     */
    private boolean isoNError;
    /**
     * Runs on the main looper because it updates views. Each tick refreshes the label, then posts
     * a runnable one second later that sends the next tick.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MESSAGE_WHAT) {
                setVideoSurplusTimes();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs when the runnable fires, not when it is posted, so a
                        // reset during that second ends the chain.
                        if (isPlayOver == false) {
                            Message message = new Message();
                            message.what = MESSAGE_WHAT;
                            handler.sendMessage(message);
                        }
                    }
                }, 1000);
            }
            // The chain is started by the STATE_READY branch of onPlayerStateChanged, and resetPlayback
            // and STATE_ENDED remove pending messages.
            super.handleMessage(msg);
        }
    };

    /**
     * Both constructors do the same work in initView.
     */
    public StoryVideoPlayView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view and binds the children. The play icon, the video area and
     * the failure overlay all route their clicks to onClick. Every other method uses these fields,
     * so this must run first.
     */
    private void initView(Context context) {
        this.mContext = context;
        inflate(context, R.layout.story_video_play_view, this);
        imgPlayState = findViewById(R.id.img_paly_state);
        rlLoadFail = findViewById(R.id.story_rlLoadFail);
        rlReload = findViewById(R.id.story_rlReload);
        loadView = findViewById(R.id.pro_loadview);
        frFristFrame = findViewById(R.id.fr_frist_frame);
        imgFristFrame = findViewById(R.id.img_frist_frame);
        textShowTime = findViewById(R.id.text_videotime);
        frVideoView = findViewById(R.id.fr_videoView);
        rlVideoAll = findViewById(R.id.rl_video_all);
        windowTextureView = findViewById(R.id.videoview);
        rlVideoParent = findViewById(R.id.rlvideoparent);
        imgPlayState.setOnClickListener(this);
        frVideoView.setOnClickListener(this);
        rlLoadFail.setOnClickListener(this);
    }

    public StoryVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Re-syncs the inline UI after the full-screen dialog closes. With a player, the icon, volume
     * and repeat mode follow its playWhenReady. If it is playing, the thumbnail is hidden and the
     * dialog reference is dropped so the next tap builds a new dialog. Without a player, once
     * playback is over the thumbnail, paused icon and label are restored.
     */
    private void setWindowState() {
        if (windowPlayer != null) {
            windowPlayer = getVideoPlayer();
            boolean playState = windowPlayer.getPlayWhenReady();
            setImgPlayState(playState);
            if (detachedFromWindowTag) {
                windowPlayer.setVolume(10);
            } else {
                windowPlayer.setVolume(10);
                windowPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            }
            if (playState) {
                frFristFrame.setVisibility(View.GONE);
                windowTextureView.requestFocus();
                fullScreenDialog = null;
            } else {
                setImgPlayState(false);
            }
        } else if (windowPlayer == null && isPlayOver) {
            frFristFrame.setVisibility(View.VISIBLE);
            setImgPlayState(false);
            setVideoSurplusTimes();
        }
    }

    /**
     * 0 pauses. 2 starts, creating a player if needed. 3 resumes only when a player already
     * exists. Any other value performs only the handover.
     */
    public void setVideoViewState(int playSate) {
        // 释放视频播放器
        VideoHelper.VideoHelperCallBack callBack = VideoHelper.getVideoCallBack();
        if (callBack != null && callBack != this) {
            callBack.onDetach();
        }
        AVManger.getInstance().closeAudioPlay();
        VideoHelper.getInstance().setVideoHelperCallback(this);
        switch (playSate) {
            case 0:
                setPlaySuspend();
                break;
            case 2:
                setPlayerStart();
                break;
            case 3:
                if (windowPlayer != null) {
                    setPlayerStart();
                }
                break;
        }
    }

    /**
     * Pauses without releasing, so the position is kept. The icon shows paused even when there is
     * no player.
     */
    public void setPlaySuspend() {
        if (windowPlayer != null) {
            windowPlayer.setPlayWhenReady(false);
            loadView.setVisibility(GONE);
        }
        setImgPlayState(false);
    }

    /**
     * Creates the player lazily from playVideoUrl, then requests audio focus before setting
     * playWhenReady. Both volume branches are the same; only the repeat mode depends on
     * detachedFromWindowTag.
     */
    public void setPlayerStart() {
        if (AVManger.getInstance().isRoomState()) {
            AVManger.getInstance().muteLiveStudio();
        }
        if (windowPlayer == null) {
            playerInit();
        }
        setImgPlayState(true);
        windowTextureView.requestFocus();
        requestAudioFocus();
        windowPlayer.setPlayWhenReady(true);
        if (detachedFromWindowTag) {
            windowPlayer.setVolume(10);
        } else {
            windowPlayer.setVolume(10);
            windowPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
        }
    }

    /**
     * The int becomes the player's float volume, so 0 silences it. Nothing happens when no player
     * exists.
     */
    public void setPlayerVolume(int isOpen) {
        if (windowTextureView != null) {
            SimpleExoPlayer simpleExoPlayer = getVideoPlayer();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setVolume(isOpen);
            }
        }
    }

    /**
     * mode is one of the Player.REPEAT_MODE_ constants. Nothing happens without a player.
     */
    public void setPlayerRepoMode(final int mode) {
        if (windowTextureView != null) {
            SimpleExoPlayer simpleExoPlayer = getVideoPlayer();
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setRepeatMode(mode);
            }
        }
    }

    /**
     * Replaces any earlier texture listener with one that only answers the destroy callback.
     */
    private void setWindowTextureViewListener() {
        windowTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells the TextureView not to release the SurfaceTexture when the
                // view is detached. The texture therefore survives the move into the dialog and
                // can be attached again afterwards.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * These ids are read only by hsAnnPlayVideo.
     */
    public void setStoryInfo(StoryInfoBean infoBean) {
        userId = infoBean.getUserId();
        liveState = infoBean.getLiveType();
        storyId = infoBean.getStoryId();
    }

    /**
     * The view is removed from its current parent first, the dialog's container after full screen.
     * A view can have only one parent, so addView would throw otherwise.
     */
    private void setOriginalLayoutParams() {
        ViewGroup.LayoutParams layoutParams = windowTextureView.getLayoutParams();
        layoutParams.width = windowVideoWidth;
        layoutParams.height = windowVideoHeight;
        windowTextureView.setLayoutParams(layoutParams);
        if (windowTextureView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) windowTextureView.getParent();
            viewGroup.removeView(windowTextureView);
        }
        frVideoView.addView(windowTextureView, layoutParams);
    }

    /**
     * The stored values can be MATCH_PARENT or WRAP_CONTENT constants rather than pixels, and they
     * are restored exactly as stored.
     */
    private void saveOriginalLayoutParams() { // 得到视频原始高度、宽度
        ViewGroup.LayoutParams layoutParams = windowTextureView.getLayoutParams();
        windowVideoWidth = layoutParams.width;
        windowVideoHeight = layoutParams.height;
    }

    /**
     * The play icon and the video area both log a click event. On mobile data without stored
     * consent they show the confirm dialog; otherwise they play or pause, or open full screen. The
     * failure overlay releases the failed player and starts a new one.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_paly_state) {
            hsAnnPlayVideo();
            if (NetworkExKt.isMobileConnected(mContext)) {
                if (!VideoHelper.isIsAgree4G()) {
                    show4GDialog(false); // 4g状态弹框提示是否播放
                } else { //同意为true，不同意为false，播放按钮点击
                    playButtonClick();
                }
            } else {
                //wifi直接播放
                playButtonClick();
            }
        } else if (v.getId() == R.id.fr_videoView) {
            hsAnnPlayVideo();
            if (NetworkExKt.isMobileConnected(mContext)) {
                if (!VideoHelper.isIsAgree4G()) {
                    show4GDialog(true);
                } else {
                    toFullScreen();
                }
            } else {
                toFullScreen();
            }
        } else if (v.getId() == R.id.story_rlLoadFail) {
            rlLoadFail.setVisibility(GONE);
            removePlayer();
            setPlayerStart();
        }
    }

    /**
     * Toggles playback after the handover. With no player it creates and starts one. If playing,
     * it pauses, restores the live studio and hides the spinner. If paused, it resumes and hides
     * the thumbnail. When starting, the spinner stays visible until onPlayerStateChanged reaches
     * the ready state.
     */
    public void playButtonClick() {
        VideoHelper.VideoHelperCallBack callBack = VideoHelper.getVideoCallBack();
        if (callBack != null && callBack != this) {
            callBack.onDetach();
        }
        AVManger.getInstance().closeAudioPlay();
        VideoHelper.getInstance().setVideoHelperCallback(this);
        loadView.setVisibility(View.VISIBLE);
        if (windowPlayer == null) {
            setPlayerStart();
            requestFocus();
            if (AVManger.getInstance().isRoomState()) {
                AVManger.getInstance().muteLiveStudio();
            }
        } else {
            if (getVideoPlayer().getPlayWhenReady()) {
                setPlaySuspend();
                if (AVManger.getInstance().isRoomState()) {
                    AVManger.getInstance().recoveryLiveStudio();
                }
                loadView.setVisibility(GONE);
            } else {
                if (!getVideoPlayer().getPlayWhenReady()) {
                    windowPlayer.setPlayWhenReady(true);
                    frFristFrame.setVisibility(GONE);
                    requestFocus();
                    if (AVManger.getInstance().isRoomState()) {
                        AVManger.getInstance().muteLiveStudio();
                    }
                }
            }
        }
        // The icon and volume follow the player's real state, which a player is guaranteed to have
        // by this point.
        setImgPlayState(getVideoPlayer().getPlayWhenReady());
        if (detachedFromWindowTag) {
            getVideoPlayer().setVolume(10);
        } else {
            getVideoPlayer().setVolume(10);
            getVideoPlayer().setRepeatMode(Player.REPEAT_MODE_ALL);
        }
    }

    /**
     * StoryHSAnn.isStoryDetail chooses between the detail event and the list event, each sent with
     * its matching site value.
     */
    private void hsAnnPlayVideo() {
        if (StoryHSAnn.isStoryDetail(getContext())) {
            StoryHSAnn.twitterDetailClick("07-视频播放", storyId, userId,
                    liveState, StoryHSAnn.storyDetailSite(getContext()));
        } else {
            StoryHSAnn.twitterContentClick("07-视频播放", storyId, userId,
                    liveState, StoryHSAnn.storyListSite(getContext()));
        }
    }

    /**
     * 创建进入全屏的弹框
     */
    public void toFullScreen() {
        // 释放视频播放器
        VideoHelper.VideoHelperCallBack callBack = VideoHelper.getVideoCallBack();
        // The same handover as the play paths: the previous owner is detached and this view
        // registers before it takes over the audio.
        if (callBack != null && callBack != this) {
            callBack.onDetach();
        }
        AVManger.getInstance().closeAudioPlay();
        VideoHelper.getInstance().setVideoHelperCallback(this);
        if (AVManger.getInstance().isRoomState()) {
            AVManger.getInstance().muteLiveStudio();
        }

        // Set before the uniqueness check, so a repeated tap keeps it true. While it is true,
        // player states are forwarded to the dialog.
        isFullScreen = true;
        if (fullScreenDialog != null && fullScreenDialog.isShowing()) { //保证弹框唯一
            return;
        }
        fullScreenDialog = new VideoFullScreenDialog(mContext);
        // Must run before the dialog takes the TextureView, because the dismiss path restores from
        // these values.
        saveOriginalLayoutParams();
        setWindowTextureViewListener();
        // The current SurfaceTexture goes to the dialog together with the view. The dialog hands
        // it back through backSurfaceTexture.
        SurfaceTexture surfaceTexture = windowTextureView.getSurfaceTexture();
        fullScreenDialog.setFullScreenRes(fullScreenBitMap, videoTimes, windowTextureView, fristFrameUrl, this, surfaceTexture);
        fullScreenDialog.show();
        // On dismiss, the view first returns to the inline layout, then gets the returned texture.
        // Any exception is swallowed so the remaining steps still run. After that the UI is
        // refreshed from the player, the full-screen flag is cleared, and playback is reset if the
        // last event was an error.
        fullScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restoreOriginalLayoutParams(StoryVideoPlayView.this);
                try {
                    getWindowTextureView(StoryVideoPlayView.this).setSurfaceTexture(getBackSurfaceTexture(StoryVideoPlayView.this));
                } catch (Exception e) {

                }
                refreshWindowState(StoryVideoPlayView.this);
                setFullScreenFlag(StoryVideoPlayView.this, false);
                if (isPlayError(StoryVideoPlayView.this)) {
                    resetFromDismiss(StoryVideoPlayView.this);
                }
            }
        });
    }

    /**
     * true picks the drawable used while playing, false the paused one.
     */
    public void setImgPlayState(boolean isOpen) {
        if (isOpen) {
            imgPlayState.setImageResource(R.drawable.mht_play);
        } else {
            imgPlayState.setImageResource(R.drawable.mht_zt);
        }
    }

    /**
     * Binds a new item. VideoUrlUtils turns the URL into a display size in dp, using 260 and 145
     * as arguments. The size is converted to pixels for rlVideoAll.
     */
    public void setResUrl(String videoUrl, String fristFrame) {
        int[] videoStatus = VideoUrlUtils.getVideoSize(260, 145, videoUrl);
        int videoWidth = videoStatus[0];
        int videoHeight = videoStatus[1];
        ViewGroup.LayoutParams params = rlVideoAll.getLayoutParams();
        params.height = DensityUtil.dp2px(videoHeight);
        params.width = DensityUtil.dp2px(videoWidth);
        rlVideoAll.setLayoutParams(params);
        fullScreenBitMap = null;
        imgFristFrame.setImageResource(R.drawable.default_img);
        //下一个页面的图片加载为限制的长宽的两倍
        fristFrameUrl = fristFrame + "&x-oss-process=image/resize,m_lfit,h_" + videoHeight * 2 +
                ",w_" + videoWidth * 2;
        frFristFrame.setVisibility(View.VISIBLE);
        // For example, if getVideoSize returns 260 by 145, the requested resize is h_290,w_520. A
        // successful load stores the drawable for full screen; on error the default image stays.
        ImageLoader.getInstance().load(ImageConfig.create(imgFristFrame, fristFrameUrl)
                .setListener(new ImageConfig.Listener() {
                    @Override
                    public void onSuccess(Drawable resource) {
                        setFullScreenBitMap(StoryVideoPlayView.this, resource);
                    }

                    @Override
                    public void onError(Exception error) {
                    }
                }));
        // Stored after the thumbnail setup. setVideoTotalTimes and getInitPlayer both read it, so
        // a player created before this call would use the previous URL.
        playVideoUrl = videoUrl;
        setVideoTotalTimes();
    }

    /**
     * With an empty URL the label is blanked and videoTimes keeps its old value.
     */
    public void setVideoTotalTimes() {
        if (!TextUtils.isEmpty(playVideoUrl)) {
            videoTimes = VideoUrlUtils.getVideoDuration(playVideoUrl);
            String totalTimes = VideoUrlUtils.formatTime((int) videoTimes);
            textShowTime.setText(totalTimes);
            invalidate();
        } else {
            textShowTime.setText("");
        }
    }

    /**
     * Remaining time is duration minus content position, cast to int. For example, a 30000 ms
     * duration at position 12000 ms passes 18000 to formatTime.
     */
    public void setVideoSurplusTimes() {
        if (getVideoPlayer() != null) {
            SimpleExoPlayer simpleExoPlayer = getVideoPlayer();
            int duration = (int) (simpleExoPlayer.getDuration() - simpleExoPlayer.getContentPosition());
            String totalTimes = VideoUrlUtils.formatTime(duration);
            textShowTime.setText(totalTimes); //剩余时间
        }
    }

    /**
     * Resuming is possible only after resetPlayback's pause branch. The release branch nulls
     * windowPlayer, so the player check fails after a full release.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VideoHelper.infoTag) {
            VideoHelper.infoTag = false;
        }
        //重新启动进入时也会走这
        if (VideoHelper.isInInfoActivity && endState && windowPlayer != null) {
            setPlayerStart();
        }
    }

    /**
     * Leaving the window goes through the same reset rules as losing focus or audio focus.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        resetPlayback();
    }

    /**
     * Ignored during full screen because the dialog takes window focus. Otherwise only a focus
     * loss with detachedFromWindowTag set triggers a reset.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!isFullScreen) {
            if (!hasWindowFocus && detachedFromWindowTag) {
                resetPlayback();
            }
        }
    }

    /**
     * Stops, releases and unregisters the player, then abandons audio focus. Nulling mAudioManager
     * makes the next requestAudioFocus fetch it again. Nothing happens when there is no player.
     */
    private void removePlayer() {
        if (getVideoPlayer() != null) {
            windowPlayer.stop();
            windowPlayer.release();
            windowPlayer.removeListener(this);
            windowPlayer = null;
            if (mAudioManager != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
                mAudioManager = null;
            }
        }
    }

    /**
     * Records endState whenever a reset happens while playing in the info activity. It then either
     * releases the player and restores the inline state, or, in the info activity with
     * detachedFromWindowTag false, only pauses and keeps the player.
     */
    private void resetPlayback() {
        if (VideoHelper.isInInfoActivity) {
            if (windowPlayer != null && windowPlayer.getPlayWhenReady()) {
                endState = true;
            }
        }
        if (detachedFromWindowTag || !VideoHelper.isInInfoActivity) { //detach
            if (windowPlayer != null) {
                if (handler != null) {
                    isPlayOver = true;
                    handler.removeMessages(MESSAGE_WHAT);
                }
                if (getVideoPlayer() != null && getVideoPlayer().getPlayWhenReady()) {
                    if (AVManger.getInstance().isRoomState()) {
                        AVManger.getInstance().recoveryLiveStudio();
                    }
                }
                frFristFrame.setVisibility(VISIBLE);
                setImgPlayState(false);
                loadView.setVisibility(GONE);
                removePlayer();
                setVideoTotalTimes();
                rlLoadFail.setVisibility(GONE);
                // Cleared here, so full screen gets an empty thumbnail URL until setResUrl runs
                // again.
                fristFrameUrl = "";
            }
        } else { //进入详情播放器
            // While VideoHelper.infoTag is set, this branch does nothing.
            if (!VideoHelper.infoTag) {
                if (handler != null) {
                    isPlayOver = true;
                    handler.removeMessages(MESSAGE_WHAT);
                }
                frFristFrame.setVisibility(VISIBLE);
                setImgPlayState(false);
                rlLoadFail.setVisibility(GONE);
                if (windowPlayer != null) {
                    // The state is captured before pausing, so the live studio is restored only if
                    // this view was actually playing.
                    boolean wasPlaying = windowPlayer.getPlayWhenReady();
                    windowPlayer.setPlayWhenReady(false);
                    loadView.setVisibility(GONE);
                    if (wasPlaying) {
                        if (AVManger.getInstance().isRoomState()) {
                            AVManger.getInstance().recoveryLiveStudio();
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancel only dismisses. Confirm stores consent in VideoHelper so later taps skip the dialog,
     * then continues to full screen or play depending on the argument.
     */
    private void show4GDialog(final boolean isFullScreen) {
        dialog4G = new ConfirmDialog.Builder(mContext).message("4g状态下播放需消耗流量，是否继续").listener(new WBoDialog.OnConfirmClickListener() {
            @Override
            public void cancel(Dialog dialog, int oldIndex) {
                dialog.dismiss();
            }

            @Override
            public void confirm(Dialog dialog, int oldIndex) {
                dialog4G.dismiss();
                VideoHelper.setIsAgree4G(true); //同意标志
                if (isFullScreen) {
                    toFullScreen();
                } else {
                    playButtonClick();
                }
            }
        }).build();
        dialog4G.show();
    }

    private StoryVideoPlayerListener storyVideoPlayerListener;

    public void setStoryVideoPlayerListener(StoryVideoPlayerListener storyVideoPlayerListener) {
        this.storyVideoPlayerListener = storyVideoPlayerListener;
    }

    /**
     * Static accessors take the view explicitly. The anonymous dismiss, image and audio-focus
     * listeners use them to reach private state.
     */
    static public SurfaceTexture getBackSurfaceTexture(StoryVideoPlayView sv) {
        return sv.backSurfaceTexture;
    }

    static public ConfirmDialog getDialog4G(StoryVideoPlayView sv) {
        return sv.dialog4G;
    }

    static public void refreshWindowState(StoryVideoPlayView sv) {
        sv.setWindowState();
    }

    /**
     * Used by the dismiss listener and by every audio focus change.
     */
    static public void resetFromDismiss(StoryVideoPlayView sv) {
        sv.resetPlayback();
    }

    static public void setFullScreenBitMap(StoryVideoPlayView sv, Drawable res) {
        sv.fullScreenBitMap = res;
    }

    static public void setFullScreenFlag(StoryVideoPlayView sv, boolean flag) {
        sv.isFullScreen = flag;
    }

    static public void restoreOriginalLayoutParams(StoryVideoPlayView sv) {
        sv.setOriginalLayoutParams();
    }

    static public boolean isPlayOver(StoryVideoPlayView sv) {
        return sv.isPlayOver;
    }

    static public boolean isPlayError(StoryVideoPlayView sv) {
        return sv.isoNError;
    }

    /**
     * The dialog may hand back a different TextureView, which replaces the inline reference, along
     * with the SurfaceTexture to reattach on dismiss.
     */
    @Override
    public void backSurfaceTexture(TextureView surfaceTexture, SurfaceTexture backSurfaceTexture) {
        this.windowTextureView = surfaceTexture;
        this.backSurfaceTexture = backSurfaceTexture;
    }

    static public TextureView getWindowTextureView(StoryVideoPlayView sv) {
        return sv.windowTextureView;
    }

    /**
     * Follows the same release-or-pause rules as resetPlayback.
     */
    @Override
    public void fullScreenLoseFoucse() {
        resetPlayback();
    }

    /**
     * Builds and binds a new player on every call, replacing the windowPlayer reference.
     */
    @Override
    public SimpleExoPlayer initVideoPlayer() {
        return playerInit();
    }

    /**
     * Builds from playVideoUrl and registers this view as the listener, so state changes reach
     * onPlayerStateChanged. Binding to a surface is left to playerInit.
     */
    @Override
    public SimpleExoPlayer getInitPlayer() {
        ExoPlayerManger playerManger = new ExoPlayerManger();
        playerManger.setBuilderContext(mContext);
        playerManger.setVideoUrl(playVideoUrl);
        windowPlayer = playerManger.create();
        windowPlayer.setVolume(10);
        windowPlayer.addListener(this);
        return windowPlayer;
    }

    @Override
    public SimpleExoPlayer getVideoPlayer() {
        return windowPlayer;
    }

    /**
     * Binds to whatever TextureView is current, which may be the one handed back by the dialog.
     */
    private SimpleExoPlayer playerInit() {
        getInitPlayer();
        windowPlayer.setVideoTextureView(windowTextureView);
        return windowPlayer;
    }

    /**
     * Rebuilds after an error: resetPlayback resets the views, the failed player is released, and
     * setPlayerStart creates a new one.
     */
    @Override
    public void playerError() {
        resetPlayback();
        removePlayer();
        setPlayerStart();
    }

    /**
     * During full screen every state is first forwarded to the dialog. Buffering shows the
     * thumbnail and spinner. Ready hides them and starts the tick. Ended releases the player,
     * restores the total duration and stops the tick.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (isFullScreen) {
            fullScreenDialog.setPlayState(playbackState);
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                isoNError = false;
                frFristFrame.setVisibility(VISIBLE);
                loadView.setVisibility(VISIBLE);
                break;
            case Player.STATE_READY:
                isoNError = false;
                loadView.setVisibility(GONE);
                frFristFrame.setVisibility(GONE);
                if (loadView.getVisibility() == VISIBLE) {
                    loadView.setVisibility(GONE);
                }
                Message message = new Message();
                message.what = MESSAGE_WHAT;
                handler.sendMessage(message);
                isPlayOver = false;
                break;
            // With repeat-all set (detachedFromWindowTag false), ExoPlayer loops the video and
            // does not reach this state.
            case Player.STATE_ENDED:
                isoNError = false;
                isPlayOver = true;
                setImgPlayState(false);
                loadView.setVisibility(GONE);
                setVideoTotalTimes();
                frFristFrame.setVisibility(VISIBLE);
                // Releasing here means the next play builds a fresh player that starts from the
                // beginning.
                removePlayer();
                if (handler != null) {
                    isPlayOver = true;
                    handler.removeMessages(MESSAGE_WHAT);
                }
                if (isFullScreen) {
                    fullScreenDialog.onPlayerFinished();
                } else {
                    AVManger.getInstance().recoveryLiveStudio();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The player is not released here. Inline, the failure overlay's click releases it and
     * rebuilds it; during full screen the dialog handles the error.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        isoNError = true;
        if (isFullScreen) {
            if (fullScreenDialog != null) {
                fullScreenDialog.playerError();
            }
        } else {
            loadView.setVisibility(GONE);
            rlLoadFail.setVisibility(VISIBLE);
        }
    }

    /**
     * 获取系统音频焦点
     */
    @Override
    public void requestAudioFocus() {
        // The listener is created once and reused. Every focus change, including a gain, runs
        // resetPlayback. Exceptions from the focus request or the callback are logged and not rethrown.
        if (mAudioManager == null) {
            // Fetched lazily because removePlayer drops it along with the focus.
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                resetFromDismiss(StoryVideoPlayView.this);
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                resetFromDismiss(StoryVideoPlayView.this);
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                resetFromDismiss(StoryVideoPlayView.this);
                                break;
                            default:
                                resetFromDismiss(StoryVideoPlayView.this);
                                break;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
        }
        try {
            mAudioManager.requestAudioFocus(mOnAudioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect for repeat mode the next time a play path runs, and immediately for
     * resetPlayback and the window focus check.
     */
    public void setDetachedFromWindowTag(boolean tag) {
        detachedFromWindowTag = tag;
    }

    /**
     * Another instance's handover calls this when it takes over playback.
     */
    @Override
    public void onDetach() {
        resetPlayback();
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public interface StoryVideoPlayerListener {
        void playerStateClick(StoryVideoPlayView view);

        void fullScreenClick(StoryVideoPlayView view);
    }

    /**
     * The remaining listener callbacks are ignored; only state changes and errors drive this view.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }
}
