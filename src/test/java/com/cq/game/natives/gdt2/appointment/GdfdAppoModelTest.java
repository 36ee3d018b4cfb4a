package com.cq.game.natives.gdt2.appointment;

import static org.junit.Assert.assertEquals;


import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Entry switches of the battle game: icons show per the server's switch of each business. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdAppoModelTest {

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
}
