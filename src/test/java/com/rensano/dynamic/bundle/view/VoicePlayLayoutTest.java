/*
 * Plays a story voice clip through VoicePlayLayout under a phone-screen configuration, with
 * ShadowMediaPlayer giving the clip a length of 4000 ms. The test sets a VoiceClick as the
 * layout's click listener and registers a VideoHelper callback that records each detach. It then
 * taps through play, pause and resume, and idles past the end. getPlayState is read after each
 * step: 1 after play and after resume, 2 after pause, and 3 once the clip has run out.
 */
package com.rensano.dynamic.bundle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.helper.VoiceClick;
import com.rensano.mediainfo.audio.AudioHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Voice playback: the play control's word; tapping a story's voice clip stops the playing video and plays the clip; taps pause and resume; the end resets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = com.galnotec.live.app.PhoneScreen.QUALIFIERS)
public class VoicePlayLayoutTest {

    @Test
    public void playsPausesResumesAndEndsAClip() {
        // nanoTime makes the URL unique per run, so media info registered elsewhere in the JVM
        // cannot clash with it.
        String url = "file:///sdcard/story/voice-" + System.nanoTime() + ".aac";
        // Registers just this source with a 4000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        // The audio singleton is initialised with the application before any tap and detached at
        // the end of the test.
        AudioHelper.init(RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VoicePlayLayout voice = new VoicePlayLayout(controller.get());
        controller.get().setContentView(voice);
        // The layout is given 4000 ms, which is why the end check expects the text 00:04.
        voice.setDurationTime(4000);
        // The listener carries the story id, the clip URL and the story-list origin; the last
        // argument is passed as -1.
        voice.setOnClickListener(new VoiceClick("77", url, VoiceClick.STORY_LIST, -1));
        List<String> video = new ArrayList<>();
        // Records each callback, so the test can see the playing video was told to stop exactly
        // once.
        VideoHelper.getInstance().setVideoHelperCallback(() -> video.add("detached"));

        // the play control says what it does, and a finger's tap on it plays the clip
        android.view.ViewGroup play = voice.findViewById(R.id.music_playlayout_playpauseLayout);
        android.view.View window = controller.get().getWindow().getDecorView();
        // Lays the decor view out at phone size, so the on-screen check and the tap by position
        // have real bounds to work with.
        com.galnotec.live.app.PhoneScreen.layOut(window);
        // The label is the play control's second child; it must be on screen, not merely hold
        // text.
        android.widget.TextView word = (android.widget.TextView) play.getChildAt(1);
        assertTrue(com.galnotec.live.app.PhoneScreen.onScreen(word));
        assertEquals("播放", word.getText().toString());
        // Taps through the laid-out window, unlike the pause and resume steps below, which call
        // performClick.
        com.galnotec.live.app.PhoneScreen.tap(window, play);
        // Exactly one entry, made when the clip began.
        assertEquals("[detached]", video.toString());
        // State 1 with the image selected is the playing look.
        assertEquals(1, voice.getPlayState());
        assertTrue(voice.findViewById(R.id.music_playlayout_playpauseImg).isSelected());

        // A second tap pauses the clip, giving state 2.
        voice.findViewById(R.id.music_playlayout_playpauseLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, voice.getPlayState());
        voice.findViewById(R.id.music_playlayout_playpauseLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A third tap resumes from the pause back into state 1.
        assertEquals(1, voice.getPlayState());

        // Five seconds of looper time pass the clip's 4000 ms end, so the layout reaches state 3
        // and shows the full length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(3, voice.getPlayState());
        assertEquals("00:04", ((android.widget.TextView) voice.findViewById(R.id.music_playlayout_playTimeTxt)).getText().toString());
        // Clears the static callback and detaches the audio singleton so neither carries into
        // other tests.
        VideoHelper.getInstance().setVideoHelperCallback(null);
        AudioHelper.getInstance().onDetach();
        controller.pause().stop().destroy();
    }
}
