/*
 * Drives a failing callable and a recovering one through RetryCount under a virtual clock. It
 * checks that each retry waits exactly one second and that the error passes through only after the
 * allowed retries are used.
 */
package com.cq.lib.xok.functions;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;

/** A request retried a fixed number of times, one second apart, before its error gets through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryCountTest {

    @After
    public void tearDown() {
        // Clears the computation scheduler handler set in the test, so the TestScheduler does not
        // carry over into later tests in the same process.
        RxJavaPlugins.reset();
    }

    @Test
    public void retriesTwiceASecondApartThenFails() {
        TestScheduler clock = new TestScheduler();
        // Routing the computation scheduler to the TestScheduler means any delay scheduled there
        // moves only when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        AtomicInteger attempts = new AtomicInteger();
        TestObserver<Object> failing = Observable.fromCallable(() -> {
            attempts.incrementAndGet();
            throw new IOException("down");
        }).retryWhen(new RetryCount(2)).test();

        // test() subscribes at once, so the first attempt has already run; 999 ms is one short of
        // the delay, so the count stays 1 until the next millisecond.
        assertEquals(1, attempts.get());
        clock.advanceTimeBy(999, TimeUnit.MILLISECONDS);
        assertEquals(1, attempts.get());
        clock.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(2, attempts.get());
        // With RetryCount(2) the third attempt is the last one (one initial call plus two
        // retries), so its error reaches the observer.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        assertEquals(3, attempts.get());
        failing.assertError(IOException.class);

        // a later success ends the retries with its value
        AtomicInteger calls = new AtomicInteger();
        TestObserver<Integer> recovering = Observable.fromCallable(() -> {
            if (calls.incrementAndGet() < 2) throw new IOException("down");
            return 7;
        }).retryWhen(new RetryCount(3)).test();
        // Five virtual seconds cover the single retry needed; the second call returns 7, so there
        // is no third call and the observer gets the value rather than an error.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        recovering.assertValue(7);
        assertEquals(2, calls.get());
    }
}
