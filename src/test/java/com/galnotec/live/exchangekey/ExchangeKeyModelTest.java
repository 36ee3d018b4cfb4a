/*
 * Logs a user in on the test backend and fetches the redeem-code home data. With no codes issued,
 * both the entry and its red dot are off.
 */
package com.galnotec.live.exchangekey;

import static org.junit.Assert.assertFalse;


import com.galnotec.live.exchangekey.entry.ExchangeHomeBean;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.UserMarketApis;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The redeem-code entry on the "me" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ExchangeKeyModelTest {

    @Test
    public void aUserWithoutRedeemCodesDoesNotSeeTheEntry() throws Exception {
        // Registers the market endpoints on a backend that already has a logged-in user for this
        // device name.
        UserMarketApis.register(RoomTestBackend.loggedIn("exchange-device"));
        ExchangeHomeBean home = new ExchangeKeyModel().fetchHome().blockingFirst();
        assertFalse(home.isCanShow());
        assertFalse(home.isShowRed());
    }
}
