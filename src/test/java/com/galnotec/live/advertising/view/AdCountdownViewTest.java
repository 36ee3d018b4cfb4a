/*
 * Builds the view with no attributes, starts a 3-second countdown and steps the main looper by
 * whole seconds, reading the text shown and counting listener calls. Idling well past zero checks
 * that the count stops there and that the end is reported exactly once.
 */
package com.galnotec.live.advertising.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The skip countdown on the splash ad: counts down once a second, then tells the screen to move on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCountdownViewTest {

    @Test
    public void countsDownToZeroThenEndsOnce() {
        AdCountdownView view = new AdCountdownView(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the lambda count calls.
        int[] ended = {0};
        view.setCountDownListener(() -> ended[0]++);

        view.startCountDown(3);
        // The first number appears as soon as posted work runs, before any second passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 跳过", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2 跳过", view.getText().toString());
        assertEquals(0, ended[0]);

        // Five more seconds is more than the two left; the count stops at 0 and the listener is
        // not called again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0 跳过", view.getText().toString());
        assertEquals(1, ended[0]);
    }
}
