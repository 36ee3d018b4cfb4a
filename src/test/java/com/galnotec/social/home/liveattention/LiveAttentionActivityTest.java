/*
 * Opens LiveAttentionActivity the way the home live tab does: it taps the tab's live_attention
 * view and builds the activity from the intent that tap started. It then checks what the screen
 * lists. setUp logs in a new device, registers the social APIs, and fetches the user's info so the
 * app treats the user as signed in. liveRoom puts a new host's room on air with 1000 viewers, and
 * started lets tearDown take those rooms off again. One test follows a room on air and reads its
 * title, start time and tap. The other follows nothing and reads the recommended hosts.
 */
package com.galnotec.social.home.liveattention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.home.dl.RecommendBroadBean;
import com.galnotec.social.home.live.view.LiveFragment2;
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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** Followed-live popup from the home live tab: followed rooms on air, else recommended hosts; a tap opens the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LiveAttentionActivityTest {

    private BackendServer server;
    private Store.User me;
    /** Rooms this test put on air, taken off again after it. */
    private final List<Store.Room> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        String device = "fan-" + System.nanoTime();
        server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis.register(server);
        me = server.store().userFor("alone:" + device);
        UserModel.INSTANCE.fetchUserInfo().blockingFirst(); // signed in, not a guest
    }

    @After
    public void tearDown() {
        // Runs even after a failed test, so this test's rooms never stay on air for later tests.
        for (Store.Room room : started) room.liveState = 0;
    }

    /**
     * Unlike the shared helper, this one returns the value it waited for. It polls up to 200
     * times, letting 20 ms of main-looper time pass each round. It returns null if the value never
     * appears.
     */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        T got = value.get();
        for (int i = 0; i < 200 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
            got = value.get();
        }
        return got;
    }

    private Store.Room liveRoom() {
        Store.Room room = server.store().roomOf(server.store().newUser());
        room.liveState = 1;
        started.add(room);
        // The ids -1 to -1000 give the room 1000 viewers.
        for (long v = 1; v <= 1000; v++) room.viewers.add(-v); // ahead of the other rooms on air in this run
        // Starting now gives the time row a fixed base that a test can shift.
        room.startedAt = System.currentTimeMillis();
        return room;
    }

    /** Taps the followed-live entry of the home live tab and opens the screen it starts. */
    private LiveAttentionActivity openFromHome() throws InterruptedException {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFragment2 tab = new LiveFragment2();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the quick-tap guard
        tab.requireView().findViewById(R.id.live_attention).performClick();
        // getNextStartedActivity stays null until the click has started something, and waitFor
        // waits that out.
        Intent intent = waitFor(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(LiveAttentionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveAttentionActivity.class, intent).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A 720 by 5000 pixel exact layout gives the list's rows child views that the test can
        // read and click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        return list;
    }

    @Test
    public void listsTheFollowedRoomsOnAirAndATapOpensOne() throws Exception {
        Store.Room followed = liveRoom();
        // The follow is recorded under the room's broadId.
        me.following.add(followed.broadId);
        // Moves the start 75 × 60000 ms back, so the time row reads 1 hour and 15 minutes.
        followed.startedAt -= 75 * 60000;

        LiveAttentionActivity screen = openFromHome();
        // The title carries the count of followed rooms on air, 1 here.
        assertEquals("正在直播(1)", ((TextView) screen.findViewById(R.id.live_attention_title)).getText().toString());
        RecyclerView list = laidOut(screen.findViewById(R.id.live_attention_list));
        assertEquals("开播1小时15分钟", ((TextView) list.getChildAt(0).findViewById(R.id.live_attention_time)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A tap on a row both finishes the popup and starts the room.
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getNextStartedActivity() != null); // the room
    }

    @Test
    public void withNoFollowedRoomOnAirItRecommendsHostsOnAir() throws Exception {
        Store.Room other = liveRoom();

        LiveAttentionActivity screen = openFromHome();
        RecyclerView list = screen.findViewById(R.id.rv_recommend);
        List<Long> rooms = new ArrayList<>();
        // Collects each recommended bean's room id in adapter order. The room with 1000 viewers is
        // expected first, and the list is capped at RECOMMEND_COUNT.
        for (Object bean : ((RecommendStrategy.Adapter) list.getAdapter()).getData()) rooms.add(((RecommendBroadBean) bean).roomId());
        assertEquals(Long.valueOf(other.roomId), rooms.get(0));
        assertTrue(rooms.size() <= ScreensSocialApis.RECOMMEND_COUNT);
    }
}
