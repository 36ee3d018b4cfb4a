/*
 * Shows a story video full-screen in a dialog by borrowing a TextureView and an ExoPlayer from a
 * StoryVideoPlayViewCallBack, then giving the texture back when the dialog is dismissed. Callers
 * must call setFullScreenRes after construction. It reuses the callback's existing player or asks
 * for a new one, moves the texture view into this dialog, sizes it to the screen and starts
 * playback. As the VideoController's MediaPlayerControl, the dialog routes the controller's play,
 * pause, seek and progress reads to that shared player. The public setPlayState, playerError and
 * onPlayerFinished methods let other code update the loading, first-frame and failure views.
 * Leaving by the back key, the fail-back button or a loss of focus all end in dismiss.
 */
package com.rensano.dynamic.bundle.list;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.dynamic.AVManger;
import com.rensano.dynamic.R;
import com.rensano.dynamic.bundle.view.StoryVideoPlayViewCallBack;
import com.rensano.dynamic.module.helper.StoryImageUtils;
import com.rensano.mediainfo.video.VideoController;

public class VideoFullScreenDialog extends WboDialogParent implements VideoController.MediaPlayerControl, VideoController.OnVideoClickListener {
    private VideoController mVideoController;
    private SimpleExoPlayer fullScreenPlayer;
    private TextureView fullScreenTextureView;
    private RelativeLayout rlShow;
    /**
     * Cached duration; 0 means not yet known, so getDuration asks the player for it.
     */
    private long videoTimes = 0;
    private SurfaceTexture mSurfaceTexture;
    private StoryVideoPlayViewCallBack callBack;
    private ImageView fullscreenFristFrame;
    private ProgressBar loadView;
    private FrameLayout frLoadFail;
    private ImageView imgFailBack;
    private boolean isOnError;
    /**
     * Set when the user leaves on purpose, so that onWindowFocusChanged does not also dismiss and
     * notify the callback.
     */
    private boolean isClickBack;

    public VideoFullScreenDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * Scales the texture view's current aspect ratio to the screen width and clamps tall videos to
     * the screen height. For example, a 540x1200 view on a 1080x2000 screen gives h = 2400, which
     * exceeds 2000, so w becomes 900 and h 2000. If the view's width is 0 but its height is
     * positive, the ratio is infinite, so h clamps and w rounds to 0; setFullScreenRes then falls
     * back to MATCH_PARENT.
     */
    private int[] getTextureViewWH(TextureView textureView) {
        int videoHeight, videoWidth;
        videoHeight = textureView.getHeight();
        videoWidth = textureView.getWidth();

        int h = AppExtKt.getScreenHeight(getContext());
        int w = AppExtKt.getScreenWidth(getContext());

        //宽>高
        if (videoWidth > videoHeight) {
            h = (int) (w * ((videoHeight * 1.f / videoWidth)));
            //宽==高
        } else if (videoWidth == videoHeight) {
            h = w;
            //宽<高
        } else {
            h = (int) (w * (videoHeight * 1.f / videoWidth));
            if (h > AppExtKt.getScreenHeight(getContext())) {
                w = (int) (w * (AppExtKt.getScreenHeight(getContext()) * 1f / h));
                h = AppExtKt.getScreenHeight(getContext());
            }
        }
        return new int[]{w, h};
    }

    private void initView() {

        // The layout must be inflated before any findViewById below, or every view lookup returns
        // null.
        setContentView(R.layout.dialog_show_video_content);
        rlShow = findViewById(R.id.rl_showvideo);
        frLoadFail = findViewById(R.id.story_rlLoadFail);
        mVideoController = findViewById(R.id.fullscrren_video_controller);
        fullscreenFristFrame = findViewById(R.id.img_fullscreen_frist_frame);
        loadView = findViewById(R.id.pro_fullscreen_loading);
        imgFailBack = findViewById(R.id.img_fail_back);

        mVideoController.setOnVideoClickListener(this);
        // The retry overlay hides itself and leaves recovery to the callback's playerError.
        frLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frLoadFail.setVisibility(View.GONE);
                if (callBack != null)
                    callBack.playerError();
            }
        });
        imgFailBack.setOnClickListener(v -> {
            isClickBack = true;
            if (AVManger.getInstance().isRoomState()) {
                AVManger.getInstance().recoveryLiveStudio();
            }
            dismiss();
        });

        // The back key is consumed and sent to onBack; returning false for other keys keeps their
        // default handling.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        onBack();
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean transformStatus) {
        // Passes true for transformStatus whatever the caller gave, then spans the screen width
        // and full height. On API 28 and later it extends into display-cutout areas and lays out
        // behind the status bar.
        super.configAttrs(attrs, window, true);
        attrs.width = AppExtKt.getScreenWidth(getContext());
        attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.windowAnimations = R.style.VideoPreviewDialogAnim;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public void dismiss() {
        // The texture is returned to the list view before the dialog's window goes away.
        setBackSufaceTexture();
        super.dismiss();
    }

    @Override
    public int getBufferPercentage() {
        return fullScreenPlayer.getBufferedPercentage();
    }

    @Override
    public long getCurrentPosition() {
        if (fullScreenPlayer == null) {
            return 0;
        }
        return fullScreenPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        // Only a positive cached value short-circuits, so a non-positive reading from the player
        // is returned but read again on the next call.
        if (videoTimes > 0) {
            return videoTimes;
        }
        if (fullScreenPlayer == null) {
            return 0;
        }
        return videoTimes = fullScreenPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        // Reports play-when-ready, not actual rendering, so it is true while buffering.
        return fullScreenPlayer == null ? false : fullScreenPlayer.getPlayWhenReady();
    }

    @Override
    public void onBack() {
        // The live studio is restored only when there is no player or the player is paused; if the
        // video is still playing, only the dialog closes.
        isClickBack = true;
        if (fullScreenPlayer == null) {
            if (AVManger.getInstance().isRoomState())
                AVManger.getInstance().recoveryLiveStudio();
        } else {
            if (fullScreenPlayer != null && !fullScreenPlayer.getPlayWhenReady()) {
                if (AVManger.getInstance().isRoomState())
                    AVManger.getInstance().recoveryLiveStudio();
            }
        }
        dismiss();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 失去焦点且不是主动返回时，关闭弹框并通知回调
        if (!hasFocus && !isClickBack) {
            // Dismissal and the callback run later as a task on the main scheduler rather than
            // inside the focus-change callback itself.
            XScheduler.getMainScheduler().post(()->{
                dismiss();
                callBack.fullScreenLoseFoucse();
            });
        }
    }

    @Override
    public void pause() {
        // Clearing play-when-ready pauses without resetting the position, so start resumes from
        // the same point.
        if (fullScreenPlayer != null) {
            fullScreenPlayer.setPlayWhenReady(false);
        }
    }

    public void playerError() {
        frLoadFail.setVisibility(View.VISIBLE);
        loadView.setVisibility(View.GONE);
        isOnError = true;
    }

    @Override
    public void seekTo(long pos) {
        if (fullScreenPlayer != null) {
            fullScreenPlayer.seekTo(pos);
        }
    }
    /**
     * Requires a non-null callback and textureView, since both are used without checks. With an
     * existing player, the surface-available listener reattaches the texture saved from the list
     * view so the image carries over; otherwise a fresh player from getInitPlayer is bound to the
     * view.
     */
    public void setFullScreenRes(Drawable fristFrame, long videoTimes, TextureView textureView, String firstFrameUrl, StoryVideoPlayViewCallBack callback, SurfaceTexture surfaceTexture) {
        callBack = callback;
        this.videoTimes = videoTimes;
        loadView.setVisibility(View.VISIBLE);
        mSurfaceTexture = surfaceTexture;
        fullScreenTextureView = textureView;
        setFirstFrameBitmap(fristFrame, firstFrameUrl);
        SimpleExoPlayer callBackPlayer = callback.getVideoPlayer();
        if (callBackPlayer != null) {
            fullScreenPlayer = callBackPlayer;
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // If the caller passed no texture, the newly created one is adopted and kept
                    // for handing back later.
                    if (mSurfaceTexture == null) {
                        mSurfaceTexture = surface;
                    }
                    try {
                        // Exceptions from reattaching are swallowed, so a failure here leaves the
                        // view with its own texture.
                        textureView.setSurfaceTexture(mSurfaceTexture);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false tells TextureView not to release the SurfaceTexture itself,
                    // which keeps it alive for the hand-back on dismiss.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            fullScreenPlayer = callback.getInitPlayer();
            fullScreenPlayer.setVideoTextureView(fullScreenTextureView);
        }
        ViewGroup.LayoutParams textureParams = textureView.getLayoutParams();
        int[] textureViewWH = getTextureViewWH(textureView);
        ViewGroup.LayoutParams fristParams = fullscreenFristFrame.getLayoutParams();

        int w = textureViewWH[0];
        int h = textureViewWH[1];
        // A non-positive size, as in the zero-width case above, makes both views fill their parent
        // instead.
        if (w > 0 && h > 0) {
            textureParams.width = w;
            textureParams.height = h;
            fristParams.width = w;
            fristParams.height = h;
        } else {
            textureParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textureParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            fristParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            fristParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        fullscreenFristFrame.setLayoutParams(fristParams);
        textureView.setLayoutParams(textureParams);
        ViewParent parent = fullScreenTextureView.getParent();
        // A View can have only one parent; without this removal, addView below would throw
        // IllegalStateException.
        if (parent != null) {
            ((ViewGroup) parent).removeView(fullScreenTextureView);
        }
        rlShow.addView(fullScreenTextureView);

        fullScreenTextureView.requestFocus();
        mVideoController.setPlayer(this);

        // Repeat is turned off so playback stops at the end instead of looping.
        fullScreenPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        fullScreenPlayer.setVolume(10);
        // Play and audio focus are requested only when the player is not already set to play, so a
        // player that is already running is left alone.
        if (!fullScreenPlayer.getPlayWhenReady()) {
            fullScreenPlayer.setPlayWhenReady(true);
            callback.requestAudioFocus();
        }
        // Aligns the overlays with the player's state at handover; in IDLE the spinner and first
        // frame stay visible as set earlier.
        switch (fullScreenPlayer.getPlaybackState()) {
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                fullscreenFristFrame.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.VISIBLE);
                break;
            case Player.STATE_READY:
                fullscreenFristFrame.setVisibility(View.GONE);
                loadView.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                loadView.setVisibility(View.GONE);
                break;
        }
        // The controls start visible with a 3000 timeout.
        mVideoController.show(3000);
    }

    private void setBackSufaceTexture() {
        // Nothing is handed back once there is no player or playback has ended.
        if (fullScreenPlayer == null || fullScreenPlayer.getPlaybackState() == Player.STATE_ENDED) {
            return;
        }
        // A no-op listener replaces the reattaching one from setFullScreenRes, so this dialog
        // stops touching the texture after handover; returning false from destroyed again keeps
        // the texture from being released.
        fullScreenTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
        callBack.backSurfaceTexture(fullScreenTextureView, fullScreenTextureView.getSurfaceTexture());
    }

    private void setFirstFrameBitmap(Drawable fristBitmap, String imageUrl) {
        // A ready drawable is preferred; otherwise the frame is loaded from the URL. In both cases
        // the cover is shown.
        if (fristBitmap != null) {
            fullscreenFristFrame.setImageDrawable(fristBitmap);
        } else {
            StoryImageUtils.loadVideo(getContext(), imageUrl, fullscreenFristFrame);
        }
        fullscreenFristFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Each handled state clears isOnError. Buffering hides the first frame here, unlike the
     * handover check; ENDED brings the first frame back as a cover; IDLE is ignored.
     */
    public void setPlayState(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                isOnError = false;
                loadView.setVisibility(View.VISIBLE);
                fullscreenFristFrame.setVisibility(View.GONE);
                break;
            case Player.STATE_ENDED:
                loadView.setVisibility(View.GONE);
                fullscreenFristFrame.setVisibility(View.VISIBLE);
                isOnError = false;
                break;
            case Player.STATE_READY:
                loadView.setVisibility(View.GONE);
                fullscreenFristFrame.setVisibility(View.GONE);
                fullscreenFristFrame.setVisibility(View.GONE);
                isOnError = false;
                break;
        }

    }

    @Override
    public void start() {
        if (fullScreenPlayer == null) {
            // Recreates the player after onPlayerFinished has cleared it.
            fullScreenPlayer = callBack.initVideoPlayer();
        }
        fullScreenPlayer.setPlayWhenReady(true);
        // Audio focus is requested on every start, including resuming after pause.
        callBack.requestAudioFocus();
    }

    public void onPlayerFinished() {
        // Clearing the reference makes the next start call initVideoPlayer. Until then, position
        // and isPlaying read 0 and false through their null checks, while getDuration still
        // returns the cached videoTimes.
        fullScreenPlayer = null;
        mVideoController.showCompletion();
        mVideoController.show(3000);
    }

}
