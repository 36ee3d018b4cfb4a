/*
 * Exercises RoomBTimer's queue of deferred tasks against a real viewer room, so that the timer's
 * idle check has a room to ask. The test hand-builds the timer's activity, task map and queue, and
 * puts RxJava's computation scheduler under a TestScheduler. Each clock step then releases one
 * poll tick, and the main looper is run until the task's effect shows.
 */
package com.galnotec.room.zt.base.btimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.collection.ArrayMap;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deferred room tasks run one a tick, in order, and a task that fails stays at the head until it succeeds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RoomBTimerTest {

    @Test
    public void queuedTasksRunOneATickWhileTheRoomIsIdle() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("btimer");
        // The computation scheduler is swapped for a TestScheduler so the poll ticks move only
        // when the test advances the clock; RxJavaPlugins.reset in finally restores the scheduler
        // for other tests.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            RoomBTimer timer = new RoomBTimer();
            // The fields are set directly, which gives the test an empty queue it fully controls.
            timer.activity = room;
            timer.taskMap = new ArrayMap();
            timer.queue = new LinkedList();
            List<String> ran = new ArrayList<>();
            int[] tries = {0};
            // Task a returns false on its first run (tries becomes 1, and 1 > 1 is false) and true
            // on its second (2 > 1). Task b returns the result of List.add, which is true, so it
            // succeeds at once.
            timer.queue.add(new RoomBTimer.QueChild(() -> { ran.add("a"); return ++tries[0] > 1; }, "a"));
            timer.queue.add(new RoomBTimer.QueChild(() -> ran.add("b"), "b"));

            timer.startRepeatTask();
            timer.startRepeatTask(); // a second call while polling starts no second poller
            assertTrue(room.isIdleState());
            // triggerActions runs only what is due at time zero: the first tick runs a, a fails,
            // and both tasks stay queued.
            clock.triggerActions();
            RoomScreens.waitFor(() -> !ran.isEmpty());
            assertEquals(List.of("a"), ran);
            assertEquals(2, timer.queue.size());

            // One 5 s step gives one more tick, and a now succeeds and leaves the queue; b has not
            // run yet.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            RoomScreens.waitFor(() -> ran.size() == 2);
            assertEquals(List.of("a", "a"), ran);
            assertEquals(1, timer.queue.size());

            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            RoomScreens.waitFor(() -> ran.size() == 3);
            // A further tick with an empty queue, followed by a wait that never ends early (200
            // rounds of 25 ms, about 5 s), shows that nothing else runs.
            clock.advanceTimeBy(5, TimeUnit.SECONDS);
            RoomScreens.waitFor(() -> false);
            assertEquals(List.of("a", "a", "b"), ran);
            assertTrue(timer.queue.isEmpty());
        } finally {
            RxJavaPlugins.reset();
            room.presenter.closeSocket();
            room.finish();
        }
    }
}
