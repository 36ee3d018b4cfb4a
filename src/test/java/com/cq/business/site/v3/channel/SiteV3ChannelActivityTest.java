package com.cq.business.site.v3.channel;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.business.AppSetup;
import com.cq.business.site.v3.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My rooms: the "followed" tab lists the rooms of the users one follows, live first; an off-air one opens the user page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SiteV3ChannelActivityTest {

    @Test
    public void followedTabListsRoomsAndOpensTheUserPage() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "channel-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        GameBusinessApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        Store.User off = server.store().newUser();
        Store.User live = server.store().newUser();
        server.store().roomOf(live).liveState = 1;
        me.following.add(off.userId);
        me.following.add(live.userId);

        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        SiteV3ChannelActivity.Companion.launch(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<SiteV3ChannelActivity> controller = Robolectric.buildActivity(SiteV3ChannelActivity.class, started).setup().visible();
        SiteV3ChannelActivity activity = controller.get();
        try {
            ViewPager2 pager = activity.findViewById(R.id.home_viewpager);
            pager.setCurrentItem(2, false);
            RecyclerView[] list = new RecyclerView[1];
            waitFor(() -> {
                SiteV3ChannelFragment f = (SiteV3ChannelFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
                list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.user_channel_content_rlv);
                return list[0] != null && list[0].getAdapter().getItemCount() == 2;
            });
            RecyclerView rv = list[0];
            assertEquals(2, rv.getAdapter().getItemCount());
            assertEquals(live.nickName, ((TextView) AppSetup.row(rv, 0).findViewById(R.id.user_channel_nick)).getText().toString());
            assertEquals(off.nickName, ((TextView) AppSetup.row(rv, 1).findViewById(R.id.user_channel_nick)).getText().toString());

            AppSetup.row(rv, 1).performClick();
            Intent userPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(String.valueOf(userPage), userPage != null && String.valueOf(userPage.getExtras()).contains(String.valueOf(off.userId)));
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
