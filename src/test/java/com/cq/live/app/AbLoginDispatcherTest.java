/*
 * Logs two accounts in one after the other against the test backend. It then waits until the
 * backend records the switch: the first user's online state set to "3" and an IM socket opened for
 * the second user with no room.
 */
package com.cq.live.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Login lifecycle hooks: switching accounts reports the old one gone and links IM for the new one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AbLoginDispatcherTest {

    @Test
    public void accountSwitchReportsTheOldLoginAndConnectsImForTheNew() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("switch-device");

        // blockingFirst waits for the login's first emission, so each user id is known before the
        // next login starts.
        long first = LoginModel.INSTANCE.loginWithPassword("switch_a", "pw", "", "").blockingFirst().getUserId();
        long second = LoginModel.INSTANCE.loginWithPassword("switch_b", "pw", "", "").blockingFirst().getUserId();
        // The exact call line the backend records when the IM socket opens; room=null because no
        // room has been joined.
        String imOpen = "SOCKET open user=" + second + " room=null";
        // Polls every 100 ms, at most 50 times (about five seconds), until both effects are seen;
        // the assertions below then show which one failed.
        for (int i = 0; !("3".equals(server.store().online.get(first)) && server.store().calls().contains(imOpen)) && i < 50; i++) {
            Thread.sleep(100);
        }
        assertEquals("3", server.store().online.get(first));
        assertTrue(server.store().calls().contains(imOpen));
    }
}
