/*
 * Drives FUserTipsProxy.checkTip for two kinds of tip. For "MoneyXb" it fetches the logged-in
 * user's coin balance from the backend and stores it both in the value map and in FUser. For
 * "GuardV8Count" it republishes the value already in the map, and a value that is not a number
 * turns into 0.
 */
package com.cq.live.app;

import static org.junit.Assert.assertEquals;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** User tips: the coin balance fetched for the money tip; count tips republish what they hold, 0 when not a count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FUserTipsProxyTest {

    @Test
    public void moneyTipFetchesTheBalanceAndCountTipsRepublish() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("tips-device");
        // the same device user as the requests' token
        long userId = LoginModel.INSTANCE.loginAloneWithUser("tips-device", 1, "").blockingFirst().getUserId();
        // 1200 is set on the server's user record, so the fetched balance can only come from this
        // user.
        server.store().user(userId).amount = 1200;

        FUserTipsProxy.INSTANCE.checkTip("MoneyXb");
        // The balance arrives asynchronously as a Long, so the loop polls up to 50 times at 100 ms
        // until the map holds 1200.
        for (int i = 0; !Long.valueOf(1200).equals(FUserTipsProxy.INSTANCE.getValueMap().get("MoneyXb")) && i < 50; i++) {
            Thread.sleep(100);
        }
        assertEquals(1200L, FUserTipsProxy.INSTANCE.getValueMap().get("MoneyXb"));
        assertEquals(1200L, com.cq2.user.lib.FUser.INSTANCE.getMoney());

        FUserTipsProxy.INSTANCE.getValueMap().put("GuardV8Count", 3);
        FUserTipsProxy.INSTANCE.checkTip("GuardV8Count");
        // An Integer 3 stays 3, while the string "x" is replaced by the Integer 0 that the next
        // assertion compares against.
        assertEquals(3, FUserTipsProxy.INSTANCE.getValueMap().get("GuardV8Count"));
        FUserTipsProxy.INSTANCE.getValueMap().put("GuardV8Count", "x");
        FUserTipsProxy.INSTANCE.checkTip("GuardV8Count");
        assertEquals(0, FUserTipsProxy.INSTANCE.getValueMap().get("GuardV8Count"));
    }
}
