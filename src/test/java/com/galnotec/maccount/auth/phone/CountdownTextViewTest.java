/*
 * Checks CountdownTextView's timer using only the main looper: each 1000 ms idleFor advances one
 * tick, the listener fires once when the count runs out, and a restart or a stop drops ticks
 * already queued.
 */
package com.galnotec.maccount.auth.phone;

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
import java.util.ArrayList;
import java.util.List;

/** SMS resend countdown: whole seconds with "s", one tick a second, the end reported once; a restart drops the old ticks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountdownTextViewTest {

    @Test
    public void countsDownBySecondsAndRestartsCleanly() {
        CountdownTextView view = new CountdownTextView(RuntimeEnvironment.getApplication(), null);
        List<String> shown = new ArrayList<>();
        view.setCountDownListener(() -> shown.add("end"));
        view.startCountDown(2);
        // Each pass reads the text after pending work runs, then advances one second; starting
        // from 2 this reads 2s and 1s, the end callback is recorded before 0s is read, and a later
        // pass reads 0s again with no second end.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown.add(view.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        assertEquals("[2s, 1s, end, 0s, 0s]", shown.toString());

        shown.clear();
        view.startCountDown(60);
        // At 1.5 s into a 60 s count, restarting at 5 must reset the text to 5s with no leftover
        // tick from the old run; three more seconds then give 2s (5 minus 3).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        view.startCountDown(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5s", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("2s", view.getText().toString());
        // After stop, the text stays at 2s through nine more seconds and the listener is never
        // called, so stopping reports no end.
        view.stopCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        assertEquals("2s", view.getText().toString());
        assertEquals("[]", shown.toString());
    }
}
