/*
 * Plays a 3000 ms clip through the AudioHelper singleton under ShadowMediaPlayer, logging audio
 * events and the total passed to each progress tick. It checks that playback starts, that progress
 * ticks at least twice with the clip length as the total, and that the last event is the end.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The shared voice-message player: plays a clip, ticks progress each second, reports the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioHelperTest {

    @Test
    public void playsAVoiceClipWithProgressUntilItEnds() {
        String url = "file:///sdcard/voice/a.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<String> events = new ArrayList<>();
        List<Long> ticks = new ArrayList<>();
        // init with the application comes before getInstance.
        AudioHelper.init(RuntimeEnvironment.getApplication());
        AudioHelper helper = AudioHelper.getInstance();
        helper.setOnAudioProgressListener((total, progress) -> ticks.add(total));
        // The audio listener is set after play, yet it still logs start, since the start arrives
        // when the looper is idled below.
        helper.play(url);
        helper.setOnAudioListener(new IAudioListener() {
            @Override public boolean onError(int what, int extra) { events.add("error"); return true; }
            @Override public void onStart() { events.add("start"); }
            @Override public void onPause() { events.add("pause"); }
            @Override public void onCompletion() { events.add("end"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isPlaying());
        assertEquals("start", events.get(0));

        // 3500 ms runs past the 3000 ms clip end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // At least two ticks fit in the 3000 ms clip.
        assertTrue(ticks.size() >= 2);
        // The first tick reports the clip's 3000 ms as its total.
        assertEquals(3000L, (long) ticks.get(0));
        assertEquals("end", events.get(events.size() - 1));
        // Detaches the shared helper at the end of the test.
        helper.onDetach();
    }
}
