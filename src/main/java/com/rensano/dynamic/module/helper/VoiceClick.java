/*
 * Click handler for a VoicePlayLayout that plays, pauses or resumes the url it was built with,
 * through the shared AudioHelper. A click first detaches video through VideoHelper. A playing view
 * is then paused and a paused one resumed. In any other state, new progress and state listeners
 * tied to the clicked view are set before play starts. These listeners keep the view's state
 * numbers in step with playback. While AVManger reports room state, they mute the live studio on
 * start and restore it on pause, completion or error.
 */
package com.rensano.dynamic.module.helper;

import android.view.View;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.AVManger;
import com.rensano.dynamic.bundle.view.VideoHelper;
import com.rensano.dynamic.bundle.view.VoicePlayLayout;
import com.rensano.mediainfo.audio.AudioHelper;
import com.rensano.mediainfo.audio.IAudioListener;

/**
 * VoicePlayLayout 的点击播放回调
 *
 */
@NBSInstrumented
public class VoiceClick implements View.OnClickListener {

  public static final int STORY_INFO = 1;
  public static final int STORY_LIST = 2;

    private String url;
    private String mStoryId;
    private int    mType;
    private int mLocation;

    /**
     * storyId, type and location are stored, but onClick uses only url.
     */
    public VoiceClick(String storyId, String url, int type, int location) {
        this.url = url;
        mStoryId = storyId;
        mType = type;
        mLocation = location;
    }

    @Override
    public void onClick(final View v) {
        // The tracking enter call here is matched by onClickEventExit at the end of onClick.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // The listener must be attached to a VoicePlayLayout; any other view makes this cast throw
        // ClassCastException.
        final VoicePlayLayout voice = (VoicePlayLayout) v;
        // Detaching video first means a video and a voice clip do not play at the same time.
        VideoHelper.getInstance().onDetach();

        // 播放状态 1: 播放中 2: 暂停 3: 播放完成 4: 出错
        int playState = voice.getPlayState();
        if (playState == 1) {
            AudioHelper.getInstance().pause();
        } else if(playState == 2) {
            AudioHelper.getInstance().start();
        } else {
            // The listeners capture this voice view, so callbacks from the shared AudioHelper
            // update the view that was clicked last.
            AudioHelper.getInstance().setOnAudioProgressListener(new AudioHelper.OnAudioProgressListener() {
                @Override
                public void onProgress(long duration, long currentPosition) {
                    voice.setShowTime(currentPosition);
                }
            });
            AudioHelper.getInstance().setOnAudioListener(new IAudioListener() {
                @Override
                public void onCompletion() {
                    voice.setPlayState(3);
                    voice.setPlayFinish();
                    voice.pausePlay();
                    // Completion, error and pause each call recoveryLiveStudio to undo the mute
                    // applied in onStart.
                    if (AVManger.getInstance().isRoomState()) {
                        AVManger.getInstance().recoveryLiveStudio();
                    }
                }

                @Override
                public boolean onError(int what, int extra) {
                    voice.setPlayState(4);
                    voice.setPlayFinish();
                    voice.pausePlay();
                    if (AVManger.getInstance().isRoomState()) {
                        AVManger.getInstance().recoveryLiveStudio();
                    }
                    // Returns false after resetting the view to the error state.
                    return false;
                }

                @Override
                public void onPause() {
                    voice.setPlayState(2);
                    voice.pausePlay();
                    if (AVManger.getInstance().isRoomState()) {
                        AVManger.getInstance().recoveryLiveStudio();
                    }
                }

                @Override
                public void onStart() {
                    voice.setPlayState(1);
                    voice.startPlay();
                    if (AVManger.getInstance().isRoomState()) {
                        AVManger.getInstance().muteLiveStudio();
                    }
                }
            });
            // play runs only after both listeners are set, so the onStart callback reaches this
            // view.
            AudioHelper.getInstance().play(url);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
