package com.galnotec.blacklist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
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
        LoginModel.INSTANCE.loginWithPassword("black_self", "pw", "", "").blockingFirst();

        BlackListHelper helper = BlackListHelper.getInstance();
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
}
