/*
 * Checks how the config fetched by LoginPageConfigModel shapes LoginBackground. MiscGameApis
 * registers the login-page endpoint on the test server, and setLoginPage sets what it returns.
 * Type 2 gives a background with a PlayerView under an ImageView; type 0 gives an empty one. The
 * first test opens login through loginAbroadWithConfig, which fetches before starting
 * LoginByAbroadActivity. The second fetches directly and checks playback is ready after attaching
 * and after reattaching. Both reset to type 0 in finally and refetch, since the model is a shared
 * singleton.
 */
package com.cq.business.loginbasic.splash;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginauth.third.LoginByAbroadActivity;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Login page config: fetched before the login screen opens; a video background plays over its cover image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginBackgroundTest {

    @Test
    public void videoBackgroundFromTheFetchedConfig() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("login-page-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        // The fourth and last strings come back as the back and guide remarks asserted below.
        misc.setLoginPage(2, "https://img.service.example/cover.png", "https://img.service.example/bg.mp4", "春季视频", 1, "https://img.service.example/icon.png", "新人礼");
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            LoginAuth.loginAbroadWithConfig(activity, "test", null);
            Intent[] started = new Intent[1];
            // The intent is captured inside the wait because getNextStartedActivity removes it
            // from the queue, so a second call would not return it.
            waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(LoginByAbroadActivity.class.getName(), started[0].getComponent().getClassName());
            // The remarks are already set when the login screen has been started, showing the
            // config was fetched first.
            assertEquals("春季视频", LoginPageConfigModel.INSTANCE.getBackRemark());
            assertEquals("新人礼", LoginPageConfigModel.INSTANCE.getGuideRemark());

            LoginBackground background = new LoginBackground(activity, null);
            assertEquals(2, background.getChildCount());
            assertTrue(background.getChildAt(0) instanceof PlayerView); // the video goes under...
            assertTrue(background.getChildAt(1) instanceof ImageView); // ...its cover until the first frame
        } finally {
            // Resets the endpoint and refetches even when an assertion fails, so the singleton
            // holds the empty config for later tests.
            misc.setLoginPage(0, "", "", "", 0, "", "");
            LoginPageConfigModel.INSTANCE.fetchConfig().blockingFirst();
        }
        assertEquals(0, LoginPageConfigModel.INSTANCE.getConfig().getBackInfo().getType());
        // With type 0, LoginBackground adds no children.
        assertEquals(0, new LoginBackground(Robolectric.buildActivity(FragmentActivity.class).setup().get(), null).getChildCount());
    }

    @Test
    public void videoPlaysAgainAfterTheViewIsReattached() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("login-page-again-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        String video = "https://img.service.example/bg-again.mp4";
        // Registers media info for the video URL with Robolectric's ShadowMediaPlayer: 3000 ms
        // long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        misc.setLoginPage(2, "https://img.service.example/cover.png", video, "", 0, "", "");
        try {
            // The config is fetched before the view is built, since LoginBackground reads it when
            // constructed.
            LoginPageConfigModel.INSTANCE.fetchConfig().blockingFirst();
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            FrameLayout content = activity.findViewById(android.R.id.content);
            LoginBackground background = new LoginBackground(activity, null);
            // The player is taken from the first child, the video view, before the background is
            // attached.
            Player player = ((PlayerView) background.getChildAt(0)).getPlayer();
            content.addView(background);
            // Idling the main looper runs the attach callbacks and the player work queued on it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Player.STATE_READY, player.getPlaybackState());

            content.removeView(background); // as when its screen is restored
            // The same player instance must reach ready again after reattachment, not only on the
            // first attach.
            content.addView(background);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Player.STATE_READY, player.getPlaybackState());
        } finally {
            misc.setLoginPage(0, "", "", "", 0, "", "");
            LoginPageConfigModel.INSTANCE.fetchConfig().blockingFirst();
        }
    }
}
