/*
 * Drives the room newcomer guide with RxJava's computation scheduler replaced by a TestScheduler,
 * so timed hints appear only when pass moves the virtual clock. One signed-in user starts a
 * broadcast, a second watches it, and the test then reads the hint container after each step of
 * virtual time. tearDown closes the room socket, drops the RxJava hooks and sets both stored guide
 * flags back to needed, so later tests start with the hints pending again.
 */
package com.galnotec.live.guide3.v2509;

import com.cq.business.AppSetup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.guide3.v2509.view.PubChatGuideView;
import com.galnotec.live.guide3.v2509.view.TaskGuideView;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.base.slide.view.SlideGuideView;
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

/**
 * Room newcomer guide: 10 s after entering, the slide hint, then the public chat hint, each
 * remembered as shown; then the task hint whenever tasks are ready, gone after 5 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Guide2509Test {

    /**
     * Virtual clock. The handler routes the computation scheduler to it only after startLive has
     * returned, so that blocking call keeps real time.
     */
    private final TestScheduler clock = new TestScheduler();
    private RoomWatchActivity room;

    @After
    public void tearDown() {
        if (room != null) room.presenter.closeSocket();
        RxJavaPlugins.reset();
        Guide2509.setSlideGuideNeededValue(true);
        Guide2509.setChatGuideNeededValue(true);
    }

    /**
     * Moves the clock, then four times drains the main looper and runs the actions now due. Work
     * that hops between the scheduler and the main thread can then settle in one call, for example
     * a timer that posts a view which starts the next timer.
     */
    private void pass(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            clock.triggerActions();
        }
    }

    /**
     * Searches only the direct children of parent and returns the first one of the given type, or
     * null if there is none.
     */
    private static <T extends View> T shown(ViewGroup parent, Class<T> type) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) return type.cast(parent.getChildAt(i));
        }
        return null;
    }

    @Test
    public void showsSlideThenChatHintOnceThenTaskHintWhenReady() throws Exception {
        Guide2509.setSlideGuideNeededValue(true);
        Guide2509.setChatGuideNeededValue(true);
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("guide-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        RoomTestBackend.loggedIn("guide-viewer");
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        room = RoomScreens.watch(roomId);
        RoomScreens.waitFor(() -> room.getFragment() != null);
        // linking the room socket resets the chat input, which marks the chat hint as seen
        assertFalse(Guide2509.Companion.isChatGuideNeeded());
        // Set back to needed so the chat hint can still follow the slide hint.
        Guide2509.setChatGuideNeededValue(true);
        ViewGroup hints = room.getFragment().getCbContainer();

        // Nine seconds is one short of the 10 s delay, so no slide hint is shown yet; one more
        // second brings it.
        pass(9);
        assertNull(shown(hints, SlideGuideView.class));
        pass(1);
        // The click records the slide hint as shown; a missing hint fails here with a
        // NullPointerException.
        shown(hints, SlideGuideView.class).performClick();
        assertFalse(Guide2509.isSlideGuideNeeded());

        pass(15);
        PubChatGuideView chatHint = shown(hints, PubChatGuideView.class);
        assertNotNull(chatHint);
        // Removing the chat hint from its container is what records it as shown.
        hints.removeView(chatHint);
        assertFalse(Guide2509.Companion.isChatGuideNeeded());

        // nothing ready: the loop goes on without a task hint
        pass(15);
        assertNull(shown(hints, TaskGuideView.class));
        // Marks the tasks as ready. Within the next 20 s the loop adds the task hint, and 5 s
        // later it is gone.
        Guide2509.Companion.fromActivity(room).setNotifyShown(true);
        pass(20);
        assertNotNull(shown(hints, TaskGuideView.class));
        pass(5);
        assertNull(shown(hints, TaskGuideView.class));
    }
}
