/*
 * Hosts the official room's center page with a user-page record of an official room, then checks
 * three things. First the header labels and tabs. Then the hosts page, with its header row and the
 * one mic host, and the trailers page with the one scheduled show. Last it taps follow and checks
 * that the store records the follow and the fan count goes from 4 to 5. The game endpoints
 * registered on the same server feed both pages, keyed by the official user's id, which the bean
 * also uses as its room id.
 */
package com.galnotec.live.official.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.cq.library.json.JsonUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.main.UserHostBean;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.commonbean.UserBean;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** Official room center page (user page of an official room): header, the hosts on its mics, its trailers; following the room counts a fan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OfficialCenterFragmentTest {

    @Test
    public void showsTheRoomItsHostsAndTrailersAndFollowsIt() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("official-center-" + System.nanoTime());
        // register adds the game endpoints to this server. Its roomTypes and micQueues maps and
        // scheduleShow are what the center page's two tabs read.
        GameBusinessApis games = GameBusinessApis.register(server);
        Store.User me = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
        Store.User official = server.store().newUser();
        Store.User host = server.store().newUser();
        games.roomTypes.put(official.userId, 3);
        // A mutable list holding one mic entry for the host. The hosts page later shows it at
        // index 1, after a header row.
        games.micQueues.put(official.userId, new ArrayList<>(Collections.singletonList(new GameBusinessApis.MicEntry(host.userId, 1, 1))));
        games.scheduleShow(official.userId, host.userId, "2026-12-15 20:00", "晚间歌会");

        // the user page's record of an official room (target type 1), as UserPageActivity hands it on
        UserBean bean = JsonUtils.jsonToObject("{\"userId\":" + official.userId + ",\"nickName\":\"官方频道\",\"targetType\":1,"
                + "\"roomId\":" + official.userId + ",\"roomName\":\"官方频道\",\"roomDesc\":\"每晚八点\",\"roomFollow\":0,"
                + "\"roomFollowNumber\":4,\"fansCount\":4}", UserBean.class);
        OfficialCenterFragment page = OfficialCenterFragment.newInstance(bean);
        // hostFragment attaches the page to an activity, so its views exist before the labels are
        // read.
        FragmentActivity activity = AppSetup.hostFragment(page);
        assertEquals("官方频道", page.nameText.getText().toString());
        // The room id label is the prefix, the id, then " |".
        assertEquals("房间号" + official.userId + " |", page.roomIdText.getText().toString());
        // The fan label starts from the bean's fansCount of 4, before any follow.
        assertEquals("粉丝4", page.fansText.getText().toString());
        assertEquals(2, page.tabLayout.getTabCount());
        assertEquals("节目预告", page.tabLayout.getTabAt(1).getText().toString());

        // page.fragments follows the tab order: index 0 is hosts, index 1 is trailers.
        AppearanceFragment hosts = (AppearanceFragment) page.fragments.get(0);
        // The adapter is null-checked because the page fills it asynchronously. Size 2 is the
        // header plus the single host.
        waitFor(() -> hosts.adapter != null && hosts.adapter.getData().size() == 2);
        assertEquals(host.userId, ((UserHostBean) hosts.adapter.getData().get(1)).getUserId());
        // Switching to the second tab lets the trailer page come up and load before it is read.
        page.viewPager.setCurrentItem(1);
        TrailerFragment trailers = (TrailerFragment) page.fragments.get(1);
        waitFor(() -> trailers.adapter != null && trailers.adapter.getData().size() == 1);
        assertEquals("晚间歌会", trailers.adapter.getData().get(0).getTitle());

        page.focusText.performClick();
        // Both conditions are awaited: the store records the follow, and the label moves from 4 to
        // 5.
        waitFor(() -> me.following.contains(official.userId) && page.fansText.getText().toString().equals("粉丝5"));
        assertTrue(me.following.contains(official.userId));
        assertEquals("取消关注", page.focusText.getText().toString());
        assertEquals("粉丝5", page.fansText.getText().toString());
        activity.finish();
    }
}
