/*
 * Logs in through LoginModel against the test backend and checks that AppLog's user unique id
 * becomes the logged-in user's id as a string. The id is reset to "stale" before each step, so
 * each match shows that the step itself set it: first the login, then startSession.
 */
package com.cq.lib.huoshan;

import static org.junit.Assert.assertEquals;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq2.user.lib.FUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Analytics profile: a login and each session start (splash) report the logged-in user's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HsSDKTest {

    @Test
    public void theSessionCarriesTheLoggedInUser() throws Exception {
        // Registers routes and analytics before anything reports through them.
        AppSetup.routesAndAnalytics();
        AppLog.setUserUniqueID("stale");
        RoomTestBackend.loggedIn("hs-user");
        // logging in reports the profile (AbLoginDispatcher.onUserReady)
        LoginModel.INSTANCE.loginAloneWithUser("hs-user", 1, "").blockingFirst();
        assertEquals(String.valueOf(FUser.INSTANCE.getUserId()), AppLog.getUserUniqueID());
        AppLog.setUserUniqueID("stale");
        HsSDK.INSTANCE.startSession();
        assertEquals(String.valueOf(FUser.INSTANCE.getUserId()), AppLog.getUserUniqueID());
    }
}
