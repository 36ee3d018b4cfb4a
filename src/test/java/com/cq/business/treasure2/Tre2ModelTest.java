package com.cq.business.treasure2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.galnotec.live.app.TestApp;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.Pair;

/** The personal store: a stall listing is published, listed, exchanged by another user and taken down. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Tre2ModelTest {

    private static Throwable error(io.reactivex.Observable<?> call) {
        return call.map(r -> (Throwable) null).onErrorReturn(e -> e).blockingFirst();
    }

    @Test
    public void publishListExchangeAndRemove() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tre2-seller-" + System.nanoTime());
        GameBusinessApis store = GameBusinessApis.register(server);
        // 30 of goods 1230 for 3 of goods 5: three exchanges of 10 for 1
        Tre2Model.INSTANCE.addExchange(2, 0L, new Pair<>(1230, 30), new Pair<>(5, 3), "0", 0).blockingFirst();

        Tre2ParentBean page = Tre2Model.INSTANCE.getPersonalList(1).blockingFirst();
        assertTrue(page.noMorePage(1));
        Tre2Bean item = page.getList().get(0);
        assertEquals(10, item.getOutGoodsNum());
        assertEquals(3, item.getBalance());
        // the seller cannot take their own listing
        assertTrue(error(Tre2Model.INSTANCE.exchange(item.getRowguid(), 1)) != null);

        RoomTestBackend.loggedIn("tre2-buyer-" + System.nanoTime());
        long buyer = FUser.INSTANCE.getUserId();
        // goods 5 pays for the exchanges: one short of three
        store.putGoods(buyer, 5, "玫瑰", 2);
        assertTrue(error(Tre2Model.INSTANCE.exchange(item.getRowguid(), 3)) != null);
        assertEquals(1, Tre2Model.INSTANCE.exchange(item.getRowguid(), 2).blockingFirst().getBalance());
        assertEquals(20L, store.goods(buyer, 1230));
        assertEquals(0L, store.goods(buyer, 5));
        assertTrue(error(Tre2Model.INSTANCE.exchange(item.getRowguid(), 2)) != null);
        // only the owner takes a listing down
        assertTrue(error(Tre2Model.INSTANCE.removeItem(item.getRowguid())) != null);
    }
}
