/*
 * Opens VoiceRecordActivity with a voiceDirectory extra in the cache and drives its
 * RecordControllerView as a user would. A click on the record image must move the view state off
 * 0. After the main looper's clock moves 1050 ms, the screen must show 00:01 and at least five
 * waveform bars. Delete must empty the waveform, set the state back to 0, show the state text
 * again and reset the timer to 00:00.
 */
package com.branonex.sound.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galnotec.social.story.publish.voice.RecordControllerView;
import com.galnotec.social.story.publish.voice.VoiceRecordActivity;
import com.galnotec.social.story.publish.voice.VoiceRecordActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

/** The voice screen's record button and waveform: a tap starts recording, the levels draw bars, delete clears both. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VoiceRecordActivityTest.App.class)
public class RecordViewTest {

    @Test
    public void tapRecordsWavesGrowAndDeleteStartsOver() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice-button");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceRecordActivity.class)
                .putExtra("voiceDirectory", dir.getAbsolutePath());
        ActivityController<VoiceRecordActivity> controller = Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup();
        VoiceRecordActivity activity = controller.get();
        RecordControllerView buttons = activity.recordController;
        assertEquals(0, buttons.getViewState());

        // the user taps the round record button
        buttons.recordView.imageView.performClick();
        // The looper's clock moves only when the test moves it; 1050 ms rather than 1000 leaves a
        // margin for the one-second tick that shows 00:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1050));
        assertNotEquals(0, buttons.getViewState());
        assertEquals("00:01", activity.timeText.getText().toString());
        // the recorder's level reports (about every 100 ms) each add one bar
        assertTrue(activity.soundWaves.getWaveLines().size() >= 5);

        buttons.deleteButton.performClick();
        // idle runs only the tasks due now without advancing the clock, so the checks below see
        // the state right after delete.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.soundWaves.getWaveLines().size());
        assertEquals(0, buttons.getViewState());
        assertEquals(View.VISIBLE, buttons.stateText.getVisibility());
        assertEquals("00:00", activity.timeText.getText().toString());
        // Takes the activity through the rest of its lifecycle so it is not left recording after
        // the test.
        controller.pause().stop().destroy();
    }
}
