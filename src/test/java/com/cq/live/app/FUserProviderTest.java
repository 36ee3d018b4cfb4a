/*
 * Logs in with a password against the test backend and checks that FUser holds the same user id,
 * token and login id as the server's session. It also checks that Xiu8Config.AppSecurity gives out
 * that same token and login id for request signing.
 */
package com.cq.live.app;

import static org.junit.Assert.assertEquals;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq2.user.lib.FUser;
import com.galnotec.Xiu8Config;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The user provider reached through the router (/App/FUserProvider) and the request security: the login the app holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FUserProviderTest {

    @Test
    public void tokenAndLoginIdAreThoseOfTheServerSession() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("provider-device");

        LoginUser user = LoginModel.INSTANCE.loginWithPassword("provider_user", "pw", "", "").blockingFirst();
        // Looking the server session up by FUser's token ties that token to the login: the
        // session's user id must equal the logged-in user's.
        Store.Session session = server.store().session(FUser.INSTANCE.getToken());
        assertEquals(user.getUserId(), session.userId);
        assertEquals(session.loginId, FUser.INSTANCE.getLoginId());
        assertEquals(user.getUserId(), FUser.INSTANCE.getUserId());
        // the request security signs with the same pair
        assertEquals(FUser.INSTANCE.getToken(), new Xiu8Config.AppSecurity().getToken());
        assertEquals(session.loginId, new Xiu8Config.AppSecurity().getLoginId());
    }
}
