/*
 * Checks the main-thread scheduler and the worker pool factory. runOnMain runs at once when
 * already on the main looper but is queued when called from another thread. postDelayed tasks fire
 * only once their delay has passed on Robolectric's paused main looper, and cancel removes a
 * pending runnable. Repeated lookups of ThreadPool.Single return the same executor, running on one
 * thread.
 */
package com.cq.framework.v3.os.scheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Main-thread posting and the named worker pools. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainSchedulerTest {

    @Test
    public void runsOnMainAtOnceOrLaterAndCancels() throws Exception {
        MainScheduler main = XScheduler.getMainScheduler();
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // The test thread is Robolectric's main thread, so the runnable runs synchronously and is
        // already in the list by the next line.
        main.runOnMain(() -> ran.add("now"));
        assertEquals("[now]", ran.toString());

        Thread worker = new Thread(() -> main.runOnMain(() -> ran.add("from worker " + (Looper.myLooper() == Looper.getMainLooper()))));
        worker.start();
        worker.join();
        // From a worker the runnable is posted, not run, so nothing is added until the main looper
        // is idled; the string then records that it did run on the main looper.
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[now, from worker true]", ran.toString());

        Runnable late = () -> ran.add("late");
        main.postDelayed(() -> ran.add("2s"), 2, TimeUnit.SECONDS);
        main.postDelayed(late, 1, TimeUnit.SECONDS);
        // late is kept in a variable because cancel is handed the same Runnable instance that was
        // posted.
        main.cancel(late);
        // At 1999 ms the 2-second task is still pending and the cancelled 1-second task never ran,
        // so only the first two entries exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(2, ran.size());
        // One more millisecond reaches exactly 2000 ms, so the delayed task runs and becomes the
        // third entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("2s", ran.get(2));
        assertEquals(3, ran.size());

        // one shared single-thread pool: its tasks run in order on one thread
        ExecutorService single = ThreadPoolFactory.getExecutor(ThreadPool.Single);
        // get blocks until the task has finished, so the two thread names are read one after the
        // other.
        String first = single.submit(() -> Thread.currentThread().getName()).get();
        String second = ThreadPoolFactory.getExecutor(ThreadPool.Single).submit(() -> Thread.currentThread().getName()).get();
        assertEquals(first, second);
        assertEquals(single, ThreadPoolFactory.getExecutor(ThreadPool.Single));
    }
}
