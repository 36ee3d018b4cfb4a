/*
 * Calls Car2Model directly against a fresh logged-in backend with one car for sale. The sale list
 * must come back, and buying the listed price must spend coins and add days. The server's refusals
 * must surface as XiuExceptions codes for too few coins and too many days.
 */
package com.cq.business.car2;

import static org.junit.Assert.assertEquals;


import com.cq.library.http.okx.api.XiuExceptions;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The car shop: a listed car is bought with coins; no coins or too many days are refused with their codes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Car2ModelTest {

    /**
     * Reduces a call to an error code: blockingFirst waits for the outcome, and any result other
     * than a XiuExceptions error, success included, yields 0.
     */
    private static int errorCode(io.reactivex.Observable<?> call) {
        Throwable e = call.map(r -> (Throwable) null).onErrorReturn(t -> t).blockingFirst();
        return e instanceof XiuExceptions ? ((XiuExceptions) e).getErrorCode() : 0;
    }

    @Test
    public void buyCarDaysWithCoins() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("car2-" + System.nanoTime());
        GameBusinessApis shop = GameBusinessApis.register(server);
        shop.putCarForSale(77, "跑车", 60, new long[]{1, 30, 500});
        // the user the device logged in as
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.amount = 600;

        List<Car2KXBean> list = Car2Model.INSTANCE.fetchSaleList().blockingFirst();
        Car2KXBean car = list.get(0);
        assertEquals(77L, car.getCarId());
        assertEquals(1, car.getType());
        SaleBean price = car.getSaleList().get(0);

        Car2Model.INSTANCE.buyCar(price.getPriceId(), car.getType()).blockingFirst();
        // 600 − 500 leaves 100 coins, and car 77 now has 30 days.
        assertEquals(100L, me.amount);
        assertEquals(30L, shop.carDays(me.userId, 77));
        // The same price with type 2 and only 100 coins left must be refused with
        // NOT_ENOUGH_COINS.
        assertEquals(GameBusinessApis.NOT_ENOUGH_COINS, errorCode(Car2Model.INSTANCE.buyCar(price.getPriceId(), 2)));

        me.amount = 10_000;
        Car2Model.INSTANCE.buyCar(price.getPriceId(), 2).blockingFirst();
        // With 10,000 coins a second purchase lifts the car to 60 days; a third is refused with
        // CAR_MAX_DAYS and the days stay at 60.
        assertEquals(GameBusinessApis.CAR_MAX_DAYS, errorCode(Car2Model.INSTANCE.buyCar(price.getPriceId(), 2)));
        assertEquals(60L, shop.carDays(me.userId, 77));
    }
}
