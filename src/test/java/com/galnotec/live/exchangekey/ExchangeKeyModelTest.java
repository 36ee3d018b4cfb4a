package com.galnotec.live.exchangekey;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.galnotec.live.exchangekey.entry.ExchangeHomeBean;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The redeem-code entry on the "me" screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExchangeKeyModelTest {

    @Test
    public void aFailedHomeRequestHidesTheEntry() throws Exception {
        // The stand-in does not serve system/exchange home, so the request fails.
        RoomTestBackend.loggedIn("exchange-device");
        ExchangeHomeBean home = new ExchangeKeyModel().fetchHome().blockingFirst();
        assertFalse(home.isCanShow());
        assertFalse(home.isShowRed());
    }
}
