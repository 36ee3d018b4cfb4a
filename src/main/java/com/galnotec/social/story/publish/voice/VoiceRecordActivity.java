/*
 * Screen that records a voice clip and returns it to the caller. onCreate sets the layout, which
 * triggers initViews through onContentChanged. It then creates a VoiceRecordPresenter, attaches it
 * and gives it the recording directory from the "voiceDirectory" extra, or the default story
 * directory. Taps on the controller are mapped to presenter calls, and the presenter updates the
 * screen through the View callbacks. returnResult sends the path and duration back with RESULT_OK.
 */
package com.galnotec.social.story.publish.voice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.branonex.sound.view.SoundWaves;
import com.galnotec.live.constants.AppFile;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

/**
 * Lifecycle, touch and key overrides wrap the default behavior in NBS instrumentation calls.
 */
@NBSInstrumented
public class VoiceRecordActivity extends Xiu8Activity implements VoiceRecordControl.View {

    /**
     * Assigned in onCreate after setContentView, which means it is still null while initViews
     * runs.
     */
    public VoiceRecordPresenter presenter;

    public TextView timeText;
    public SoundWaves soundWaves;
    public RecordControllerView recordController;

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();

    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // setContentView calls this, so the views are bound before onCreate continues.
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_record);
        // Created after the views are bound; the listeners read this field only when tapped, by
        // which time it is set.
        presenter = new VoiceRecordPresenter();
        presenter.onAttach(this);

        String storyDirectory = getIntent().getStringExtra("voiceDirectory");
        // A missing or empty extra falls back to the app's story directory.
        if (TextUtils.isEmpty(storyDirectory)) {
            storyDirectory = AppFile.getStoryDir(this);
        }
        presenter.setRecordDir(storyDirectory);

        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback pauses whenever the screen leaves the foreground.
        presenter.pausePlayback();
    }

    public void initViews() {
        timeText = findViewById(R.id.media_tv_voice_time);
        timeText.setText("00:00");

        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setOnItemClickListener(new Xiu8ToolBar.OnItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                // Only item 100 is handled; other toolbar items do nothing.
                if (itemId == 100) {
                    finish();
                }
            }
        });

        soundWaves = findViewById(R.id.media_sound_waves);

        recordController = findViewById(R.id.media_record_controller);
        recordController.setOnControllerListener(new RecordControllerView.OnControllerListener() {
            @Override
            public void onDoneClick() {
                presenter.playRecording();
            }

            @Override
            public void onDeleteClick() {
                // The screen is reset to the record state before the presenter discards its
                // recording.
                soundWaves.reset();
                recordController.showRecordState();
                presenter.resetRecording();
            }

            @Override
            public void onRecordToggle(RecordControllerView view) {
                // State 0 starts recording. State 1 calls resumeIfRecording, which stops the
                // recording. States 2 and 3 toggle playback. Any other value is ignored.
                int state = view.getViewState();
                if (state == 0) {
                    presenter.startRecording();
                } else if (state == 1) {
                    resumeIfRecording();
                } else if(state == 2 || state == 3) {
                    presenter.togglePlayback();
                }
            }
        });

    }

    @Override
    public void onVolume(int dbLevel) {
        // Each volume sample from the presenter drives the wave animation directly.
        soundWaves.setDecibel(dbLevel);
    }

    @Override
    public void resumeIfRecording() {
        // The result controls appear only when the presenter reports that stopping succeeded.
        if(presenter.stopRecording()) {
            recordController.showResultState();
        }
    }

    @Override
    public void showRecording() {
        // Uses the same controller state as showComplete, so the two look the same on screen.
        recordController.showCompleteState();
    }

    @Override
    public void showPlaying() {
        recordController.showPlayingState();
    }

    @Override
    public void showPaused() {
        recordController.showResultState();
    }

    @Override
    public void stopWaves() {
        soundWaves.reset();
    }

    @Override
    public void showComplete() {
        recordController.showCompleteState();
    }

    @Override
    public void showTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void disableActions() {
        // Delete and done are always enabled or disabled together.
        recordController.setDoneEnabled(false);
        recordController.setDelEnabled(false);
    }

    @Override
    public void enableActions() {
        recordController.setDoneEnabled(true);
        recordController.setDelEnabled(true);
    }

    @Override
    public void returnResult(String filePath, long duration) {
        Intent intent = new Intent();
        // The caller reads "voicePath" as a String and "voiceTime" as a long.
        intent.putExtra("voicePath", filePath);
        intent.putExtra("voiceTime", duration);
        setResult(RESULT_OK, intent);
        // Finishes right after setting the result, so this is the screen's last action.
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
