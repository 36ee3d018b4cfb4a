/*
 * Contract between the voice recording screen and its presenter. Presenter declares no methods;
 * View lists the UI callbacks that VoiceRecordActivity implements so a presenter can drive
 * recording, playback, time display and the final result.
 */
package com.galnotec.social.story.publish.voice;

import com.cq.framework.v3.xok.IV3BaseView;

public interface VoiceRecordControl {

    interface Presenter {
    }

    interface View extends IV3BaseView {

        void onVolume(int i);

        void resumeIfRecording();

        void showRecording();

        void showPlaying();

        void showPaused();

        void stopWaves();

        void showComplete();

        void showTime(String time);

        void disableActions();

        void enableActions();

        void returnResult(String path, long duration);
    }
}
