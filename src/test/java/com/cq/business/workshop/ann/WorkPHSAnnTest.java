/*
 * Checks the analytics events sent when tabs are switched in the workshop and in the car shop,
 * both hosted outside any room. Analytics are set up before the fragments exist. Each click is
 * followed by idling the main looper, so the event is recorded before it is checked.
 */
package com.cq.business.workshop.ann;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.business.car2.Car2Fragment;
import com.cq.business.workshop.R;
import com.cq.business.workshop.WorkshopFragment;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Workshop and car shop analytics: outside a room, switching tabs is reported as a page visit naming the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkPHSAnnTest {

    @Test
    public void tabSwitchesAreReported() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("workshop-ann-" + System.nanoTime());
        FragmentActivity workshop = AppSetup.hostFragment(new WorkshopFragment());
        workshop.findViewById(R.id.mMedalTabRb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The workshop event must match exactly, including the empty container and the leading
        // space in the page name; the full events list serves as the failure message.
        assertTrue(AppLog.events().toString(), AppLog.events().contains(
                "WorkshopVisit_click {\"Workshop_index_container\":\"\",\"Workshop_index_page\":\" 顶部勋章页面选择按钮\"}"));

        FragmentActivity shop = AppSetup.hostFragment(new Car2Fragment());
        shop.findViewById(com.cq.business.car2.R.id.btnQY).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The car shop check only looks for the tab name inside any event.
        assertTrue(AppLog.events().toString(), AppLog.events().stream().anyMatch(e -> e.contains("权益座驾页面按钮")));
        workshop.finish();
        shop.finish();
    }
}
