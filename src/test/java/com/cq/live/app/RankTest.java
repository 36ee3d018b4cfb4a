/*
 * Checks how server switches shape Rank's shield config. With "rank.pk" on, only the PK section is
 * closed. Adding "rank.base" also closes the home rank, legion and room guard sections. Each check
 * uses a new Rank, and both switches are removed at the end.
 */
package com.cq.live.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Rank shield config: the server's switches close sections; "base" closes them all. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RankTest {

    /**
     * Subscribes to fetchShield, then polls up to 50 times, sleeping 100 ms and idling the main
     * looper each time, until the LiveData holds a value; returns null if none arrives.
     */
    private static Rank.Shield fetch(Rank rank) throws InterruptedException {
        rank.fetchShield().subscribe();
        for (int i = 0; rank.getShieldLiveData().getValue() == null && i < 50; i++) {
            Thread.sleep(100);
            // Idling the main looper lets any value posted to the LiveData reach it.
            ShadowLooper.idleMainLooper();
        }
        return rank.getShieldLiveData().getValue();
    }

    @Test
    public void switchesCloseSectionsAndBaseClosesAll() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("rank-device");
        server.store().switches.put("rank.pk", 1);
        Rank.Shield shield = fetch(new Rank());
        assertTrue(shield.getClosePk());
        assertFalse(shield.getCloseHomeRank());

        server.store().switches.put("rank.base", 1);
        shield = fetch(new Rank());
        assertTrue(shield.getCloseHomeRank() && shield.getCloseLegion() && shield.getCloseRoomGuard());
        server.store().switches.remove("rank.pk");
        server.store().switches.remove("rank.base");
    }
}
