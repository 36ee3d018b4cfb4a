/*
 * Drives a 1000 by 1000 px SlidingLayout with synthetic touch sequences and reads scrollX after
 * the settle animation. A swipe to the right ends at -1000 when released past half the width and
 * springs back to 0 otherwise. scrollTo is held between -1000 and 0.
 */
package com.galnotec.live.room.watch.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Swiping the watch-room overlay away: past half the width it slides off, short of it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlidingLayoutTest {

    private SlidingLayout layout;

    @Before
    public void setUp() {
        layout = new SlidingLayout(RuntimeEnvironment.getApplication());
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 1000);
    }

    /** A slow drag from x=100 to toX, then the scroll animation runs to its end. */
    private int dragSlowlyTo(float toX) {
        // All events share the down time t, and move times are 200 ms apart, ten steps over 2 s,
        // which keeps the drag slow.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        float x = 100;
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps; for toX 700, x runs 160, 220, and so on up to 700.
            x = 100 + (toX - 100) * i / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 200, MotionEvent.ACTION_MOVE, x, 500, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2200, MotionEvent.ACTION_UP, x, 500, 0));
        // Advancing the clock by 3 s lets the scroller finish, so one computeScroll reads its end
        // position.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3000));
        layout.computeScroll();
        return layout.getScrollX();
    }

    @Test
    public void slidesAwayPastHalfTheWidthAndBackOtherwise() {
        // 700 - 100 = 600 px dragged, more than half of 1000, so the layout slides off to -1000.
        assertEquals(-1000, dragSlowlyTo(700));

        layout.scrollTo(0, 0);
        // 300 - 100 = 200 px is short of half, so the layout returns to 0.
        assertEquals(0, dragSlowlyTo(300));

        // scrolling is kept within one width to the right
        layout.scrollTo(500, 0);
        // 500 is held to 0.
        assertEquals(0, layout.getScrollX());
        layout.scrollTo(-5000, 0);
        // -5000 is held to -1000.
        assertEquals(-1000, layout.getScrollX());
    }
}
