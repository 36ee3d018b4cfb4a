/*
 * Drives the list's video preview inside a Robolectric activity, with ShadowMediaPlayer giving
 * each source a length and, where wanted, an error at a set offset. Each test opens the view
 * through open(), which keeps the activity controller in the shared field. It then feeds URLs with
 * setVideoViewRes, advances the main looper, and reads the visibility of the reload panel, the
 * loading view and the video view. Each test ends by taking the activity through pause, stop and
 * destroy.
 */
package com.rensano.dynamic.bundle.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** The list's video preview: a rebound item plays only its new video; reload after a failure plays again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryVideoContentViewTest {

    /**
     * Set by open() so each test tears down the same activity it built; it holds only the latest
     * screen.
     */
    private ActivityController<FragmentActivity> screen;

    /** A preview as the whole content of a screen. */
    private StoryVideoContentView open() {
        // setup() runs create, start and resume, so the view sits in a resumed window before any
        // video is set.
        screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryVideoContentView view = new StoryVideoContentView(screen.get());
        screen.get().setContentView(view);
        return view;
    }

    @Test
    public void aReboundItemNoLongerHearsItsOldVideo() {
        // Every source lasts 3000 ms, and only the old URL gets an error at 500 ms, so a visible
        // reload panel could only come from the stale source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
            if (source.equals(DataSource.toDataSource("http://127.0.0.1/old.mp4"))) info.scheduleErrorAtOffset(500, 1, -1004);
            return info;
        });
        StoryVideoContentView view = open();

        view.setVideoViewRes("http://127.0.0.1/old.mp4");
        view.setVideoViewRes("http://127.0.0.1/new.mp4"); // the item is rebound to another story
        // One second of looper time passes the 500 ms error offset, so the panel would already be
        // up if the old player were still heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, view.findViewById(R.id.rlReload).getVisibility());
        // Ends the activity's lifecycle before the next test starts.
        screen.pause().stop().destroy();
    }

    @Test
    public void aTapOnReloadAfterAFailurePlaysAgain() {
        // A one-element array, so the lambda can capture it as effectively final and still see the
        // flag flip later.
        boolean[] broken = {true};
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
            // While broken[0] holds, every source set errors 500 ms into its 3000 ms; sources set
            // after the flip play through.
            if (broken[0]) info.scheduleErrorAtOffset(500, 1, -1004);
            return info;
        });
        StoryVideoContentView view = open();
        view.setVideoViewRes("http://127.0.0.1/d.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second the 500 ms error has fired and the reload panel shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlReload).getVisibility());

        broken[0] = false; // the network is back
        // The provider reads the flag only when a source is set, so this passes only if the reload
        // sets the source again.
        view.findViewById(R.id.btnReload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.findViewById(R.id.loadview).getVisibility()); // the player got ready
        assertEquals(View.VISIBLE, view.findViewById(R.id.videoview).getVisibility());
        screen.pause().stop().destroy();
    }
}
