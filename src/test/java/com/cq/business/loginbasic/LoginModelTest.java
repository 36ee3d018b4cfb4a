/*
 * Exercises LoginModel's password login and TokenV3Model's token refresh against the test backend.
 * setUp registers routes and analytics and keeps the logged-in backend in the server field. The
 * tests then compare the client's saved token, user and login history with the sessions and users
 * in the server's store. The refresh test expires the token and reads it back to trigger a
 * refresh. It then empties the store's refresh map so that the next refresh is refused.
 */
package com.cq.business.loginbasic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.business.loginbasic.login.TokenV3Model;
import com.cq.library.http.okx.api.XiuExceptions;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.maccount.bean.LoginHistoryInfo;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.db.XDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Password login saves token, user and history; the token store refreshes near expiry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginModelTest {

    /**
     * Shared by both tests through setUp; its store is the server-side view the client state is
     * checked against.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics();
        server = RoomTestBackend.loggedIn("login-" + System.nanoTime());
    }

    @Test
    public void passwordLoginSendsMd5AndKeepsTheSession() throws Exception {
        String name = "name" + System.nanoTime();
        LoginUser me = LoginModel.INSTANCE.loginWithPassword(name, "secret", "", "").blockingFirst();
        Store.User stored = server.store().userFor("user:" + name);
        assertEquals(stored.userId, me.getUserId());
        // The store keeps the digest exactly as the client sent it; lowering it makes the check
        // independent of hex letter case.
        assertEquals("5eb65d433a752f20d1da4eb86c784c8a", stored.passwordMd5.toLowerCase());
        assertTrue(LoginModel.isLoggedIn());
        // The client's saved token must resolve to a live server session for the same user.
        assertEquals(stored.userId, server.store().session(LoginModel.getLoginToken().getToken()).userId);
        LoginHistoryInfo history = XDb.getLoginHistoryInfoDao().load(stored.userId);
        // The history row is keyed by user id, and 5 is the type this password login is expected
        // to record, with the login name as its object.
        assertEquals(5, history.getLoginType());
        assertEquals(name, history.getLoginObj());

        try {
            LoginModel.INSTANCE.loginWithPassword(name, "wrong", "", "").blockingFirst();
            throw new AssertionError("wrong password accepted");
        } catch (RuntimeException e) {
            // A blocking RxJava call may wrap the failure in a RuntimeException, so the cause is
            // unwrapped when present; otherwise the exception itself is cast to XiuExceptions.
            Throwable t = e.getCause() != null ? e.getCause() : e;
            assertEquals(ApiError.WRONG_PASSWORD, ((XiuExceptions) t).getErrorCode());
        }

        LoginModel.logout();
        assertFalse(LoginModel.isLoggedIn());
    }

    @Test
    public void tokenIsRefreshedOnlyNearExpiry() throws Exception {
        LoginModel.INSTANCE.loginWithPassword("refresh" + System.nanoTime(), "pw", "", "").blockingFirst();
        TokenV3Model tokens = new TokenV3Model();
        String first = tokens.getLoginToken().getToken();
        // Right after login the token is not near expiry, so getTokenOrFallback returns the stored
        // token without refreshing.
        assertEquals(first, tokens.getTokenOrFallback());

        tokens.expireToken();
        String fresh = tokens.getTokenOrFallback();
        assertNotEquals(first, fresh);
        // The refresh retires the old session on the server and opens a new one.
        assertTrue(server.store().session(first) == null && server.store().session(fresh) != null);
        // A new TokenV3Model reads the refreshed token, so the refresh was persisted rather than
        // held only in this instance.
        assertEquals(fresh, new TokenV3Model().getLoginToken().getToken());

        // a refresh the server refuses gives the out-token and keeps the stored one
        server.store().byRefresh.clear();
        // Expiring again forces another refresh, which now finds no refresh entry on the server.
        tokens.expireToken();
        assertEquals("AndroidOutToken", tokens.getTokenOrFallback());
        assertEquals(fresh, tokens.getLoginToken().getToken());
    }
}
