/*
 * Opens VideoPlayerActivity with a path extra, takes the VideoPreviewView it places as the
 * content's first child, and drives playback with Robolectric's media player shadow. The shadow's
 * provider gives each path a 3000 ms clip, which can carry a scheduled error. Time is advanced on
 * the main looper so preparation, completion and errors fire. Each test then checks the callbacks
 * recorded by the view's listener and its playing state.
 */
package com.rensano.mediainfo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The video preview as the picker's preview opens it: plays the file to its end; a broken file reports an error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VideoPreviewViewTest {

    /**
     * The listener is attached after create, so it catches the callbacks the main looper delivers
     * when it is idled afterwards; the error handler returns true.
     */
    private static VideoPreviewView open(String path, List<String> heard) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra(VideoPlayerActivity.VIDEO_PATH, path);
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).create().get();
        VideoPreviewView view = (VideoPreviewView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.setOnVideoListener(new VideoPreviewView.OnVideoListener() {
            public void onCompletion() { heard.add("completed"); }
            public boolean onError(int type, int extra) { heard.add("error " + type + "/" + extra); return true; }
        });
        return view;
    }

    @Test
    public void playsToTheEndOrReportsTheError() {
        boolean[] broken = {false};
        // The provider reads broken[0] each time a data source is set, so flipping the flag
        // affects only players opened after the flip.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
            if (broken[0]) info.scheduleErrorAtOffset(500, 1, -1004);
            return info;
        });
        List<String> heard = new ArrayList<>();
        VideoPreviewView view = open("/sdcard/clip.mp4", heard);
        // One idle runs the zero-delay preparation, after which the view is already playing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isPlaying());
        // Four seconds pass the end of the 3000 ms clip, so exactly one completion is heard and
        // playback has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("[completed]", heard.toString());
        assertFalse(view.isPlaying());

        heard.clear();
        broken[0] = true;
        open("/sdcard/broken.mp4", heard);
        // The error scheduled 500 ms in fires within this second and reaches the listener as type
        // 1, extra 1; the first view has already completed, so it adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[error 1/1]", heard.toString());
    }

    @Test
    public void pausedBeforeTheVideoIsReadyStaysPaused() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        VideoPreviewView view = open("/sdcard/clip.mp4", new ArrayList<>());
        // Pausing before preparation finishes must hold through the preparation that the following
        // idle runs.
        view.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isPlaying());
    }

    @Test
    public void aNewPathStopsThePreviousVideo() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<String> heard = new ArrayList<>();
        VideoPreviewView view = open("/sdcard/clip.mp4", heard);
        shadowOf(Looper.getMainLooper()).idle();
        view.setVideoPath("/sdcard/other.mp4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Both paths get 3000 ms clips, so a single completion after four seconds shows the first
        // video did not also play on to its end.
        assertEquals("[completed]", heard.toString());
    }
}
