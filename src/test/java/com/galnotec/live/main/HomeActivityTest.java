/*
 * Runs HomeActivity for a user signed in through the backend stub. The tests check the pages and
 * bar items, the page picked by the Tab extra, where the floating message icon sits, and exit on
 * the second back press. Another test shows that a stored young-mode password starts YoungActivity
 * in place of home. parseTab is checked on its own for several Tab strings. routesAndAnalytics
 * runs before each test because tab clicks and the personal page send analytics.
 */
package com.galnotec.live.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.cq.business.AppSetup;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.cq.library.mmap.XMMap;
import com.galnotec.live.main.view.HomeNavigationBar;
import com.galnotec.live.young.YoungActivity;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Home screen: the pages and bar for a signed-in user, the Tab extra, back twice to exit, young mode instead of home. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeActivityTest {

    @Before
    public void router() {
        // as WboApplication does: the tab clicks and the personal page send analytics with the device id
        AppSetup.routesAndAnalytics();
    }

    /**
     * Builds the view's rectangle in window coordinates, so views under different parents compare
     * in one space. A view at (10, 20) of size 30 x 40 gives Rect(10, 20, 40, 60).
     */
    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void tabExtraPicksThePageAndBackTwiceExits() throws Exception {
        RoomTestBackend.loggedIn("home-device");
        // "3" selects page index 3, the mine page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("Tab", "3");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Idling runs the page selection the activity posted.
        ShadowLooper.idleMainLooper();

        HomeNavigationBar bar = home.findViewById(R.id.mNavigationBar);
        ViewPager2 pager = home.findViewById(R.id.mVp2);
        // not a guest, plugin ready: live, honour, site, mine
        assertEquals(4, bar.getChildCount());
        assertEquals(4, pager.getAdapter().getItemCount());
        assertEquals("我的", ((HomeNavigationBar.NavigationItem) bar.getChildAt(3)).getLabel());
        assertEquals(3, pager.getCurrentItem());

        bar.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // the message icon covers neither the live tab's search bar nor the navigation bar
        bar.getChildAt(0).performClick();
        PhoneScreen.show(home, "home-live");
        View icon = home.findViewById(R.id.msgFloatV);
        assertTrue(PhoneScreen.onScreen(icon));
        assertFalse(Rect.intersects(rect(icon), rect(home.findViewById(R.id.live_top_bar))));
        assertFalse(Rect.intersects(rect(icon), rect(bar)));

        // The first press only warns; the second one finishes the activity.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void youngModeReplacesHome() throws Exception {
        RoomTestBackend.loggedIn("young-device");
        // A stored young-mode password makes home hand over to YoungActivity. It is removed in
        // finally so later tests get the normal home.
        XMMap.createDefault().putString("key_psw", "1234");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals(YoungActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // One second of looper time lets the delayed finish run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(home.isFinishing());
        } finally {
            XMMap.createDefault().remove("key_psw");
        }
    }

    @Test
    public void tabExtraParsesTabAndSubTab() {
        // A null intent gives [0, 0]. "3.1" splits into tab 3 and sub-tab 1. A part that is not a
        // number, such as the x in "x.2", falls back to 0 while the other part is still read.
        assertEquals("[0, 0]", java.util.Arrays.toString(HomeActivity.Companion.parseTab(null)));
        assertEquals("[2, 0]", java.util.Arrays.toString(HomeActivity.Companion.parseTab(new Intent().putExtra("Tab", "2"))));
        assertEquals("[3, 1]", java.util.Arrays.toString(HomeActivity.Companion.parseTab(new Intent().putExtra("Tab", "3.1"))));
        assertEquals("[0, 2]", java.util.Arrays.toString(HomeActivity.Companion.parseTab(new Intent().putExtra("Tab", "x.2"))));
    }
}
