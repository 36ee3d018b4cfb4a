package com.galnotec.blacklist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

/** Blacklist: adding and removing a user on the server, kept per user on the device, and the list paged back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BlackListHelperTest {

    private static void await(AtomicInteger done, int count) throws InterruptedException {
        for (int i = 0; done.get() < count && i < 50; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, done.get());
    }

    @Test
    public void addListAndRemove() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("black-device");
        long other = LoginModel.INSTANCE.loginWithPassword("black_other", "pw", "", "").blockingFirst().getUserId();
        String self = String.valueOf(LoginModel.INSTANCE.loginWithPassword("black_self", "pw", "", "").blockingFirst().getUserId());

        BlackListHelper helper = BlackListHelper.getInstance();
        // the list refresh that the login starts lands first; one answered after the add would replace the set
        java.util.Set<String> beforeRefresh = helper.getBlackSet(self);
        AppSetup.waitFor(() -> helper.getBlackSet(self) != beforeRefresh);
        AtomicInteger done = new AtomicInteger();
        helper.addBlack(other, done::incrementAndGet);
        await(done, 1);
        assertTrue(helper.isBlacked(other));
        assertEquals(other, helper.fetchBlackList(1, 20).blockingFirst().getList().get(0).getUserId());

        helper.removeBlack(other, done::incrementAndGet);
        await(done, 2);
        assertFalse(helper.isBlacked(other));
        assertTrue(helper.fetchBlackList(1, 20).blockingFirst().getList().isEmpty());
    }

    @Test
    public void theRefreshedListIsSeenAfterAnEarlierLookup() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        RoomTestBackend.loggedIn("black-device-2");
        long other = LoginModel.INSTANCE.loginWithPassword("black_other2", "pw", "", "").blockingFirst().getUserId();
        String self = String.valueOf(LoginModel.INSTANCE.loginWithPassword("black_self2", "pw", "", "").blockingFirst().getUserId());
        BlackListHelper helper = BlackListHelper.getInstance();
        // the list refresh that the login starts lands first; one answered after the refresh below would replace the set
        java.util.Set<String> beforeRefresh = helper.getBlackSet(self);
        AppSetup.waitFor(() -> helper.getBlackSet(self) != beforeRefresh);
        assertFalse(helper.isBlacked(other));

        // the user was blacked on another device; the refresh brings the server's list
        XOk.get(UrlConstants.blackListRelation)
                .addXiu(XiuMap.login().add("type", "1").add("blackUserId", String.valueOf(other)))
                .asResponse(String.class).blockingFirst();
        helper.init();
        AppSetup.waitFor(() -> helper.isBlacked(other));
        assertTrue(helper.isBlacked(other));
    }
}
