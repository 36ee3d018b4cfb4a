/*
 * Sends synthetic touch events to a plain view whose touch listener is a LongClickProcessor,
 * advancing the paused main looper to let time pass. Click and listener callbacks are recorded in
 * order. Four gestures are covered: a release before the long-press timeout gives a plain click,
 * and a hold past it gives a long press and then its release. A finger sliding outside the view's
 * bounds gives only a cancel, and an ACTION_CANCEL from a parent gives nothing.
 */
package com.cq.res.lib.widget.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Tap versus long press versus sliding off (the gift combo button's touch handling). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LongClickProcessorTest {

    private static void touch(View view, int action, float x) {
        // Down time and event time are both the current uptime, and y is fixed at 10, so only x
        // decides whether the finger lies inside the 0..100 bounds.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the paused main looper so any callbacks the processor posted within that span run.
     */
    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void tellsTapsLongPressesAndSlidesApart() {
        List<String> events = new ArrayList<>();
        View button = new View(RuntimeEnvironment.getApplication());
        // Laying the view out at 100x100 gives the bounds against which x = 150 later counts as
        // outside.
        button.layout(0, 0, 100, 100);
        button.setOnClickListener(v -> events.add("click"));
        LongClickProcessor processor = new LongClickProcessor(new LongClickProcessor.Listener() {
            public void onPressCancel(@NonNull View view) { events.add("cancel"); }
            public void onLongPress(@NonNull View view) { events.add("long"); }
            public void onLongPressUp(@NonNull View view) { events.add("longUp"); }
        }) { };
        button.setOnTouchListener(processor);

        touch(button, MotionEvent.ACTION_DOWN, 50);
        // The finger is held 50 ms short of the long-press timeout, so the release is a tap; the
        // extra second shows that no late long press fires.
        pass(processor.longPressTimeout - 50);
        touch(button, MotionEvent.ACTION_UP, 50);
        pass(1000);
        assertEquals("[click]", events.toString());

        events.clear();
        touch(button, MotionEvent.ACTION_DOWN, 50);
        // Held 10 ms past the timeout: "long" fires during the hold and "longUp" on release, with
        // no click after them.
        pass(processor.longPressTimeout + 10);
        touch(button, MotionEvent.ACTION_UP, 50);
        assertEquals("[long, longUp]", events.toString());

        events.clear();
        touch(button, MotionEvent.ACTION_DOWN, 50);
        // x = 150 lies outside the 100-wide view; after this, neither the time passing nor the
        // release adds anything beyond the cancel.
        touch(button, MotionEvent.ACTION_MOVE, 150);
        pass(1000);
        touch(button, MotionEvent.ACTION_UP, 150);
        assertEquals("[cancel]", events.toString());
    }

    @Test
    public void aCancelledShortPressDoesNotClick() {
        List<String> events = new ArrayList<>();
        View button = new View(RuntimeEnvironment.getApplication());
        button.layout(0, 0, 100, 100);
        button.setOnClickListener(v -> events.add("click"));
        // A processor with no listener, again as an anonymous subclass; only the view's own click
        // listener can record anything.
        button.setOnTouchListener(new LongClickProcessor() { });

        // A parent takes over the gesture: the button gets a cancel, not an up.
        touch(button, MotionEvent.ACTION_DOWN, 50);
        pass(100);
        // The cancel arrives 100 ms in, before any long press, and even a further second brings no
        // click.
        touch(button, MotionEvent.ACTION_CANCEL, 50);
        pass(1000);
        assertEquals("[]", events.toString());
    }
}
