/*
 * Builds a HomeNavigationBar on the application context, with no activity. It fills the bar for a
 * signed-in user and then for a guest, and compares the labels and the badge points that exist. It
 * then records the indices the checked-item listener reports for repeated, clicked and
 * out-of-range checks.
 */
package com.galnotec.live.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Bottom navigation bar: its items by guest state (the plugin is ready on this channel) and item checks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeNavigationBarTest {

    @Before
    public void router() {
        AppSetup.routesAndAnalytics(); // as WboApplication does
    }

    /**
     * Joins the item labels with single spaces and trims the trailing one.
     */
    private static String labels(HomeNavigationBar bar) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bar.getChildCount(); i++) {
            sb.append(((HomeNavigationBar.NavigationItem) bar.getChildAt(i)).getLabel()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void itemsByGuestStateAndCheckedIndex() {
        HomeNavigationBar bar = new HomeNavigationBar(RuntimeEnvironment.getApplication(), null);
        bar.addNavigationItems(false);
        assertEquals("直播 荣誉 地盘 我的", labels(bar));
        assertNotNull(bar.getSitePoint());

        // Calling it again replaces the items. For a guest the site item is gone, so its point is
        // null.
        bar.addNavigationItems(true);
        assertEquals("直播 荣誉 我的", labels(bar));
        assertNull(bar.getSitePoint());
        assertNotNull(bar.getPersonalPoint());

        List<Integer> checked = new ArrayList<>();
        // The listener is a Kotlin function returning Unit, so the Java lambda must return
        // Unit.INSTANCE.
        bar.setOnItemCheckedListener(index -> {
            checked.add(index);
            return kotlin.Unit.INSTANCE;
        });
        bar.checkItemAt(2);
        bar.checkItemAt(2);   // already checked: no second report
        bar.getChildAt(0).performClick();
        bar.checkItemAt(7);   // past the last item: nothing
        // Only two reports arrive: 2 from the first check and 0 from the click.
        assertEquals("[2, 0]", checked.toString());
    }
}
