/*
 * Drives the room ranking dialog against the test backend. A viewer spends coins on two gifts in a
 * watched room, the room's DayRank extra is awaited, and then the dialog's day and week tabs are
 * read through their ContributionView adapters. The helpers shown and rows poll with waitFor until
 * the fragment and each tab's data exist, so the assertions only read loaded state. A server
 * switch written between two show calls changes what the second call opens.
 */
package com.galnotec.live.rank.roomrank.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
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

/**
 * Room contribution ranking: the day tab follows the room's live DayRank entries, the week tab
 * lists what each viewer gave in the room; the room's setting can leave only the day tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomRankDialogTest {

    /**
     * Looks the dialog up by its fragment tag and also waits for fragmentData, since the tabs'
     * fragments are reached through it.
     */
    private static RoomRankDialog shown(RoomWatchActivity room) throws InterruptedException {
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("RoomRankDialog") != null
                && ((RoomRankDialog) room.getSupportFragmentManager().findFragmentByTag("RoomRankDialog")).fragmentData != null);
        return (RoomRankDialog) room.getSupportFragmentManager().findFragmentByTag("RoomRankDialog");
    }

    /**
     * Selects the tab, then waits until that tab's ContributionView exists and its adapter holds
     * rows. It never returns an empty list, so a tab expected to be empty cannot be read with it.
     */
    private static List<ContributionInfo> rows(RoomRankDialog dialog, int tab) throws InterruptedException {
        dialog.viewPager.setCurrentItem(tab);
        waitFor(() -> dialog.fragmentData.fragments[tab].contributionView != null
                && !((ContributionView) dialog.fragmentData.fragments[tab].contributionView).adapter.getData().isEmpty());
        return ((ContributionView) dialog.fragmentData.fragments[tab].contributionView).adapter.getData();
    }

    @Test
    public void theDayTabFollowsTheRoomAndTheWeekTabSumsTheGifts() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("rank-viewer");
        UserMarketApis apis = UserMarketApis.register(server);
        // Gift 1001 is put on sale at 10 coins, so each one sent below costs 10.
        apis.sellGift(1, "热门", 1001, "棒棒糖", 10);
        RoomWatchActivity room = RoomTestBackend.watchRoom("rank-viewer");
        try {
            Store.User viewer = server.store().user(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId());
            // Coins are set directly on the server's record. The two sends then cost 2 × 10 = 20
            // (100 to 80) and 1 × 10 = 10 (80 to 70), 30 in all, which is the amount both tabs
            // must show.
            viewer.amount = 100;
            room.new OnGiftSendListener().onSendWithFlag(1001, 2, false);
            waitFor(() -> viewer.amount == 80);
            room.new OnGiftSendListener().onSendWithFlag(1001, 1, false);
            waitFor(() -> viewer.amount == 70);
            // the room hears the giver's coins of the day (DayRank) after each gift, before the ranking opens
            waitFor(() -> ViewExtraExtKt.getExtra(room, "DayRunList") != null
                    && ((List<ContributionInfo>) ViewExtraExtKt.getExtra(room, "DayRunList")).get(0).getAmount() == 30);
            long roomId = room.getRoomId();

            RoomRankDialog.show(room, roomId, roomId, "主播", 1, 0);
            RoomRankDialog dialog = shown(room);
            assertEquals(3, dialog.tabLayout.getTabCount());
            List<ContributionInfo> day = rows(dialog, 0);
            assertEquals(viewer.userId, day.get(0).getUserId());
            assertEquals(30, day.get(0).getAmount());
            List<ContributionInfo> week = rows(dialog, 1);
            assertEquals(1, week.size());
            assertEquals(viewer.userId, week.get(0).getUserId());
            assertEquals(30, week.get(0).getAmount());

            // With this switch set to 1 for the room, the next show is expected to open with the
            // day tab alone.
            server.store().switches.put("roomRankHide." + roomId, 1);
            RoomRankDialog.show(room, roomId, roomId, "主播", 1, 0);
            RoomRankDialog only = shown(room);
            assertNotNull(only.tabLayout);
            assertEquals(1, only.tabLayout.getTabCount());
            RoomRankDialog.dismissExisting(room);
        } finally {
            // Runs even when an assertion fails, so the room's socket is closed and the activity
            // finished before the next test.
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
