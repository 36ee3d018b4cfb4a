/*
 * Checks the profile data tab as a logged-in viewer sees it for a different user. The test seeds
 * one medal for that user through the backend and builds a UserBean marked as not a broadcaster.
 * It attaches UserDataFragment to a bare activity and polls until the medal count text arrives
 * from the server. It then checks the medal list, the car section's empty text and the hidden gift
 * section.
 */
package com.galnotec.live.user.userpage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.commonbean.UserBean;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/** Profile data tab: another user's medals come from the server; empty sections speak of that user; the gift section is for broadcasters only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UserDataFragmentTest {

    /**
     * Local poll of at most 200 rounds, each draining the main looper and then sleeping 20 ms, so
     * about four seconds. On timeout it returns quietly and leaves the following assertion to
     * report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void showsAnotherUsersMedalsAndTheirEmptySections() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("data-viewer-" + System.nanoTime());
        Store.User other = server.store().newUser();
        // Seeds exactly one medal for the other user, so the count text should read 1 and the list
        // should hold one entry.
        GameBusinessApis.register(server).putMedal(other.userId, 71, "元老", 30);
        UserBean bean = new UserBean();
        bean.setUserId(other.userId);
        // An isBroad of 0 is why the gift section is expected to be GONE.
        bean.setIsBroad(0);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        UserDataFragment fragment = UserDataFragment.newInstance(bean);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Medals load after the fragment is attached, so the test waits for the digit 1 to appear
        // in the count text.
        waitFor(() -> fragment.medalItem.contentView.getText().toString().contains("1"));
        assertEquals("（累计获得1枚勋章)", fragment.medalItem.contentView.getText().toString());
        assertEquals(1, fragment.medalItem.adapter.getData().size());
        assertEquals("元老", fragment.medalItem.adapter.getData().get(0).getName());
        assertEquals("这位客官暂无可用座驾~", fragment.carItem.getEmptyView().getText().toString());
        assertEquals(View.GONE, fragment.giftItem.getVisibility());
        // Tears the activity down, so its fragment stops work before the next test.
        controller.pause().stop().destroy();
    }
}
