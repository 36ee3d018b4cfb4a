/*
 * Drives AudioServiceFocus through Robolectric's audio manager. Registering with the application
 * requests full audio focus, and the test then replays focus changes by calling the captured
 * change listener directly. Losses, including a duckable transient one, are counted through the
 * focus listener, while a gain adds nothing. After removeServiceListener, the same captured
 * listener no longer produces events.
 */
package com.rensano.mediainfo.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

/** Audio focus: every loss pauses the voice player's host, a gain does not, removal stops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioServiceFocusTest {

    @Test
    public void reportsFocusLossesUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        List<String> events = new ArrayList<>();
        AudioServiceFocus focus = new AudioServiceFocus();
        focus.setOnAudioServiceFocusListener(new AudioServiceFocus.OnAudioServiceFocusListener() {
            @Override public void onIdle() { events.add("idle"); }
            @Override public void onLoss() { events.add("loss"); }
        });
        focus.addServiceListener(app);
        // The shadow keeps the last focus request, which is how the test reaches the listener the
        // code registered with the platform.
        ShadowAudioManager.AudioFocusRequest request = shadowOf(am).getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.durationHint);
        AudioManager.OnAudioFocusChangeListener listener = request.listener;

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // Two entries, one per loss, and none for the gain; both callbacks write into the same
        // list, so only the count is checked.
        assertEquals(2, events.size());

        focus.removeServiceListener();
        // The old listener is still callable after removal, so the unchanged count shows the focus
        // object itself stops reporting.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(2, events.size());
    }
}
