/*
 * Checks the Achieve entry of FUser's tip map against the backend's level data. tipAfterCheck
 * clears the entry, asks for it to be checked again, and idles the main looper until a value
 * appears. One user goes from level 0, to level 5 with nothing claimed, to reward 1 claimed, and
 * the tip reads 0, then 1, then 0.
 */
package com.galnotec.social.achieve.v2.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cq.business.AppSetup;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;

/** The achievement tip: the user tips ask the level info, which says whether a reward waits. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AchieveModelTest {

    private static Object tipAfterCheck() throws InterruptedException {
        Map<String, Object> values = FUser.INSTANCE.getUserTips().getValueMap();
        // Removing the old value first lets the loop tell a fresh answer from the previous one. If
        // nothing arrives within 200 rounds, about 4 s, the method returns null.
        values.remove("Achieve");
        FUser.INSTANCE.getUserTips().checkTip("Achieve");
        for (int i = 0; i < 200 && !values.containsKey("Achieve"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return values.get("Achieve");
    }

    @Test
    public void theTipShowsWhileAReachedRewardIsUnclaimed() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        String device = "tipped-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);

        assertEquals(0, tipAfterCheck()); // level 0: nothing to claim
        me.level = 5;
        // Level 5 reaches reward 1, which is not claimed yet, so the tip turns on.
        assertEquals(1, tipAfterCheck());
        apis.claimed.put(me.userId, new LinkedHashSet<>(Arrays.asList(1)));
        assertEquals(0, tipAfterCheck());
    }
}
