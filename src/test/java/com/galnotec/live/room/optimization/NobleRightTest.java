/*
 * Checks how NobleRight reads and switches right 13 against a backend registered for a logged-in
 * test user. The first test shows that the right reads as 0 and can't be requested until the
 * backend grants it to the current user. It then writes 2 and 1 and reads each back through
 * resolveFlag and isRightOn. The second test grants the right up front and exercises
 * Barrage.toggle, whose known state is set by updateBarrage and cleared by resetBarrage.
 * resetBarrage runs before the first toggle and again at the end, so the static state does not
 * carry into other tests.
 */
package com.galnotec.live.room.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.view.View;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Noble rights read and switched through NobleRight against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NobleRightTest {

    @Test
    public void switchesTheBarrageRightAndReadsItBack() throws Exception {
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("noble-device"));
        // a right the user does not hold counts as unknown (0) and can't be switched
        assertEquals(0, NobleRight.getRightValue(13).blockingFirst());
        assertThrows(RuntimeException.class, () -> NobleRight.requestRight(13, 2).blockingFirst());
        // Grants right 13 to the id of the user the app currently holds, so the requests that
        // follow are accepted.
        apis.grantRight(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(), 13);

        NobleRight.requestRight(13, 2).blockingFirst();
        assertEquals(2, NobleRight.getRightValue(13).blockingFirst());
        // With value 2, resolveFlag returns false even though the default passed is true, so 2
        // reads as off; the next block shows 1 reading as on through isRightOn.
        assertEquals(false, NobleRight.resolveFlag((Integer) NobleRight.getRightValue(13).blockingFirst(), true));

        NobleRight.requestRight(13, 1).blockingFirst();
        assertEquals(true, NobleRight.isRightOn((Integer) NobleRight.getRightValue(13).blockingFirst()));
    }

    @Test
    public void theBarrageSwitchAsksForTheOppositeOfTheKnownState() throws Exception {
        AppSetup.routesAndAnalytics();
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("barrage-device"));
        apis.grantRight(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(), 13);
        // The decor view of a plain set-up activity is the view handed to toggle, giving it a view
        // attached to a window.
        View chatInput = Robolectric.buildActivity(Activity.class).setup().get().getWindow().getDecorView();
        NobleRight.resetBarrage();
        // an unknown state sends nothing and reports the default (on)
        assertEquals(true, NobleRight.Barrage.toggle(chatInput));

        // Sets the known state to 1 (on), so toggle asks for the opposite value, 2, and reports
        // false.
        NobleRight.getInstance().updateBarrage(13, 1);
        assertEquals(false, NobleRight.Barrage.toggle(chatInput));
        // The request completes asynchronously; the loop idles the main looper and sleeps 20 ms up
        // to 100 times, about 2 s in all, until the backend reports 2.
        for (int i = 0; i < 100 && (Integer) NobleRight.getRightValue(13).blockingFirst() != 2; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(2, NobleRight.getRightValue(13).blockingFirst());
        NobleRight.resetBarrage();
    }
}
