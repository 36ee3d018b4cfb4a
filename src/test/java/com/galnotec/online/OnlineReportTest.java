package com.galnotec.online;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Online presence: after login the app reports itself online, then keeps reporting whether it is in the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OnlineReportTest {

    @Test
    public void loginReportThenPeriodicBackgroundReports() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("online-device");

        Robolectric.buildActivity(FragmentActivity.class).setup();

        OnlineReport.INSTANCE.scheduleLoginRunnable();
        // auth/login/online and type 1 first; the periodic report follows after a second, as type
        // 2 while an activity of the app is in the foreground.
        long end = System.currentTimeMillis() + 8000;
        while (!server.store().online.containsValue("2") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(server.store().online.toString(), server.store().online.containsValue("2"));
        // A new login clears the running reports (an empty token sends nothing).
        OnlineReport.INSTANCE.reportNewLogin("", "1");
    }
}
