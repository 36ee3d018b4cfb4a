/*
 * Hosts the workshop fragment for a logged-in user and taps the help icon. It then runs the main
 * looper and checks that the help container holds a single WebView whose last requested URL
 * contains the workshop help path.
 */
package com.cq.business.workshop.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.workshop.R;
import com.cq.business.workshop.WorkshopFragment;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Workshop help: the question-mark button lays the help page over the workshop and loads the workshop help web page into it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkpHelperFragmentTest {

    @Test
    public void helpButtonLoadsTheHelpPage() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("workshop-help-" + System.nanoTime());
        FragmentActivity activity = AppSetup.hostFragment(new WorkshopFragment());
        activity.findViewById(R.id.mHelpIv).performClick();
        // idle runs what the click posted; idleFor then moves the paused looper clock on by 300
        // ms, so work posted with a delay up to that has run before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup web = activity.findViewById(R.id.mWebViewLayout);
        // The container must hold exactly one child, the WebView placed there at runtime.
        assertEquals(1, web.getChildCount());
        // Robolectric's WebView shadow records the URL handed to loadUrl without fetching
        // anything.
        String url = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("help/m/workShop"));
        activity.finish();
    }
}
