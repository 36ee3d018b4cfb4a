/*
 * Runs a voice-note recorder screen: it records to a timestamped .mp3 in a chosen folder, counts
 * elapsed seconds, and plays the file back while replaying the volume levels captured during
 * recording. One Handler drives both timers, using message codes 0 (record tick), 1 (playback
 * tick), 2 (reset playback cursor) and 3 (reset record counter). setRecordDir must run before
 * startRecording, because createRecorder builds the output file inside recordDir. Playback state
 * lives in playState and is updated only from the audio listener callbacks, which togglePlayback
 * reads to choose between pause, resume and a fresh play.
 */
package com.galnotec.social.story.publish.voice;

import android.os.Handler;
import android.os.Message;

import androidx.lifecycle.LifecycleOwner;

import com.cq.framework.v3.xok.V3Presenter;
import com.cq.library.utils.FormatExKt;
import com.rensano.logger.library.Logger;
import com.rensano.mediainfo.audio.AudioHelper;
import com.rensano.mediainfo.audio.IAudioListener;
import com.rensano.mediainfo.audio.RecordHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceRecordPresenter extends V3Presenter<VoiceRecordControl.View> implements VoiceRecordControl.Presenter {
    //录音回调间隔
    private static final int AUDIO_CALLBACK_INTERVAL = 100;
    /**
     * Raw list of boxed Integer levels appended by the recorder's sound listener; the cast in the
     * handler unboxes them, and only resetRecording clears it.
     */
    public List volumes = new ArrayList();
    /**
     * Cursor into volumes for playback; each playback tick shows the level at this index and then
     * advances it.
     */
    public int volumeIndex = 0;

    public File recordDir;
    public File outputFile;
    /**
     * Starts at -1 so the first tick, sent at once by startRecording, raises it to 0 and shows
     * 00:00; it then counts whole seconds.
     */
    public int recordSeconds = -1;
    /**
     * Wall-clock start time, used by stopRecording to refuse stops within the first second.
     */
    public long startTime;
    public RecordHelper recordHelper;
    //最长录音秒数
    private static final int SECONDS = 300;
    //播放状态 idle: 0 播放中：1 pause：2 end：3 error：4
    public int playState;

    private void updatePlayState(int state) {
        playState = state;
    }


    /**
     * Built with only a callback, so messages run on the looper of the thread that constructs the
     * presenter; returning false lets the Handler's own handleMessage run too.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //录音计时
                    recordSeconds += 1;
                    mView.showTime(FormatExKt.formatClock(recordSeconds));
                    // With SECONDS at 300, the tick that brings the count to 300 calls the view's
                    // resumeIfRecording and sends no further ticks.
                    if (recordSeconds >= SECONDS) {
                        mView.resumeIfRecording();
                        handler.removeMessages(0);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
                case 1:
                    // Plays back one stored level every 100 ms; with 40 stored levels the waveform
                    // replays over 40 ticks, about 4 seconds, after which the else branch shows
                    // the full duration and rewinds the cursor.
                    if (volumes.size() > volumeIndex) {
                        int volume = (int) volumes.get(volumeIndex);
                        volumeIndex++;
                        mView.onVolume(volume);
                        long time = AudioHelper.getInstance().getCurrentPosition() / 1000;
                        mView.showTime(FormatExKt.formatClock(time));
                        handler.sendEmptyMessageDelayed(1, AUDIO_CALLBACK_INTERVAL);
                    } else {//音乐播放完成
                        handler.removeMessages(1);
                        long duration = AudioHelper.getInstance().getDuration() / 1000;
                        mView.showTime(FormatExKt.formatClock(duration));
                        volumeIndex = 0;
                    }
                    break;
                case 2://重置播放的数据
                    volumeIndex = 0;
                    break;
                case 3://重置录制的数据
                    recordSeconds = -1;
                    break;
            }
            return false;
        }
    });

    public final void addVolume(int volume) {
        volumes.add(volume);
        mView.onVolume(volume);
    }

    public void playRecording() {
        mView.enableActions();
        // Actions are enabled first and only disabled again when there is no recorded file to
        // return.
        if (outputFile == null || !outputFile.exists()) {
            mView.disableActions();
            return;
        }
        AudioHelper.getInstance().pause();
        final String path = outputFile.getAbsolutePath();
        // Hands the view the file path with recordSeconds as its length in whole seconds.
        mView.returnResult(path, recordSeconds);
    }

    public void pausePlayback() {
        AudioHelper.getInstance().pause();
    }

    public void togglePlayback() {
        //播放
        if (playState == 1) {
            AudioHelper.getInstance().pause();
        } else if (playState == 2) {
            AudioHelper.getInstance().start();
        } else {
            AudioHelper.getInstance().setOnAudioListener(new IAudioListener() {
                @Override
                public void onStart() {
                    if (!isViewAttached()) {
                        return;
                    }
                    handler.sendEmptyMessage(1);
                    updatePlayState(1);
                    mView.showPlaying();
                }

                @Override
                public void onPause() {
                    if (!isViewAttached()) {
                        return;
                    }
                    updatePlayState(2);
                    mView.showPaused();
                    handler.removeMessages(1);
                }

                @Override
                public void onCompletion() {
                    if (!isViewAttached()) {
                        return;
                    }
                    // A completion that arrives after resetRecording has set the idle state is
                    // ignored, so the view is not shown as complete.
                    if (playState == 0) {
                        return;
                    }
                    updatePlayState(3);
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                    mView.showComplete();
                }

                @Override
                public boolean onError(int what, int extra) {
                    if (!isViewAttached()) {
                        return false;
                    }
                    // Errors reuse the completion handling and then override its end state (3)
                    // with the error state (4).
                    onCompletion();
                    updatePlayState(4);
                    return false;
                }
            });
            mView.stopWaves();
            AudioHelper.getInstance().play("file://" + outputFile.getAbsolutePath());
        }
    }

    public void setRecordDir(String recordDir) {
        File file = new File(recordDir);
        // Missing folders are created, parent folders included, before the folder is stored.
        if (!file.exists()) {
            file.mkdirs();
        }
        this.recordDir = file;
    }

    public void startRecording() {
        if (!isViewAttached()) return;
        createRecorder();
        // The view, timer and start time change only when the recorder reports that it started.
        if (recordHelper.start()) {
            mView.showRecording();
            handler.sendEmptyMessage(0);
            startTime = System.currentTimeMillis();
        }
    }

    public boolean stopRecording() {
        // A stop within 1000 ms of the start is refused, and the recorder keeps running; callers
        // must check the false result.
        if (System.currentTimeMillis() - startTime < 1000) {
            return false;
        }
        recordHelper.stop();
        handler.removeMessages(0);
        return true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        // recordHelper is null until the first recording starts, so the stop call needs this
        // guard.
        if (recordHelper != null) {
            recordHelper.stop();
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
        AudioHelper.getInstance().onDetach();
    }

    public final void createRecorder() {
        // Each recording gets a new file named by the current time in milliseconds, so earlier
        // recordings are not overwritten.
        outputFile = new File(recordDir, System.currentTimeMillis() + ".mp3");
        // Any recorder still running is stopped before it is replaced, so only one writes at a
        // time.
        if (recordHelper != null) {
            recordHelper.stop();
            recordHelper = null;
        }
        final VoiceRecordPresenter presenter = this;
        recordHelper = new RecordHelper(outputFile);
        recordHelper.setOnSoundListener(volume -> presenter.addVolume(volume));
    }

    public void resetRecording() {
        updatePlayState(0);
        // Playback is stopped before the file is deleted so the player no longer reads it.
        AudioHelper.getInstance().stop();
        volumes.clear();
        mView.showTime("00:00");
        deleteRecordFile();
    }

    public final void deleteRecordFile() {
        handler.removeMessages(1);
        // Messages 2 and 3 are queued, so volumeIndex and recordSeconds are reset on a later
        // handler turn, not before this method returns.
        handler.sendEmptyMessage(2);
        handler.sendEmptyMessage(3);
        if (outputFile != null && outputFile.exists()) {
            outputFile.delete();
            Logger.log("删除成功");
        }
    }
}
