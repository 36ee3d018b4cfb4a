/*
 * Registers fake media with Robolectric's ShadowMediaPlayer (1000 ms long, or failing to open) and
 * moves time by idling the main looper, so each sound starts and ends at known points. The tests
 * check that GiftSoundPlayer.getInstance gives one player per activity. They also check that while
 * the "playing" flag and the wrapped player report a sound, further playHttp calls are ignored,
 * and that stop(activity) silences it.
 */
package com.galnotec.live.activities.voice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

/** Gift sounds: one player per activity, one sound at a time; requests while one plays are dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftSoundPlayerTest {

    @Test
    public void playsOneSoundAtATimePerActivity() {
        String rose = "file:///sdcard/gift/rose.mp3";
        String car = "file:///sdcard/gift/car.mp3";
        // MediaInfo(1000, 0) gives a 1000 ms duration with no preparation delay, so the rose ends
        // 1 s after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rose), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(car), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        GiftSoundPlayer sound = GiftSoundPlayer.getInstance(room);
        assertSame(sound, GiftSoundPlayer.getInstance(room));
        // A different activity gets a different player, so two screens can each play their own
        // sound.
        assertNotSame(sound, GiftSoundPlayer.getInstance(other));

        sound.playHttp(rose);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(sound.player.isAudioPlaying());
        sound.playHttp(car);   // dropped: had it restarted the player, it would still play at 1.15 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(550));
        // At 600 + 550 = 1150 ms the rose has ended, and both the flag and the player report
        // silence.
        assertFalse(sound.playing || sound.player.isAudioPlaying());

        // Nothing is playing now, so this request is accepted and the car starts within 100 ms.
        sound.playHttp(car);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(sound.playing && sound.player.isAudioPlaying());
        GiftSoundPlayer.stop(room);
        assertFalse(sound.player.isAudioPlaying());
    }

    @Test
    public void aSoundThatCannotBeOpenedLetsTheNextOnePlay() {
        String missing = "file:///sdcard/gift/missing.mp3";
        String rose = "file:///sdcard/gift/rose.mp3";
        // Opening this source throws the IOException, so the sound never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rose), new ShadowMediaPlayer.MediaInfo(1000, 0));
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GiftSoundPlayer sound = GiftSoundPlayer.getInstance(room);

        sound.playHttp(missing);
        // No looper time passes between the two calls. The failed open must clear the busy state
        // at once, or the rose would be dropped just like a request made during playback.
        sound.playHttp(rose);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(sound.player.isAudioPlaying());
        GiftSoundPlayer.stop(room);
    }
}
