package com.galnotec.social.story.publish.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cq.lib.appcompat.VLApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** Voice clip recording: the screen records into the given folder, shows the time and stops at 300 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VoiceRecordActivityTest.App.class)
public class VoiceRecordActivityTest {

    /** The app's base application (it sets appContext, which the toolbar reads). */
    public static class App extends VLApplication {
        public void exitApp() { }
        public void relaunch() { }
        public void onProcessRestored() { }
    }

    /** The recorder screen, writing its clips into the folder. */
    private static ActivityController<VoiceRecordActivity> openRecorder(File dir) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRecordActivity.class)
                .putExtra("voiceDirectory", dir.getAbsolutePath());
        return Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup();
    }

    @Test
    public void recordsUntilTheFiveMinuteLimit() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice");
        ActivityController<VoiceRecordActivity> controller = openRecorder(dir);
        VoiceRecordActivity activity = controller.get();
        assertTrue(dir.isDirectory());
        assertEquals("00:00", activity.timeText.getText().toString());

        activity.presenter.startRecording();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dir, activity.presenter.outputFile.getParentFile());
        // a stop within the first second is refused and recording goes on
        assertFalse(activity.presenter.stopRecording());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(299));
        assertEquals("04:59", activity.timeText.getText().toString());
        assertTrue(activity.presenter.handler.hasMessages(0));

        // the limit stops the recorder: no further second is counted
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("05:00", activity.timeText.getText().toString());
        assertFalse(activity.presenter.handler.hasMessages(0));

        // leaving the screen while recording stops the count as well
        activity.presenter.startRecording();
        controller.pause().stop().destroy();
        assertFalse(activity.presenter.handler.hasMessages(0));
    }

    @Test
    public void secondTapOnTheRecordButtonStopsTheRecording() {
        VoiceRecordActivity activity = openRecorder(new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice")).get();

        activity.recordController.recordView.imageView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:03", activity.timeText.getText().toString());
        // the one-second guard reads the wall clock, which the looper's idling does not move
        activity.presenter.startTime -= 3000;

        // the next tap ends the clip and offers it for playback, with delete and done
        activity.recordController.recordView.imageView.performClick();
        assertFalse(activity.presenter.handler.hasMessages(0));
        assertEquals(2, activity.recordController.getViewState());
        assertEquals(android.view.View.VISIBLE, activity.recordController.doneButton.getVisibility());
    }
}
