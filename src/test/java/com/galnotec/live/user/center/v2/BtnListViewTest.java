package com.galnotec.live.user.center.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginUser;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Function list: live entries hidden while the plugin is ready; a guest is sent to login, a member to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BtnListViewTest {

    private static String opened(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        String name = next.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    @Test
    public void showsEntriesByRoleAndGatesGuests() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (FApp, FUser)
        BackendServer server = RoomTestBackend.loggedIn("lister-" + System.nanoTime());
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        me.isBroad = 1;
        LoginUser broadcaster = UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        Application app = RuntimeEnvironment.getApplication();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BtnListView list = new BtnListView(activity, null);
        activity.setContentView(list);
        list.updateItemVisibility(broadcaster); // this build's plugin (abroad channel) is ready: no live entries
        assertEquals(View.GONE, list.findViewById(R.id.startBroadcasting).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.broadCenter).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.tradeUnionCenter).getVisibility());

        list.findViewById(R.id.accountSwitching).performClick();
        assertEquals("RelationManageActivity", opened(app));
        list.findViewById(R.id.personalCenterAbout).performClick();
        assertEquals("AboutAcitvity", opened(app));

        me.role = Store.ROLE_GUEST; // a guest taps the same entry: the login screen comes instead
        UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        Thread.sleep(600); // an entry drops a second tap within half a second
        list.findViewById(R.id.accountSwitching).performClick();
        assertEquals("LoginByAbroadActivity", opened(app));
    }

    @After
    public void dropTheGuest() {
        UserModel.INSTANCE.setCachedUser(null); // a cached guest is never fetched again
    }
}
