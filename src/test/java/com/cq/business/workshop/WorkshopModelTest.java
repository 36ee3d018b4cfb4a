/*
 * Drives the workshop upgrade badge through four states: no cars, cars without parts, parts enough
 * for each car's next level, and after one level-up has spent them. Each fetch is read with
 * blockingFirst, so every count reflects the backend's state at that moment.
 */
package com.cq.business.workshop;

import static org.junit.Assert.assertEquals;


import com.cq.business.car2.Car2Model;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.galnotec.live.app.TestApp;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Upgrade badge: counts the held cars whose next level the user's parts pay for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WorkshopModelTest {

    @Test
    public void badgeCountsAffordableUpgrades() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("workshop-tips-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        server.store().user(me).amount = 1000;
        GameBusinessApis shop = GameBusinessApis.register(server);
        shop.putCarForSale(81, "跑车", 90, new long[]{81, 30, 500});
        shop.putCarForSale(82, "越野车", 90, new long[]{82, 30, 500});
        // Level 0 of any car costs two 仙铁; no other level cost is set.
        shop.putCarLevelCost(0, new long[]{1230, 2});
        assertEquals(0, (int) WorkshopModel.INSTANCE.fetchCarUpTips().blockingFirst());

        Car2Model.INSTANCE.buyCar(81, 1).blockingFirst();
        Car2Model.INSTANCE.buyCar(82, 1).blockingFirst();
        assertEquals(0, (int) WorkshopModel.INSTANCE.fetchCarUpTips().blockingFirst());
        shop.putGoods(me, 1230, "仙铁", 2);
        // each car alone could be raised
        assertEquals(2, (int) WorkshopModel.INSTANCE.fetchCarUpTips().blockingFirst());

        // Levelling car 81 spends both 仙铁, so car 82 can no longer pay and the count drops to 0.
        WorkshopModel.INSTANCE.fetchCarLevelUp(81, 0).blockingFirst();
        assertEquals(0, (int) WorkshopModel.INSTANCE.fetchCarUpTips().blockingFirst());
    }
}
