/*
 * Verifies that tapping the stall button outside a room records a "Pavilionvisit_click" analytics
 * event with an empty container field and a page field naming the button. AppLog's recorded events
 * are compared as strings after the main looper drains.
 */
package com.cq.business.treasure2.ann;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.applog.AppLog;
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

/** Personal store analytics: outside a room, the top buttons are reported as page visits under their own names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Treasure2HSAnnTest {

    @Test
    public void topButtonsAreReportedAsPageVisits() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("tre2-ann-" + System.nanoTime());
        Tre2Activity activity = Robolectric.buildActivity(Tre2Activity.class).setup().get();
        activity.findViewById(R.id.btnSpot).performClick();
        // Runs any work the click posted to the main thread before the events are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The events list is the failure message, so a mismatch prints every recorded event.
        assertTrue(AppLog.events().toString(), AppLog.events().contains(
                "Pavilionvisit_click {\"Pavilion_index_container\":\"\",\"Pavilion_index_page\":\"摆摊按钮\"}"));
        activity.finish();
    }
}
