/*
 * Logs in a streamer and then a fan against one backend, gives the fan 600 coins and buys option
 * 31 (30 days for 500 coins) for the streamer. The first purchase leaves a balance of 100 and 30
 * guard days. The second purchase, now short of coins, fails with NOT_ENOUGH_COINS and changes
 * neither value.
 */
package com.cq.business.guard.model;

import static org.junit.Assert.assertEquals;


import com.cq.library.http.okx.api.XiuExceptions;
import com.cq.library.json.JsonUtils;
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


/** Buying a guard: the option's coins are taken and the rest comes back; short of coins is code 552020, the pay view's cue for paying in money. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuardV8ModelTest {

    /**
     * Maps a successful emission to null and an error to the error itself, then returns the code
     * of a XiuExceptions, or 0 for success or for any other error.
     */
    private static int errorCode(io.reactivex.Observable<?> call) {
        Throwable e = call.map(r -> (Throwable) null).onErrorReturn(t -> t).blockingFirst();
        return e instanceof XiuExceptions ? ((XiuExceptions) e).getErrorCode() : 0;
    }

    private static Store.User me(BackendServer server) {
        return server.store().user(FUser.INSTANCE.getUserId());
    }

    @Test
    public void guardIsBoughtWithCoins() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("guard-star-" + System.nanoTime());
        Store.User star = me(server);
        // The second login switches the current user, so me(server) now returns the fan, who
        // becomes the buyer.
        RoomTestBackend.loggedIn("guard-fan-" + System.nanoTime());
        Store.User fan = me(server);
        fan.amount = 600;
        GameBusinessApis guards = GameBusinessApis.register(server);
        guards.putGuardGoods(31, 30, 500, 50);

        String answer = GuardV8Model.INSTANCE.buyGuard(star.userId, 31, 0, false, 0).blockingFirst();
        assertEquals(100L, JsonUtils.getLong(JsonUtils.getJSONObject(answer), "balance"));
        // 600 − 500 leaves 100, both in the answer's balance field and on the stored user.
        assertEquals(100L, fan.amount);
        assertEquals(30L, guards.guardDays(star.userId, fan.userId));

        assertEquals(GameBusinessApis.NOT_ENOUGH_COINS, errorCode(GuardV8Model.INSTANCE.buyGuard(star.userId, 31, 0, false, 0)));
        assertEquals(100L, fan.amount);
        assertEquals(30L, guards.guardDays(star.userId, fan.userId));
    }
}
