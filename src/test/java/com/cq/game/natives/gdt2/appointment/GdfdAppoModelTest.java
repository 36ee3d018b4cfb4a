package com.cq.game.natives.gdt2.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Entry switches of the battle game: icons show per the server's switch of each business. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdAppoModelTest {

    /** The switches are the run's one server's: none set here is left to later tests. */
    @After
    public void clearSwitches() throws Exception {
        BackendServer.shared().store().switches.keySet().removeAll(java.util.Arrays.asList("FruitRank", "DemonsRank", "DemonsPact"));
    }

    @Test
    public void entrySwitchesFollowTheServer() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-enter-" + System.nanoTime());
        server.store().switches.put("FruitRank", 1);
        server.store().switches.put("DemonsRank", 0);

        GdfdEnterInfo info = GdfdAppoModel.INSTANCE.fetchEnterStates().blockingFirst();
        assertEquals(1, info.getFruitRank());
        assertEquals(0, info.getDemonsRank());
        // a business the server does not name stays closed
        assertEquals(0, info.getFruitDetail());
    }

    @Test
    public void aPactBindsACertifiedBroadcasterUntilItIsEnded() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-pact-" + System.nanoTime());
        server.store().switches.put("DemonsPact", 1);
        Store.User host = server.store().newUser();
        Throwable refused = GdfdAppoModel.INSTANCE.unbind(String.valueOf(host.userId)).map(i -> (Throwable) null)
                .onErrorReturn(e -> e).blockingFirst();
        assertTrue(refused != null); // not a certified broadcaster: no pact

        host.isBroad = 1;
        assertEquals(1, GdfdAppoModel.INSTANCE.unbind(String.valueOf(host.userId)).blockingFirst().getAction());
        kotlin.Pair<Boolean, GdfdAppoBindInfo> status = GdfdAppoModel.INSTANCE.fetchBindStatus().blockingFirst();
        assertTrue(status.getFirst());
        assertEquals(host.userId, status.getSecond().getBroadId());
        assertEquals(host.nickName, status.getSecond().getBroadName());

        GdfdAppoBindInfo ended = GdfdAppoModel.INSTANCE.unbind("0").blockingFirst();
        assertEquals(host.nickName, ended.getBroadName());
        assertEquals(0L, GdfdAppoModel.INSTANCE.fetchBindStatus().blockingFirst().getSecond().getBroadId());
    }
}
