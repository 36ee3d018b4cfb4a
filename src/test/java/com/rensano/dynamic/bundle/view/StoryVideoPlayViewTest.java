/*
 * Exercises the story video player views on a cellular network faked through Robolectric's
 * connectivity shadows, and with failures scheduled through ShadowMediaPlayer. Consent is a static
 * flag on VideoHelper, shared by every view and by later tests, so the @After hook clears it each
 * time. The first test follows the order tap, confirm dialog, player. It then checks that both the
 * helper's callback and the one player move to the second view. The second test shows the failure
 * panel acting as a retry control.
 */
package com.rensano.dynamic.bundle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.google.android.exoplayer2.Player;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.info.StoryInfoBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

/** Video playback: on mobile data a story video plays only after consent; starting another video stops the first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryVideoPlayViewTest {

    /**
     * Runs after each test, pass or fail, so a consent flag left true cannot skip the dialog in
     * another test.
     */
    @After
    public void resetConsent() {
        VideoHelper.setIsAgree4G(false);
    }

    /**
     * Builds a bare story with the given id; user id and type are the same fixed values for every
     * story here.
     */
    private static StoryInfoBean story(String id) {
        StoryInfoBean story = new StoryInfoBean();
        story.setStoryId(id);
        story.setUserId(9);
        story.setType(4);
        return story;
    }

    @Test
    public void playsOnMobileDataAfterConsentAndHandsThePlayerOver() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        // Marks the active network as cellular, the case in which playback asks for consent first.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), cellular);
        // Cleared here too, so the dialog path runs even if earlier code in this JVM left consent
        // on.
        VideoHelper.setIsAgree4G(false);

        LinearLayout root = new LinearLayout(activity);
        StoryVideoPlayView first = new StoryVideoPlayView(activity);
        StoryVideoPlayView second = new StoryVideoPlayView(activity);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        // Each view gets its own URL with a duration in its query; the second argument is left
        // empty.
        first.setResUrl("http://127.0.0.1/a.mp4?duration=12", "");
        first.setStoryInfo(story("301"));
        second.setResUrl("http://127.0.0.1/b.mp4?duration=30", "");
        second.setStoryInfo(story("302"));

        first.findViewById(R.id.img_paly_state).performClick();
        // No player exists yet, because the tap only opened the consent dialog.
        assertNull(first.getVideoPlayer());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        // Confirming through the dialog's sure view sets the static flag, and the same flow then
        // builds and starts the first view's player.
        assertTrue(VideoHelper.isIsAgree4G());
        assertTrue(first.getVideoPlayer().getPlayWhenReady());

        second.findViewById(R.id.img_paly_state).performClick(); // consent given: plays at once
        assertTrue(second.getVideoPlayer().getPlayWhenReady());
        // Starting the second video released the first view's player, so only the second view
        // holds one now.
        assertNull(first.getVideoPlayer());
        // Identity check: the helper's shared callback slot no longer holds the first view.
        assertFalse(VideoHelper.getVideoCallBack() == first);
        controller.pause().stop().destroy();
    }

    @Test
    public void aTapOnTheFailurePanelPlaysAgain() {
        // Consent is given up front, so the tap goes straight to playing.
        VideoHelper.setIsAgree4G(true);
        boolean[] broken = {true};
        // Every source set while broken[0] holds errors 500 ms into its 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
            if (broken[0]) info.scheduleErrorAtOffset(500, 1, -1004);
            return info;
        });
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryVideoPlayView view = new StoryVideoPlayView(controller.get());
        controller.get().setContentView(view);
        view.setResUrl("http://127.0.0.1/c.mp4", "");
        view.setStoryInfo(story("303"));

        view.findViewById(R.id.img_paly_state).performClick();
        // A second of looper time passes the 500 ms error, so the failure panel is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View failed = view.findViewById(R.id.story_rlLoadFail);
        assertEquals(View.VISIBLE, failed.getVisibility());
        broken[0] = false; // the network is back
        // The panel itself is the retry control; the source set after the flag flips plays without
        // error.
        failed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Player.STATE_READY after the idle means the retried source prepared without error.
        assertEquals(Player.STATE_READY, view.getVideoPlayer().getPlaybackState());
        controller.pause().stop().destroy();
    }
}
