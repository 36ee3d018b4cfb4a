/*
 * Drives SeekPlayer against Robolectric's ShadowMediaPlayer with one playable clip and one failing
 * clip, logging listener callbacks as words. An empty source gives position -1, and repeated pause
 * or start calls report once. A failing clip reports start, error and end in that order, and
 * nothing is reported after release.
 */
package com.rensano.ksylib.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cq.playerlib.IWboAudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The audio player's state events: sent on real changes only, never after release. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeekPlayerTest {

    /**
     * Turns each callback into one word so the sequence can be compared as a list string.
     */
    private static SeekAudioListener recorder(List<String> events) {
        return new SeekAudioListener() {
            public void onStart(IWboAudioPlayer p) { events.add("start"); }
            public void onCompletion(IWboAudioPlayer p) { events.add("end"); }
            public void onPause(IWboAudioPlayer p) { events.add("pause"); }
            public void onError(IWboAudioPlayer p) { events.add("error"); }
        };
    }

    @Test
    public void reportsPauseAndStartOnceAndErrors() {
        String url = "file:///sdcard/gift/a.mp3";
        // A 5000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        String broken = "file:///sdcard/gift/broken.mp3";
        ShadowMediaPlayer.MediaInfo bad = new ShadowMediaPlayer.MediaInfo(5000, 0);
        // The broken clip raises an error 100 ms into playback, with what 1 and extra -1004.
        bad.scheduleErrorAtOffset(100, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), bad);
        List<String> events = new ArrayList<>();
        SeekPlayer player = new SeekPlayer();
        player.setListener(recorder(events));

        // An empty source prepares nothing, so the position reads -1.
        player.prepareSource("");
        assertEquals(-1L, player.getPlaybackPosition());
        player.prepareSource(url);
        shadowOf(Looper.getMainLooper()).idle();
        // Preparing a clip starts it; once the looper runs, start is the first event.
        assertEquals("start", events.get(0));
        events.clear();
        player.pausePlayback();
        // A second pause while already paused adds no event.
        player.pausePlayback();
        assertEquals("[pause]", events.toString());
        player.startPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        // Notes the count after the restart so the next start can be shown to add nothing.
        int started = events.size();
        player.startPlayback();
        shadowOf(Looper.getMainLooper()).idle();
        // The event at index 1 is the restart after the pause.
        assertEquals("start", events.get(1));
        assertEquals(started, events.size());

        events.clear();
        player.prepareSource(broken);
        // 300 ms covers the 100 ms error offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The error is followed by an end event, so a failed clip still completes for listeners.
        assertEquals("[start, error, end]", events.toString());

        player.prepareSource(url);
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();
        player.releasePlayer();
        // 6000 ms passes the 5000 ms clip length, so a completion would have been logged if the
        // player were still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals("[]", events.toString());
        // After release the player reports that it is not playing.
        assertFalse(player.isAudioPlaying());
    }
}
