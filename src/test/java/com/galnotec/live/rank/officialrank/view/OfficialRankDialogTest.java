/*
 * Opens the official-room honor ranking from a watched room after the viewer sends one gift. The
 * hosts tab should rank the room's broadcaster and the users tab the viewer, each with the gift's
 * total of 40. The rows helper switches tabs and waits for the matching rank page to fill, and the
 * dialog is then dismissed by tag.
 */
package com.galnotec.live.rank.officialrank.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.Fragment;

import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.rank.roomrank.bean.ContributionInfo;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Official-room honor ranking: the hosts tab ranks what the room's hosts received, the users tab what viewers gave. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OfficialRankDialogTest {

    /**
     * Selects a tab, then waits for a RankFragment whose rankType is the tab index plus one: tab 0
     * gives type 1 (hosts), tab 1 gives type 2 (users). The fragment must also hold a non-empty
     * list. A one-element array lets the lambda hand the match out. If several fragments match,
     * the last one scanned wins.
     */
    private static List<ContributionInfo> rows(OfficialRankDialog dialog, int tab) throws InterruptedException {
        dialog.mViewPager.setCurrentItem(tab);
        RankFragment[] page = new RankFragment[1];
        waitFor(() -> {
            for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
                if (f instanceof RankFragment && ((RankFragment) f).rankType == tab + 1 && ((RankFragment) f).adapter != null
                        && !((RankFragment) f).adapter.getContributionList().isEmpty()) page[0] = (RankFragment) f;
            }
            return page[0] != null;
        });
        return page[0].adapter.getContributionList();
    }

    @Test
    public void hostsAndUsersAreRankedByTheRoomsGifts() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("honor-viewer");
        UserMarketApis apis = UserMarketApis.register(server);
        // Gift 1001 is put on sale at a price of 10.
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        RoomWatchActivity room = RoomTestBackend.watchRoom("honor-viewer");
        try {
            Store.User viewer = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
            viewer.amount = 100;
            // Four of gift 1001 at 10 each cost 40, taking the balance from 100 to 60. The wait
            // confirms the charge went through before the ranking is opened.
            room.new OnGiftSendListener().onSendWithFlag(1001, 4, false);
            waitFor(() -> viewer.amount == 60);

            OfficialRankDialog.showDialog(room);
            OfficialRankDialog dialog = (OfficialRankDialog) room.getSupportFragmentManager().findFragmentByTag("OfficialRankDialog");
            // Two tabs: hosts first, then users.
            assertEquals(2, dialog.mTabLayout.getTabCount());
            List<ContributionInfo> hosts = rows(dialog, 0);
            assertEquals(room.getBroadId2(), hosts.get(0).getUserId());
            // The broadcaster received the full 40.
            assertEquals(40, hosts.get(0).getAmount());
            List<ContributionInfo> users = rows(dialog, 1);
            assertEquals(viewer.userId, users.get(0).getUserId());
            // The viewer gave the same 40.
            assertEquals(40, users.get(0).getAmount());

            OfficialRankDialog.dismissDialog(room);
            // dismissDialog removes the dialog, so its tag no longer finds a fragment.
            assertNull(room.getSupportFragmentManager().findFragmentByTag("OfficialRankDialog"));
        } finally {
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
