/*
 * Starts DynamicWrapperActivity with index "1" for a logged-in user. It checks that the hosted
 * FindFragment's pager shows page 1 and that the tab bar's start padding equals 50 dp in pixels.
 * The controller is always taken through pause, stop and destroy, even when an assertion fails.
 */
package com.galnotec.dynamic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.find.FindFragment;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Discover wrapper: hosts the story page on the tab its extra asks for, with room for the back icon. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DynamicWrapperActivityTest {

    @Test
    public void opensTheAskedTabBesideTheBackIcon() throws Exception {
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("discover-" + System.nanoTime());
        // The index extra is passed as a string; the page 1 asserted below comes from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicWrapperActivity.class).putExtra("index", "1");
        ActivityController<DynamicWrapperActivity> controller = Robolectric.buildActivity(DynamicWrapperActivity.class, intent).setup();
        DynamicWrapperActivity activity = controller.get();
        // Runs posted main-thread work so the pager has switched pages before the check.
        ShadowLooper.idleMainLooper();
        try {
            FindFragment find = (FindFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mFindFragment);
            assertEquals(1, find.viewPager.getCurrentItem());
            View tabs = (View) activity.findViewById(R.id.home_indicator).getParent();
            // 50 dp in pixels: at density 1.0 this is 50, at 2.0 it is 100.
            assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), tabs.getPaddingStart());
        } finally {
            controller.pause().stop().destroy(); // stops the story badge poll
        }
    }
}
