/*
 * Tests RelationAccountModel's account linking against the test backend. Two users log in one
 * after the other on the same store, so the second, main, becomes the current user. The first
 * user's session token is found by scanning the store and passed to addRelation. The list is read
 * before and after linking. Then two bad links, one with main's own token and one with an unknown
 * token, must each fail with a distinct nonzero code.
 */
package com.cq.business.loginbasic.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.library.http.okx.api.XiuExceptions;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Linked accounts: a second account is linked by its login token, then listed with the current one first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RelationAccountModelTest {

    /**
     * Scans every session in the store and returns the token of the first one belonging to the
     * user; a user with no session fails the test.
     */
    private static String tokenOf(BackendServer server, long userId) {
        for (Store.Session s : server.store().byToken.values()) {
            if (s.userId == userId) return s.token;
        }
        throw new AssertionError("no session");
    }

    @Test
    public void linksASecondAccountAndListsBothWithTheirFlags() throws Exception {
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("second-" + run);
        long second = server.store().userFor("alone:second-" + run).userId;
        // Logging in a second time makes main the current user while reusing the same server
        // store.
        RoomTestBackend.loggedIn("main-" + run);
        long main = server.store().userFor("alone:main-" + run).userId;

        // With nothing linked, the list holds only the current user, flagged both as logged in and
        // as the last row.
        List<AccountManageListBean> alone = RelationAccountModel.getRelationAccountList().blockingFirst().getList();
        assertEquals(1, alone.size());
        assertTrue(alone.get(0).isLogin() && alone.get(0).isEnd());

        RelationAccountModel.addRelation(tokenOf(server, second), 0).blockingFirst();
        AccountUserRelevanceBean bean = RelationAccountModel.getRelationAccountList().blockingFirst();
        List<AccountManageListBean> list = bean.getList();
        assertEquals(2, list.size());
        // The current user is listed first, and only the last row carries the end flag.
        assertEquals(main, list.get(0).getUserId());
        assertTrue(list.get(0).isLogin() && !list.get(0).isEnd());
        assertEquals(second, list.get(1).getUserId());
        assertTrue(!list.get(1).isLogin() && list.get(1).isEnd());

        // linking oneself or a dead token fails with the server's code
        int[] codes = new int[2];
        String[] bad = {tokenOf(server, main), "dead-token"};
        for (int i = 0; i < 2; i++) {
            try {
                RelationAccountModel.addRelation(bad[i], 0).blockingFirst();
            } catch (RuntimeException e) {
                Throwable t = e.getCause() != null ? e.getCause() : e;
                // A failure that is not an XiuExceptions records -1, while a call that does not
                // throw leaves 0, which the final check rejects.
                codes[i] = t instanceof XiuExceptions ? ((XiuExceptions) t).getErrorCode() : -1;
            }
        }
        // Both calls must have failed with a nonzero code, and with different codes, so the two
        // cases are told apart.
        assertFalse(codes[0] == 0 || codes[1] == 0 || codes[0] == codes[1]);
    }
}
