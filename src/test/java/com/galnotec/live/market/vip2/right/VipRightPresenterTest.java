/*
 * Tests VipRightPresenter against a fake screen that records each switch call as text. The
 * presenter is attached to the screen and loads the rights from the test backend, where only right
 * 16 was granted, and it reports both switches. The test then turns right 16 off and waits for the
 * server to hold 2. It turns right 11 on, which the server refuses, and checks that the presenter
 * keeps the new stealth state.
 */
package com.galnotec.live.market.vip2.right;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.optimization.NobleRight;
import com.rensano.backend.UserMarketApis;
import com.galnotec.live.app.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The mystery-man (right 16) and stealth (right 11) switches of the privacy privileges screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VipRightPresenterTest {

    /**
     * Fake view whose lifecycle is RESUMED from construction; each switch call is logged in calls
     * as, for example, "mystery true" or "stealth false".
     */
    static class Screen implements IVipRight {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> calls = new ArrayList<>();

        Screen() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() { return lifecycle; }
        public void setMysteryChecked(boolean isChecked) { calls.add("mystery " + isChecked); }
        public void setStealthChecked(boolean isChecked) { calls.add("stealth " + isChecked); }
    }

    /**
     * Does not wait on a condition: it runs the main looper and sleeps 20 ms a fixed 50 times,
     * about one second, so a refused request has time to return before values are read.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTheRightsAndSwitchesWithoutRollback() throws Exception {
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("vip-right-device"));
        apis.grantRight(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(), 16);
        Screen screen = new Screen();
        VipRightPresenter presenter = new VipRightPresenter();
        presenter.onAttach(screen);

        presenter.loadNobleRights();
        // The load tells the screen two things, one for each switch, in the order mystery then
        // stealth.
        waitFor(() -> screen.calls.size() == 2);
        assertEquals("[mystery true, stealth false]", screen.calls.toString());
        assertTrue(presenter.hasMysteryRight());
        assertFalse(presenter.hasStealthRight());

        presenter.updateMysteryRight(false);
        waitFor(() -> (int) NobleRight.getRightValue(16).blockingFirst() == 2);
        assertEquals(2, (int) NobleRight.getRightValue(16).blockingFirst());

        // the user does not hold right 11: the server refuses, the switch keeps its new state
        presenter.updateStealthRight(true);
        settle();
        // Right 11 still reads 0 on the server after the refused request.
        assertEquals(0, (int) NobleRight.getRightValue(11).blockingFirst());
        // There is no rollback: stealthState stays 1 even though the server refused.
        assertEquals(1, (int) presenter.stealthState);
    }
}
