package com.galnotec.noticehelper.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.lib.env.view.AppEnvironment;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.constants.UrlConstants;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.noticehelper.activity.NoticeDetailsActivity;
import com.galnotec.social.home.live.view.LiveFragment2;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home page ticker: rotates the pinned notices and the user's system messages; the "clear home
 * system message" broadcast hides the messages, an opened notice leaves the rotation and its
 * detail page shows it; both stay hidden on the next home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeAutoNoticeTest {

    /** The home pages opened, closed after the test (their lists reload on a timer). */
    private final List<ActivityController<FragmentActivity>> homes = new ArrayList<>();

    private String noticeId;

    @After
    public void tearDown() throws Exception {
        for (ActivityController<FragmentActivity> home : homes) home.pause().stop().destroy();
        // the shared server's pinned notices lead other tests' notice lists
        BackendServer.shared().media().notices.removeIf(n -> n.get("noticeId").equals(noticeId));
    }

    private HomeAutoNotice homeTicker() throws InterruptedException {
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        homes.add(home);
        FragmentActivity activity = home.get();
        LiveFragment2 fragment = new LiveFragment2();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitFor(() -> !fragment.adapter.getData().isEmpty());
        // the ticker of the list's header row; sized so that the window's layouts keep the header row in place
        RecyclerView list = fragment.requireView().findViewById(R.id.family_live_recycler_view);
        list.getLayoutParams().height = 2000;
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(0).itemView;
        return item.findViewById(R.id.auto_switcher);
    }

    /** The titles the ticker shows over a full round of three-second turns, and the view of the one titled. */
    private static Set<String> round(HomeAutoNotice ticker, String find, View[] found) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 12; i++) {
            View current = ticker.getCurrentView();
            if (ticker.getVisibility() == View.VISIBLE && current != null) {
                String title = ((TextView) current.findViewById(R.id.tv_title)).getText().toString();
                titles.add(title);
                if (title.equals(find)) found[0] = current;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        return titles;
    }

    @Test
    public void rotatesNoticesAndMessagesUntilReadOrOpened() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "ticker-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        // UrlConstants reads the stand-in's host once per process; the paths stay the app's.
        UrlConstants.noticeTime = AppEnvironment.pointAtStandIn(UrlConstants.noticeTime);
        UrlConstants.noticeDetail = AppEnvironment.pointAtStandIn(UrlConstants.noticeDetail);
        noticeId = server.media().addNotice("周年庆开启" + device, "", "<p>全场福利</p>", true);
        String notice = "周年庆开启" + device;
        server.messages().addSystemMessage(me.userId, 2,
                Store.map("content", "奖励已到账" + device, "msgTime", System.currentTimeMillis()));
        String message = "奖励已到账" + device;

        HomeAutoNotice ticker = homeTicker();
        View[] noticeView = new View[1];
        Set<String> shown = round(ticker, notice, noticeView);
        assertTrue(shown.toString(), shown.contains(notice) && shown.contains(message));

        // the system message conversation was opened elsewhere (MineMsgFragment)
        assertTrue(ticker.isAttachedToWindow());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcastSync(new Intent("mht.action.clear_home_system"));
        shown = round(ticker, notice, noticeView);
        assertFalse(shown.toString(), shown.contains(message));
        assertTrue(shown.contains(notice));

        noticeView[0].performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(round(ticker, notice, new View[1]).contains(notice));

        NoticeDetailsActivity detail = Robolectric.buildActivity(NoticeDetailsActivity.class, opened).setup().get();
        WebView page = detail.findViewById(R.id.tv_notice_content);
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>全场福利</p>"));
        detail.finish();

        Set<String> again = round(homeTicker(), notice, new View[1]);
        assertFalse(again.toString(), again.contains(notice) || again.contains(message));
    }
}
