/*
 * Sets safe click listeners on two views that share one counter, and times taps with real sleeps.
 * A second tap on the same view is dropped while a tap on the other view still counts, and after
 * 520 ms the first view responds again. isGlobalRapidClick returns false on a first call, true for
 * a call within the given 300 ms, and false again after 320 ms.
 */
package com.cq.lib.appcompat.ext.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/** Taps within the interval are dropped, per view and app-wide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeClickExtTest {

    @Test
    public void ignoresRepeatedTapsInsideTheInterval() {
        View a = new View(RuntimeEnvironment.getApplication());
        View b = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        SafeClickExtKt.setSafeClickListener(a, v -> clicks.incrementAndGet());
        SafeClickExtKt.setSafeClickListener(b, v -> clicks.incrementAndGet());

        a.performClick();
        a.performClick();
        b.performClick();
        // a's second tap is dropped and b's first tap counts, so 1 + 1 = 2.
        assertEquals(2, clicks.get());
        sleep(520);
        a.performClick();
        assertEquals(3, clicks.get());

        assertFalse(SafeClickExtKt.isGlobalRapidClick(300));
        assertTrue(SafeClickExtKt.isGlobalRapidClick(300));
        sleep(320);
        assertFalse(SafeClickExtKt.isGlobalRapidClick(300));
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure instead of letting a shortened wait pass
            // silently.
            throw new AssertionError(e);
        }
    }
}
