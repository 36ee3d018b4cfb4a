/*
 * Verifies that the help button opens the store's help page. After the page's 300 ms delay, a
 * WebView is placed in its web layout and loads a URL containing the treasure-house help path. The
 * paused main looper is idled first for the tap's own work, then its clock is advanced so delayed
 * posts run.
 */
package com.cq.business.treasure2.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cq.business.AppSetup;
import com.cq.business.treasure2.R;
import com.cq.business.treasure2.Tre2Activity;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Personal store help: the question-mark button opens the help page, which loads the store's help web page after its 300 ms delay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre2HelperFragmentTest {

    @Test
    public void helpButtonLoadsTheHelpPage() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("tre2-help-" + System.nanoTime());
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        activity.findViewById(R.id.btnHelp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Advancing the clock by 300 ms runs tasks posted with that delay. Without this step the
        // web layout would still be empty and the child count check would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup web = activity.findViewById(R.id.mWebViewLayout);
        assertEquals(1, web.getChildCount());
        String url = shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.contains("help/m/treasureHouse"));
        activity.finish();
    }
}
