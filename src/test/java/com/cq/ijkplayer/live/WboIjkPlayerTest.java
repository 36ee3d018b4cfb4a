/*
 * Exercises WboIjkPlayer against Robolectric's ShadowMediaPlayer with a plain Application. A media
 * info is registered for the pull URL so prepare succeeds and an error fires 500 ms into playback.
 * Listener callbacks are appended to a list and compared after advancing the main looper's virtual
 * clock. The second test checks the delay sequence of IWboPlayer.RetryInfo on its own.
 */
package com.cq.ijkplayer.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cq.playerlib.IWboPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The live player: loads a pull URL, reports it ready, and reloads after the stream fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WboIjkPlayerTest {

    @Test
    public void playsAndRetriesAfterTheStreamDrops() {
        String url = "rtmp://pull.example/live/1";
        // A 60-second stream that prepares with no delay.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        // Error what=1 and extra=-1004, the values of MediaPlayer's MEDIA_ERROR_UNKNOWN and
        // MEDIA_ERROR_IO, fire at 500 ms of playback.
        info.scheduleErrorAtOffset(500, 1, -1004);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        List<String> events = new ArrayList<>();
        WboIjkPlayer player = new WboIjkPlayer();
        player.init();
        player.setPlayerListener(new IWboPlayer.WboPlayerListenerAdapter() {
            @Override public void onPreparing(IWboPlayer p) { events.add("load"); }
            @Override public void onPrepared(IWboPlayer p) { events.add("ready"); }
            @Override public void onError(IWboPlayer p) { events.add("error"); }
            @Override public void onRetry(IWboPlayer p) { events.add("retry"); }
        });
        player.prepare(url);
        shadowOf(Looper.getMainLooper()).idle();
        // Preparation completes on the main looper, so idling yields load and then ready.
        assertEquals(Arrays.asList("load", "ready"), events);

        player.start();
        // Advancing 600 ms passes the 500 ms error point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(Arrays.asList("load", "ready", "error"), events);
        // A further second covers the first retry delay of 1000 ms; the reload reports load, then
        // retry, then ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Arrays.asList("load", "ready", "error", "load", "retry", "ready"), events);
        player.release();
    }

    @Test
    public void retryDelayGrowsToThreeSecondsAndResetsOnCancel() {
        IWboPlayer.RetryInfo retry = IWboPlayer.RetryInfo.create(() -> { });
        // Delays grow by 1000 ms up to a 3000 ms cap, and cancel resets them so the next delay is
        // 1000 ms again.
        assertEquals(1000L, retry.nextDelay());
        assertEquals(2000L, retry.nextDelay());
        assertEquals(3000L, retry.nextDelay());
        assertEquals(3000L, retry.nextDelay());
        retry.cancel();
        assertEquals(1000L, retry.nextDelay());
    }
}
