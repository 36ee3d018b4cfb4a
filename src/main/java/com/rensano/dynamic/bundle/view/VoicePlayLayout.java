/*
 * Voice-playback widget: it inflates a layout holding an avatar image, a play/pause button, an
 * animated voice view and a time label, and the caller drives their look through public methods.
 * The play/pause image's selected flag and the animation move together, and startPlay, pausePlay,
 * setSelectPlay and setPlayFinish each set both. setDurationTime stores a formatted duration that
 * setPlayFinish puts back on the label after setShowTime has changed it. Only clicks on the
 * play/pause area reach the listener given to setOnClickListener. playState is only stored and
 * returned here.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;

/**
 * 描述:语音播放控件
 */
@NBSInstrumented
public class VoicePlayLayout extends FrameLayout implements View.OnClickListener {
    private Context mContext;

    private ImageView personImg, playpauseImg;
    private FrameLayout playpauseLayout;
    private VoiceAnimView mVoiceAnimView;
    private TextView playTimeTxt;

    private String firstShowTime;

    private OnClickListener mOnClickListener;

    public VoicePlayLayout(@NonNull Context context) {
        this(context, null);
    }

    public VoicePlayLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        initAudioView();
    }

    private void initAudioView() {
        // Inflates with this as parent, so the child views must exist before initView looks them
        // up.
        inflate(mContext, R.layout.story_voiceplay_layout, this);
        initView();
    }

    private void initView() {
        personImg = findViewById(R.id.music_playlayout_personImg);
        playpauseImg = findViewById(R.id.music_playlayout_playpauseImg);
        playpauseLayout = findViewById(R.id.music_playlayout_playpauseLayout);
        mVoiceAnimView = findViewById(R.id.music_playlayout_mVoiceAnimView);
        playTimeTxt = findViewById(R.id.music_playlayout_playTimeTxt);

        // The widget starts in the paused look.
        playpauseImg.setSelected(false);

        // Only the play/pause area is clickable; its clicks are passed on through onClick.
        playpauseLayout.setOnClickListener(this);
    }

    public int getPlayState() {
        return playState;
    }

    /**
     * Image loading is left to the caller's loader, which gets the avatar view.
     */
    public void setLoadImg(String url, LoadImageViewInterface loadImageViewInterface) {
        loadImageViewInterface.loadImg(personImg, url);
    }

    public interface LoadImageViewInterface {
        void loadImg(ImageView imageView, String imgUrl);
    }

    public void pausePlay() {
        playpauseImg.setSelected(false);
        mVoiceAnimView.stop();
    }

    public void startPlay() {
        playpauseImg.setSelected(true);
        mVoiceAnimView.start();
    }

    public void setDurationTime(int second) {
        // Kept so setPlayFinish can restore the full duration text.
        firstShowTime = timeParse(second);
        playTimeTxt.setText(firstShowTime);
    }

    public void setShowTime(long perPosition) {
        playTimeTxt.setText(timeParse(perPosition));
    }

    /**
     * 解析播放时间
     */
    private String timeParse(long duration) {
        String time = "";
        // The value is read as milliseconds: 125000 gives minute 2 and second 5, formatted as
        // "02:05"; minutes of 100 or more print with three digits, with no hour part.
        long minute = duration / 60000;
        long second = duration % 60000 / 1000;

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (second < 10) {
            time += "0";
        }
        time += second;

        return time;
    }

    private int playState;

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    /**
     * Resets the button, the label and the animation together, as when playback ends.
     */
    public void setPlayFinish() {
        playpauseImg.setSelected(false);
        playTimeTxt.setText(firstShowTime);
        mVoiceAnimView.stop();
    }

    public void setSelectPlay(boolean isSelect) {
        playpauseImg.setSelected(isSelect);
        if (isSelect) {
            mVoiceAnimView.start();
        } else {
            mVoiceAnimView.stop();
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (mOnClickListener != null) {
            // Passes this layout, not the inner play/pause view, so the listener sees the whole
            // widget as the clicked view.
            mOnClickListener.onClick(VoicePlayLayout.this);
        }
        // The exit hook runs after the callback, closing the enter call made before it.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is stored without calling super, so taps on the rest of the layout never
        // fire it.
        this.mOnClickListener = l;
    }
}
