/*
 * Opens SiteV3ChannelActivity against an in-process backend, drives its tabs with simulated finger
 * taps and reads the rows of the chosen tab's SiteV3ChannelFragment. Tab fragments are found by
 * the tags "f0", "f1" and "f2", which follow the tab positions. Each list is polled with waitFor
 * until its adapter holds the expected rows. One test checks the followed tab's order, follow date
 * and click into a user page. The other first buys a guard and adds a vice-admin role, then checks
 * the guard and manage tabs and the back arrow. Both tear the activity down in finally, so a
 * failed assert does not leave it alive.
 */
package com.cq.business.site.v3.channel;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.guard.model.GuardV8Model;
import com.cq.business.site.v3.R;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.app.PhoneScreen;
import com.google.android.material.tabs.TabLayout;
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

/** My rooms: the "followed" tab, opened by finger, lists the rooms of the users one follows, live first, with when each was followed; an off-air one opens the user page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SiteV3ChannelActivityTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void followedTabListsRoomsAndOpensTheUserPage() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "channel-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        GameBusinessApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        Store.User off = server.store().newUser();
        Store.User live = server.store().newUser();
        // Only the second followed user is put on air, so the list order shows that live rooms
        // come first.
        server.store().roomOf(live).liveState = 1;
        me.following.add(off.userId);
        me.following.add(live.userId);

        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // launch starts the page from the home activity. The intent it recorded is used below to
        // build the real activity, so any launch extras reach it.
        SiteV3ChannelActivity.Companion.launch(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        // visible() attaches the window, which the layout and taps need.
        ActivityController<SiteV3ChannelActivity> controller = Robolectric.buildActivity(SiteV3ChannelActivity.class, started).setup().visible();
        SiteV3ChannelActivity activity = controller.get();
        try {
            TabLayout tabs = activity.findViewById(R.id.home_indicator);
            // Tab index 2 is the followed tab. PhoneScreen taps it through the window, so the real
            // touch path runs.
            PhoneScreen.tap(activity.getWindow().getDecorView(), tabs.getTabAt(2).view);
            // A one-element array lets the polling lambda hand back the list it found.
            RecyclerView[] list = new RecyclerView[1];
            waitFor(() -> {
                SiteV3ChannelFragment f = (SiteV3ChannelFragment) activity.getSupportFragmentManager().findFragmentByTag("f2");
                // The fragment or its view may not exist yet; null keeps waitFor polling.
                list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.user_channel_content_rlv);
                return list[0] != null && list[0].getAdapter().getItemCount() == 2;
            });
            RecyclerView rv = list[0];
            assertEquals(2, rv.getAdapter().getItemCount());
            // The live user is in row 0 even though that user was followed after the off-air one.
            assertEquals(live.nickName, ((TextView) AppSetup.row(rv, 0).findViewById(R.id.user_channel_nick)).getText().toString());
            assertEquals(off.nickName, ((TextView) AppSetup.row(rv, 1).findViewById(R.id.user_channel_nick)).getText().toString());
            // Today's date in the same yyyy-MM-dd format, since the follow was stored during this
            // run.
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            assertEquals("关注时间: " + today, ((TextView) AppSetup.row(rv, 1).findViewById(R.id.user_channel_remark)).getText().toString());

            AppSetup.row(rv, 1).performClick();
            // The row click starts the user page from the application context, so its intent is
            // read from the application's shadow. Its extras must hold the off-air user's id.
            Intent userPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(String.valueOf(userPage), userPage != null && String.valueOf(userPage.getExtras()).contains(String.valueOf(off.userId)));
        } finally {
            // Always walks the activity through pause, stop and destroy, even when an assert
            // failed.
            controller.pause().stop().destroy();
        }
    }

    /** The tabs show below the status bar; a finger on 我的守护 lists the broadcaster one guards, with the coins spent and the guard's end; on 我的管理 the room one is a vice admin of, with its mark; the back arrow closes the page. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void guardedAndManagedTabsListTheirRooms() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "channel-guard-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        GameBusinessApis game = GameBusinessApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        me.amount = 600;
        Store.User star = server.store().newUser();
        Store.User managed = server.store().newUser();
        server.store().roomOf(managed).vices.add(me.userId);
        game.putGuardGoods(35, 30, 500, 50);
        // Buys the guard through the app's own model against the backend and blocks until it
        // answers, so the guard tab has a record to list.
        GuardV8Model.INSTANCE.buyGuard(star.userId, 35, server.store().roomOf(star).roomId, false, 0).blockingFirst();
        // The expected end is now plus 30 days of 24*3600*1000 ms, in the row's date format.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));

        ActivityController<SiteV3ChannelActivity> controller = Robolectric.buildActivity(SiteV3ChannelActivity.class).setup().visible();
        SiteV3ChannelActivity activity = controller.get();
        try {
            View window = activity.getWindow().getDecorView();
            TabLayout tabs = activity.findViewById(R.id.home_indicator);
            PhoneScreen.layOut(window);
            int[] at = new int[2];
            tabs.getLocationInWindow(at);
            // getLocationInWindow stores x in at[0] and y in at[1]; y must be at least the status
            // bar height.
            assertTrue(at[1] >= AppExtKt.getStatusBarHeight(activity)); // the tabs show below the status bar
            // Tab 1 is the guard tab, whose fragment is tagged "f1".
            PhoneScreen.tap(window, tabs.getTabAt(1).view);
            RecyclerView guarded = shownList(activity, "f1", window);
            PhoneScreen.show(activity, "channel-guarded");
            assertEquals(star.nickName, ((TextView) AppSetup.row(guarded, 0).findViewById(R.id.user_channel_nick)).getText().toString());
            assertEquals("亲密度500    到期时间: " + end, ((TextView) AppSetup.row(guarded, 0).findViewById(R.id.user_channel_remark)).getText().toString());

            PhoneScreen.tap(window, tabs.getTabAt(0).view);
            RecyclerView manage = shownList(activity, "f0", window);
            assertEquals(managed.nickName, ((TextView) AppSetup.row(manage, 0).findViewById(R.id.user_channel_nick)).getText().toString());
            // The manager mark counts as shown when the row's image has a drawable.
            assertTrue(((ImageView) AppSetup.row(manage, 0).findViewById(R.id.user_channel_manager)).getDrawable() != null);

            // The back arrow is the toolbar's left icon; tapping it finishes the page.
            PhoneScreen.tap(window, ((Xiu8ToolBar) activity.findViewById(R.id.mXiu8ToolBar)).leftIconView);
            assertTrue(activity.isFinishing());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** The list of the tab's page once it has its one row, laid out on the phone's screen. */
    private static RecyclerView shownList(SiteV3ChannelActivity activity, String tag, View window) throws Exception {
        RecyclerView[] list = new RecyclerView[1];
        waitFor(() -> {
            SiteV3ChannelFragment f = (SiteV3ChannelFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.user_channel_content_rlv);
            // Counts the adapter's data entries rather than its items, so any header or footer
            // items the adapter adds are not counted.
            return list[0] != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().size() == 1;
        });
        // Lays out again after the data arrive, so onScreen sees the final row positions.
        PhoneScreen.layOut(window);
        assertTrue(PhoneScreen.onScreen(list[0]));
        return list[0];
    }
}
