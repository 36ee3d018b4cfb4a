/*
 * Starts a live room as one user, watches it as another through RoomScreens.watch, then injects
 * BagTips, BagBalance and PlayTaskV5AwardNum messages with room.sendMessage. Each step checks
 * which guide views are direct children of the fragment's cb container. RxJava's computation
 * scheduler is replaced by a TestScheduler, so hint timings move only when pass() advances it.
 * Slide and chat guides are switched off at the start and set back on in tearDown, which also
 * closes the socket, finishes the room and resets RxJavaPlugins.
 */
package com.galnotec.socket.action;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.guide3.v2509.Guide2509;
import com.galnotec.live.guide3.v2509.view.GiftGuideView;
import com.galnotec.live.guide3.v2509.view.TaskGuideView;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The room guide's gift and task hints follow the BagTips, BagBalance and PlayTaskV5AwardNum messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GuideHintActionsTest {

    /**
     * Test clock that stands in for the computation scheduler once the handler is installed.
     */
    private final TestScheduler clock = new TestScheduler();
    /**
     * Stays null if the test fails before watching, which is why tearDown checks it.
     */
    private RoomWatchActivity room;

    @After
    public void tearDown() {
        if (room != null) {
            room.presenter.closeSocket();
            room.finish();
        }
        // Restores the default schedulers so later tests don't run on this clock.
        RxJavaPlugins.reset();
        Guide2509.setSlideGuideNeededValue(true);
        Guide2509.setChatGuideNeededValue(true);
    }

    /**
     * Advances the clock, then alternates main-looper idling and firing due actions six times.
     * That lets chains that hop between computation and main thread complete; a chain needing more
     * hops would not.
     */
    private void pass(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            clock.triggerActions();
        }
    }

    private void send(String fc, String result) {
        room.sendMessage(fc, result);
        // Idling runs whatever handling the message posted to the main thread before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only direct children of the container are checked.
     */
    private static boolean shows(ViewGroup hints, Class<?> type) {
        for (int i = 0; i < hints.getChildCount(); i++) if (type.isInstance(hints.getChildAt(i))) return true;
        return false;
    }

    @Test
    public void giftAndTaskHintsFollowTheirMessages() throws Exception {
        Guide2509.setSlideGuideNeededValue(false);
        Guide2509.setChatGuideNeededValue(false);
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("hint-broad");
        // The broadcaster's startLive returns the room id to watch.
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("hint-viewer");
        // The handler is installed after startLive, so only work scheduled from here on, including
        // the watched room's, runs on clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        room = RoomScreens.watch(roomId);
        RoomScreens.waitFor(() -> room.getFragment() != null);
        ViewGroup hints = room.getFragment().getCbContainer();

        send("BagTips", "{\"isShow\":1,\"goodsId\":33}");
        // Ten seconds after BagTips the gift hint is showing and the task hint is not; five more
        // seconds remove it.
        pass(10);
        assertTrue(shows(hints, GiftGuideView.class));
        assertFalse(shows(hints, TaskGuideView.class));
        pass(5);
        assertFalse(shows(hints, GiftGuideView.class));

        // the goods reached the bag: its hint goes; an award waits: the task hint comes
        send("BagBalance", "{\"goodsId\":33,\"number\":1}");
        send("PlayTaskV5AwardNum", "{\"number\":2}");
        // The 35 seconds are passed in two steps, each with its own rounds of idling.
        pass(15);
        pass(20);
        assertTrue(shows(hints, TaskGuideView.class));
        assertFalse(shows(hints, GiftGuideView.class));
        pass(5);

        // An award count of 0 leaves no task hint, and no gift hint returns.
        send("PlayTaskV5AwardNum", "{\"number\":0}");
        pass(15);
        pass(20);
        assertFalse(shows(hints, TaskGuideView.class) || shows(hints, GiftGuideView.class));
    }
}
