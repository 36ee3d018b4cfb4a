/*
 * Checks three outcomes of PushActionInfo.open for one short link. With no current activity it
 * starts SplashActivity carrying the link. With an activity but no login, nothing is routed. After
 * a password login the link is routed, and its Toast route shows the msg value. Routes and a
 * logged-in backend are set up before any open call, and the same PushActionInfo is reused across
 * all three cases.
 */
package com.rensano.android.activity.push;

import static com.cq.business.AppSetup.toasts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.lib.appcompat.ActivityManager;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.launch.SplashActivity;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Push link opening: through the splash when no screen runs, routed for a logged-in user, dropped otherwise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PushActionInfoTest {

    @Test
    public void linkGoesThroughSplashOrIsRoutedForALoggedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("push-device");
        PushActionInfo push = new PushActionInfo(new Intent().putExtra("_shortLink", "JHSS://MHT/Toast?msg=pushed"));

        // Clearing the current activity is what sends open down the splash path.
        ActivityManager.INSTANCE.updateCurrentActivity(null); // no screen running
        push.open();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash receives the link unchanged under the same "_shortLink" extra, so it can
        // route the link later.
        assertEquals("JHSS://MHT/Toast?msg=pushed", splash.getStringExtra("_shortLink"));

        // A running activity now exists, so the following open calls no longer go through the
        // splash.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        LoginModel.logout();
        push.open();
        // Draining the main looper lets any toast that routing posted appear before the list is
        // checked.
        ShadowLooper.idleMainLooper();
        // Logged out, the link is dropped: the toast list stays empty.
        assertEquals(List.of(), toasts());

        // blockingFirst waits for the login to finish before the link is opened again.
        LoginModel.INSTANCE.loginWithPassword("push_user", "pw", "", "").blockingFirst();
        push.open();
        ShadowLooper.idleMainLooper();
        // Only one toast, carrying the link's msg value, shows that the link was routed exactly
        // once.
        assertEquals(List.of("pushed"), toasts());
    }
}
