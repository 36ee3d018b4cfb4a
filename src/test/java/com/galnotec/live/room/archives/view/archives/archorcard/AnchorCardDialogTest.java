/*
 * Drives the broadcaster card of a watched room against the in-process test backend. Each test
 * opens a room and reads the broadcaster from the backend store. It opens the card by its fragment
 * tag and waits until the card shows loaded data before asserting. Follow and chat are checked
 * both on screen and in the store or the IM user cache. The 点亮 test rewires the gift wall route so
 * that a reload's answer arrives only after the list has been laid out. Every test closes the room
 * socket in finally.
 */
package com.galnotec.live.room.archives.view.archives.archorcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.im.app.chat.ChatFragment;
import com.cq.ttim.lib_imserver.cache.IMUserCache;
import com.google.android.material.tabs.TabLayout;

import com.cq2.user.lib.FUser;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.Api;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.backend.UserMarketApis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The broadcaster card a room opens: the broadcaster from the server, followed from its footer; its 点亮 tab lists the gift walls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AnchorCardDialogTest {

    /** The broadcaster's card, once it shows their name. */
    private static AnchorCardDialog open(RoomWatchActivity room, Store.User broad) throws InterruptedException {
        // The card loads the broadcaster asynchronously, so the helper returns only after tv_name
        // matches the store's nickname; callers can then read the card without racing that load.
        AnchorCardDialog.show(room, broad.userId, room.getRoomId());
        AnchorCardDialog card = (AnchorCardDialog) room.getSupportFragmentManager().findFragmentByTag("#RoomAnchorCardDialog");
        TextView name = card.requireView().findViewById(R.id.tv_name);
        RoomScreens.waitFor(() -> broad.nickName.contentEquals(name.getText()));
        return card;
    }

    /** Whether the view shows whole inside its window of the given height. */
    private static boolean inWindow(View view, int height) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // at[1] is the view's top in window coordinates: with a window height of 800, a view at
        // 700 that is 120 tall ends at 820 and fails, as does a view above the top, one of zero
        // height or one not shown.
        return view.isShown() && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= height;
    }

    @Test
    public void showsTheBroadcasterAndItsFooterFollows() throws Exception {
        RoomWatchActivity room = RoomTestBackend.watchRoom("anchor-viewer");
        try {
            Store store = BackendServer.shared().store();
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            AnchorCardDialog card = open(room, broad);
            assertEquals(broad.nickName, ((TextView) card.requireView().findViewById(R.id.tv_name)).getText().toString());
            // A fresh viewer does not follow the broadcaster, which gives the click below a state
            // to change.
            assertEquals(false, card.isFollowing());

            // The follow button is looked up inside the footer view, so a view with the same id
            // elsewhere in the card is not the one clicked.
            card.requireView().findViewById(R.id.view_foot).findViewById(R.id.tv_follow).performClick();
            RoomScreens.waitFor(card::isFollowing);
            assertTrue(card.isFollowing());
            // The follow must reach the backend too: the current user's following set in the store
            // now holds the broadcaster's id.
            assertTrue(store.user(FUser.INSTANCE.getUserId()).following.contains(broad.userId));
            card.dismiss();
        } finally {
            // Closing the socket in finally ends the room's connection even when an assertion
            // fails, so it does not outlive the test.
            room.presenter.closeSocket();
        }
    }

    /** 私聊 on the card of a broadcaster who never wrote opens a chat titled with their nickname. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aChatFromTheCardIsTitledWithTheNicknameOfAPeerWhoNeverWrote() throws Exception {
        // The nanoTime suffix makes the room name unique for each run.
        RoomWatchActivity room = RoomTestBackend.watchRoom("anchor-chat-" + System.nanoTime());
        try {
            Store store = BackendServer.shared().store();
            Store.User broad = store.user(store.rooms.get(room.getRoomId()).broadId);
            AnchorCardDialog card = open(room, broad);
            PhoneScreen.tap(card.getDialog().getWindow().getDecorView(), card.requireView().findViewById(R.id.tv_message));
            // Each poll calls computeScroll on the drawer layout so its slide keeps advancing. The
            // check passes only once the chat fragment exists, its title is the nickname and the
            // end drawer is open.
            RoomScreens.waitFor(() -> { Object chat = room.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment");
                room.getDrawerLayout().computeScroll();
                return chat != null && broad.nickName.contentEquals(((ChatFragment) chat).titleView.getText())
                        && room.getDrawerLayout().isDrawerOpen(Gravity.END); });
            PhoneScreen.show(room, "room-chat-new-peer");
            assertEquals(broad.nickName, ((ChatFragment) room.getSupportFragmentManager().findFragmentByTag("IM-ChatFragment")).titleView.getText().toString());
            // The nickname shown in the title is also held in the IM user cache under the
            // broadcaster's id.
            assertEquals(broad.nickName, IMUserCache.getUserInfo(broad.userId).getNick());
        } finally {
            room.presenter.closeSocket();
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theLightenTabListsTheGiftWallsOnTheShownScreen() throws Exception {
        UserMarketApis market = UserMarketApis.register(BackendServer.shared());
        // Two walls are seeded before the room opens, so the tab's first load yields exactly two
        // rows.
        market.putGiftWall(1, "春日", "点亮全部", new int[]{1}, new int[]{1});
        market.putGiftWall(2, "夏日", "点亮全部", new int[]{2}, new int[]{1});
        RoomWatchActivity room = RoomTestBackend.watchRoom("lighten-viewer");
        List<Throwable> uncaught = RoomScreens.uncaughtErrors();
        try {
            AnchorCardDialog.show(room, room.getBroadId2(), room.getRoomId());
            AnchorCardDialog card = (AnchorCardDialog) room.getSupportFragmentManager().findFragmentByTag("#RoomAnchorCardDialog");
            TabLayout tabs = card.requireView().findViewById(R.id.tab_layout);
            assertEquals("点亮", tabs.getTabAt(1).getText().toString());
            // the card's window as the phone shows it: at its own height, at the bottom below the room's top bar
            View window = card.requireDialog().getWindow().getDecorView();
            // The dialog's layout height must be a real pixel size. MATCH_PARENT and WRAP_CONTENT
            // are negative constants and fail the first check, and the height may not exceed the
            // phone screen.
            int height = card.requireDialog().getWindow().getAttributes().height;
            assertTrue(height > 0 && height <= PhoneScreen.HEIGHT);
            PhoneScreen.tap(window, height, tabs.getTabAt(1).view);
            // Waiting for a resumed achievements fragment makes sure the tab switch has finished
            // before its list is read.
            RoomScreens.waitFor(() -> card.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AnchorCardAchievementsFragment && f.isResumed()));
            AnchorCardAchievementsFragment lit = (AnchorCardAchievementsFragment) card.getChildFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof AnchorCardAchievementsFragment).findFirst().get();
            RecyclerView rows = lit.getMBinding().recyclerView;
            // Two children and no pending layout mean both walls are bound and positioned, so the
            // header text and positions checked below are final.
            RoomScreens.waitFor(() -> rows.getChildCount() == 2 && !rows.isLayoutRequested());
            assertEquals("春日 已点亮 0/1", ((TextView) rows.getChildAt(0).findViewById(R.id.mHeaderTv)).getText().toString());
            PhoneScreen.show(window, height, "anchor-card-lighten");
            assertTrue(inWindow(rows.getChildAt(0).findViewById(R.id.mHeaderTv), height));
            assertTrue(inWindow(rows.getChildAt(1).findViewById(R.id.mHeaderTv), height));
            // a pull loads the walls again; they come when the pulled list is laid out
            market.putGiftWall(3, "秋日", "点亮全部", new int[]{3}, new int[]{1});
            // The current handler is read out of the server's private routes map so the wrapper
            // below can still return the real answer.
            Api walls = ReflectionHelpers.<Map<String, Api>>getField(BackendServer.shared(), "routes").get("activity/giftwall/all");
            CountDownLatch laidOut = new CountDownLatch(1);
            // The wrapper holds each reply until the latch opens, for at most five seconds, so
            // reloaded walls arrive only after the pulled list is laid out; re-setting the
            // interrupt flag keeps an interruption visible to the serving thread.
            BackendServer.shared().route("activity/giftwall/all", c -> {
                try { laidOut.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
                return walls.answer(c);
            });
            lit.getMBinding().refreshLayout.autoRefresh();
            // The latch is released and the wire drained only after the pull's layout pass, so the
            // three walls land in a list that is already laid out.
            RoomScreens.waitFor(() -> !rows.isLayoutRequested());
            laidOut.countDown();
            TestApp.waitForTheWire();
            RoomScreens.waitFor(() -> lit.getAdapter().getItemCount() == 3 && !rows.isLayoutRequested());
            assertEquals(3, lit.getAdapter().getItemCount());
            assertFalse(rows.isLayoutRequested());
            // With rows present the empty view stays gone.
            assertEquals(View.GONE, lit.getMBinding().emptyView.getVisibility());
            // with no wall a pull shows 暂无数据 in the card
            UserMarketApis.register(BackendServer.shared());
            lit.getMBinding().refreshLayout.autoRefresh();
            RoomScreens.waitFor(() -> lit.getAdapter().getItemCount() == 0 && lit.getMBinding().emptyView.isShown());
            PhoneScreen.show(window, height, "anchor-card-lighten-empty");
            assertEquals("暂无数据", lit.getMBinding().emptyView.textView.getText().toString());
            assertTrue(inWindow(lit.getMBinding().emptyView.textView, height));
            // No error thrown on any thread during the loads may have been recorded.
            assertEquals(List.of(), uncaught);
            card.dismiss();
        } finally {
            // Re-registering in finally leaves no seeded walls for later tests.
            UserMarketApis.register(BackendServer.shared());
            room.presenter.closeSocket();
        }
    }
}
