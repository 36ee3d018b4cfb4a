/*
 * Hosts LiveFragment2 in a bare FragmentActivity against the test backend. It checks the paging of
 * hot rooms, the returning-user reward entry, the followed-live tip poll, and the room rows the
 * tab draws. Tests put rooms on air by setting liveState on the store's rooms. started and paused
 * record what was changed, so tearDown can switch started rooms off and paused rooms back on. open
 * adds a fresh fragment and commits it at once. roomIds reads the room ids of the adapter's hot
 * items in order.
 */
package com.galnotec.social.home.live.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.social.home.live.bean.LiveItemBean;
import com.galnotec.social.home.live.recalluser.RecallUserAwardDialog;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Home live tab: hot rooms page in when the list shows its end; a returning user claims the reward entry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveFragment2Test {

    private BackendServer server;
    private Store.User me;
    /** Rooms this test put on air, taken off again after it. */
    private final List<Store.Room> started = new ArrayList<>();
    /** Rooms that earlier tests left on air, off during this test, on again after it. */
    private final List<Store.Room> paused = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        String device = "home-" + System.nanoTime();
        server = RoomTestBackend.loggedIn(device);
        // Looks up the store's user record under the "alone:" key built from this test's device
        // name.
        me = server.store().userFor("alone:" + device);
    }

    @After
    public void tearDown() {
        // As an @After method, this runs even when a test's assertions failed, so rooms never stay
        // changed for the next test.
        for (Store.Room room : started) room.liveState = 0;
        for (Store.Room room : paused) room.liveState = 1;
    }

    private LiveFragment2 open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFragment2 fragment = new LiveFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static List<Long> roomIds(LiveFragment2 f) {
        List<Long> ids = new ArrayList<>();
        // Items that are not hot, such as the header, are skipped. Only room ids remain, in list
        // order.
        for (LiveItemBean item : f.adapter.getData()) if (item.isHot()) ids.add(item.getHotBean().getRoomId());
        return ids;
    }

    @Test
    public void pagesTheHotRoomsWhenTheListShowsItsEnd() throws Exception {
        // the list is in the order of the rooms' audiences: rooms that earlier tests left on air
        // move when their audience's links close or time out, so only this test's rooms are on air
        paused.addAll(server.store().liveRooms());
        for (Store.Room room : paused) room.liveState = 0;
        for (int i = 0; i < 25; i++) {
            Store.Room room = server.store().roomOf(server.store().newUser());
            room.liveState = 1;
            // Each room starts one millisecond after the previous one, so no two start times are
            // equal.
            room.startedAt = System.currentTimeMillis() + i;
            started.add(room);
        }
        List<Long> live = new ArrayList<>();
        // The store's own order of live rooms is the order the list is expected to show.
        for (Store.Room room : server.store().liveRooms()) live.add(room.roomId);

        LiveFragment2 fragment = open();
        waitFor(() -> !fragment.adapter.getData().isEmpty());
        assertFalse(fragment.adapter.getData().get(0).isHot()); // the star/notice header leads
        // The first page holds 20 rooms.
        assertEquals(live.subList(0, 20), roomIds(fragment));
        // With 25 rooms on air and 20 loaded, more remain to load.
        assertTrue(fragment.presenter.canLoadPage(fragment.adapter.getRoomCount()));

        RecyclerView list = fragment.requireView().findViewById(R.id.family_live_recycler_view);
        // a screen tall enough to show the end of the list binds the load-more footer
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 50000);
        // Waits for the second page to be appended.
        waitFor(() -> roomIds(fragment).size() > 20);
        // Two pages hold at most 40 rooms. With 25 on air, all 25 are expected. The min keeps the
        // slice in range either way.
        assertEquals(live.subList(0, Math.min(40, live.size())), roomIds(fragment));
        // Paging may continue only if more than 40 rooms are on air, which is false with 25.
        assertEquals(live.size() > 40, fragment.presenter.canLoadPage(fragment.adapter.getRoomCount()));
    }

    @Test
    public void aReturningUserClaimsTheRewardOnce() throws Exception {
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // The recall offer is stored before the tab opens, so the tab's first recall check finds
        // it.
        apis.offerRecall(me.userId, 7, 3600, "回归礼包", "座驾体验卡");

        LiveFragment2 fragment = open();
        // The entry view is created only once the recall answer has arrived.
        waitFor(() -> fragment.recallUserPresenter.recallView != null);
        View entry = fragment.recallUserPresenter.recallView;
        // The entry is added directly to the fragment's root layout.
        assertEquals(fragment.rootLayout, entry.getParent());
        entry.performClick();
        waitFor(() -> entry.getVisibility() == View.GONE);
        RecallUserAwardDialog dialog = fragment.recallUserPresenter.awardDialog;
        assertTrue(dialog.isShowing());
        // The count of 2 in the hint matches the two rows of the dialog's award list.
        assertEquals("回归奖励已放入背包（2件）", dialog.hintText.getText().toString());
        assertEquals(2, dialog.awardList.getAdapter().getItemCount());
        assertTrue(apis.recalls.get(me.userId).claimed);

        // once claimed, the next visit shows no entry
        LiveFragment2 again = open();
        waitFor(() -> !again.adapter.getData().isEmpty());
        // The recall answer comes apart from the list, so the empty-entry check waits for the wire
        // and 200 ms of posted work.
        TestApp.waitForTheWire(); // the recall answer, asked apart from the list, is in too
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(null, again.recallUserPresenter.recallView);
    }

    private long countPolls() {
        // Counts the backend's logged calls for this user's followed-live count. Each poll adds
        // one.
        return server.store().calls().stream().filter(e -> e.contains("live/list/attentionCount user=" + me.userId)).count();
    }

    @Test
    public void theFollowedLiveTipFollowsTheCountPolledAtTheServersInterval() throws Exception {
        org.robolectric.android.controller.ActivityController<FragmentActivity> controller =
                Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveFragment2 fragment = new LiveFragment2();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> countPolls() == 1 && fragment.attentionTip.getVisibility() == View.INVISIBLE); // none followed is live
        // the next poll is queued once the first answer is handled: wait for it before the clock moves
        java.lang.reflect.Field handlerField = com.galnotec.social.home.live.presenter.LivePresenter2.class.getDeclaredField("handler");
        handlerField.setAccessible(true);
        android.os.Handler polls = (android.os.Handler) handlerField.get(fragment.presenter);
        // Up to 200 rounds of 25 ms, about 5 s, for the first answer to queue the next poll.
        for (int i = 0; i < 200 && !polls.hasMessages(0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(polls.hasMessages(0));
        assertEquals(View.INVISIBLE, fragment.attentionTip.getVisibility());

        Store.User host = server.store().newUser();
        Store.Room room = server.store().roomOf(host);
        room.liveState = 1;
        room.startedAt = System.currentTimeMillis();
        started.add(room);
        // A followed host now on air changes only what the next poll will find. The tip stays as
        // it was until then.
        me.following.add(host.userId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59)); // the stand-in asks for the next poll in 60 s
        // After 59 s the count is still 1, so no poll ran early.
        assertEquals(1, countPolls());
        // Two more seconds pass the 60 s mark, so the second poll runs and its answer shows the
        // tip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> fragment.attentionTip.getVisibility() == View.VISIBLE);
        assertEquals(2, countPolls());
        assertEquals(View.VISIBLE, fragment.attentionTip.getVisibility());
        // Drops the follow. The room itself goes off air in tearDown through started.
        me.following.remove(host.userId);
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsOnAirShowAsRowsWithTheirNames() throws Exception {
        // only this test's three rooms on air; others that earlier tests left live are off till the end
        List<Store.Room> paused = new ArrayList<>(server.store().liveRooms());
        for (Store.Room room : paused) room.liveState = 0;
        List<String> names = new ArrayList<>();
        try {
            for (int i = 0; i < 3; i++) {
                Store.User host = server.store().newUser();
                Store.Room room = server.store().roomOf(host);
                room.liveState = 1;
                // Each room starts one millisecond before the previous one. Rows are expected in
                // creation order, which here is newest start first.
                room.startedAt = System.currentTimeMillis() - i;
                started.add(room);
                names.add(host.nickName);
            }
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            LiveFragment2 fragment = new LiveFragment2();
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            waitFor(() -> roomIds(fragment).size() == 3);
            View screen = controller.get().findViewById(android.R.id.content);
            PhoneScreen.layOut(screen);
            RecyclerView list = fragment.requireView().findViewById(R.id.family_live_recycler_view);
            assertTrue(list.getHeight() > PhoneScreen.HEIGHT / 2);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.mRoomNameTv);
                // A row counts as shown only if it has a name view with height and ends within the
                // list's height.
                if (name != null && name.getHeight() > 0 && list.getChildAt(i).getBottom() <= list.getHeight()) {
                    shown.add(name.getText().toString());
                }
            }
            PhoneScreen.show(screen, "LiveFragment2");
            assertEquals(names, shown);
            // the list ends with the footer word that the adapter sets
            View end = list.findViewById(R.id.load_more_load_end_view);
            // With only three rooms, the end footer must be on screen after the rows.
            assertTrue(PhoneScreen.onScreen(end));
            assertEquals("暂无更多房间", ((TextView) ((android.view.ViewGroup) end).getChildAt(0)).getText().toString());
            controller.pause().stop().destroy();
        } finally {
            for (Store.Room room : paused) room.liveState = 1;
        }
    }
}
