/*
 * Adds a fresh TopLineLayout to a watched room's content view and sends a RoomTop message with 125
 * seconds left. It then idles the main looper for set durations to check the countdown text and
 * the hide at the end. Time only moves when the test idles the looper, so each step of the
 * countdown is explicit.
 */
package com.galnotec.live.room.headline.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The room headline: a RoomTop message shows it with its m:ss countdown, and it hides when the time is up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TopLineLayoutTest {

    /**
     * Parses m:ss into seconds; for example 2:05 gives 2*60+5 = 125. The minutes are not padded.
     */
    private static int seconds(TextView time) {
        String[] parts = time.getText().toString().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    @Test
    public void aHeadlineCountsDownThenHides() throws Exception {
        RoomWatchActivity room = RoomScreens.watchNewRoom("headline");
        ViewGroup content = room.findViewById(android.R.id.content);
        TopLineLayout headline = new TopLineLayout(room, null);
        content.addView(headline);
        try {
            assertEquals(View.GONE, headline.getVisibility());
            room.sendMessage("RoomTop", "{\"leftTime\":125,\"allPrice\":100}");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, headline.getVisibility());
            // m:ss, a second less each second (the slide-in animation moves the test clock too)
            TextView time = headline.findViewById(R.id.roomTopTimeView);
            // 125 seconds starts as 2:05, but the slide-in may already have used some of it, so
            // anything from 1:00 to 2:59 passes.
            assertTrue(time.getText().toString().matches("[12]:[0-5][0-9]"));
            int shown = seconds(time);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(shown - 3, seconds(time));
            // Idling for the shown seconds on top of the three already spent carries the clock
            // past zero, so the layout must be hidden by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(shown));
            assertEquals(View.GONE, headline.getVisibility());
        } finally {
            // The added layout is detached even when an assertion fails.
            content.removeView(headline);
            room.presenter.closeSocket();
        }
    }
}
