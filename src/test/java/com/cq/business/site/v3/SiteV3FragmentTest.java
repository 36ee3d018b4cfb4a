/*
 * Seeds an in-process backend with follows, live rooms, a site card and a task. It hosts
 * SiteV3Fragment in a bare activity and waits for the empty view to go. Then it checks the
 * rendered cards, the analytics event from a card tap, the live-square adapter and the task title.
 * Next it calls SiteV3Model directly with blockingFirst to check the combined load's order and
 * fallbacks and the per-type card list. At the end it resets the live states it set, so later
 * tests in the same process see those rooms off air.
 */
package com.cq.business.site.v3;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.site.v3.model.ChannelBroadBean;
import com.cq.business.site.v3.model.SiteAllBean;
import com.cq.business.site.v3.model.SiteV3CardBean;
import com.cq.business.site.v3.model.SiteV3Model;
import com.cq.business.site.v3.view.SiteV3BroadLayout;
import com.cq.business.site.v3.view.SiteV3CardLayout;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.bytedance.applog.AppLog;

import java.util.List;

/** Activities zone: cards, tasks, notice and the live square (the rooms of the users one follows, then others on air), loaded together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SiteV3FragmentTest {

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void showsCardsTasksAndFollowedRooms() throws Exception {
        // Routes and analytics are set up before the fragment exists, so card taps can be routed
        // and logged.
        AppSetup.routesAndAnalytics();
        String device = "site-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        // The signed-in user, looked up by the key built from the device name.
        Store.User me = server.store().userFor("alone:" + device);
        Store.User live = server.store().newUser();
        Store.User off = server.store().newUser();
        server.store().roomOf(live).liveState = 1;
        // The off-air user is followed before the live one; the model still lists the live room
        // first, as checked below.
        me.following.add(off.userId);
        me.following.add(live.userId);
        Store.Room square = server.store().roomOf(server.store().newUser()); // on air, not followed
        square.liveState = 1;
        server.store().roomOf(me).liveState = 1; // the own room on air is not offered
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putSiteCard(1, "Lucky wheel", "wheel", "banner.png", "https://h5.example/wheel");
        game.putTask(1, "Watch", "watch a room", 1, false, "coins", new long[]{11, 5});

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new SiteV3Fragment()).commitNow();
        View empty = activity.findViewById(R.id.mEmptyView);
        // The empty view disappearing is the sign that the combined load has finished.
        waitFor(() -> !empty.isShown());
        assertFalse(empty.isShown());
        assertTrue(activity.findViewById(R.id.mSiteSv).isShown());
        SiteV3CardLayout cards = activity.findViewById(R.id.mSiteCardLy);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals("Lucky wheel", ((SiteV3CardLayout.CardItem) cards.getChildAt(0)).getNameView().getText().toString());
        // SiteV3HSAnn: a card tap is reported as a ZoneClick naming its place and title
        int before = AppLog.events().size();
        cards.getChildAt(0).performClick();
        List<String> events = AppLog.events().subList(before, AppLog.events().size());
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("ZoneClick ")
                && e.contains("{\"id\":\"zone_play_area\"}") && e.contains("\"index\":\"01-Lucky wheel\"")));
        RecyclerView rooms = activity.findViewById(R.id.mBlRv);
        // Lays the page out at phone size, so onScreen can judge where the rooms list sits.
        PhoneScreen.show(activity, "site");
        assertTrue(PhoneScreen.onScreen(rooms));
        List<Long> listed = new java.util.ArrayList<>();
        for (ChannelBroadBean room : ((SiteV3BroadLayout.Adapter) rooms.getAdapter()).getData()) listed.add(room.getUserId());
        // Followed rooms are matched by user id, and the unfollowed square room by its broadId.
        assertTrue(listed.containsAll(java.util.Arrays.asList(live.userId, off.userId, square.broadId)));
        // The user's own room is left out even though it is on air.
        assertFalse(listed.contains(me.userId));
        assertEquals("福利飞梭", ((TextView) activity.findViewById(R.id.mTaskTitleTv)).getText().toString());

        // the model: live rooms first, no notice falls back to an empty banner, cards by type
        SiteAllBean all = SiteV3Model.INSTANCE.loadSiteAll().blockingFirst();
        List<ChannelBroadBean> mine = all.getLiveSquare().getList();
        assertEquals(live.userId, mine.get(0).getUserId());
        // Index 0 is live and index 1 is not, even though the live user was followed second.
        assertTrue(mine.get(0).isLiving() && !mine.get(1).isLiving());
        // No notice was seeded, so the banner image falls back to an empty string.
        assertEquals("", all.getNocBanner().getSmtImg());
        assertEquals("Watch", all.getTaskList().getList().get(0).getTitle());
        List<SiteV3CardBean> typeOne = SiteV3Model.INSTANCE.loadTypeList(1).blockingFirst();
        // The card's web URL comes back percent-encoded inside an app-scheme link.
        assertEquals("JHSS://MHT/Web?url=https%3A%2F%2Fh5.example%2Fwheel", typeOne.get(0).getShortLink());
        // No cards were seeded for type 3, so its list comes back empty.
        assertTrue(SiteV3Model.INSTANCE.loadTypeList(3).blockingFirst().isEmpty());
        // Resets the rooms set on air above.
        square.liveState = 0;
        server.store().roomOf(me).liveState = 0;
    }
}
