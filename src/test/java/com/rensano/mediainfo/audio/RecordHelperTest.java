/*
 * Records into a temporary file with RecordHelper and checks the level callbacks that run off the
 * main looper: several arrive while recording and none after stop.
 */
package com.rensano.mediainfo.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice recording: reports the level about every 100 ms until stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordHelperTest {

    @Test
    public void reportsVolumeWhileRecordingAndStopsOnStop() throws Exception {
        File file = File.createTempFile("voice", ".mp3");
        List<Integer> levels = new ArrayList<>();
        RecordHelper helper = new RecordHelper(file);
        helper.setOnSoundListener(levels::add);
        assertTrue(helper.start());
        // 350 ms of simulated main-looper time at about one report per 100 ms yields at least
        // three levels, at 100, 200 and 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        int heard = levels.size();
        assertTrue(heard >= 3);

        helper.stop();
        // A further 500 ms would give about five more reports if the timer were still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(heard, levels.size());
    }
}
