/*
 * Checks the auto view switcher's rotation with a string adapter whose expired set the test grows
 * between steps. The main looper's clock is advanced one second at a time, and after each stage
 * the strings bound and the adapter's live list are compared.
 */
package com.galnotec.noticehelper.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/** The home page notice ticker: rotates live items, drops expired ones, stops when one or none is left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoViewSwitcherTest {

    @Test
    public void rotatesSkippingExpiredItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Set<String> expired = new HashSet<>(Arrays.asList("b"));
        List<String> shown = new ArrayList<>();
        // A one-element array lets the anonymous adapter count its onNoItems calls.
        int[] empty = {0};
        AutoViewSwitcher.Adapter<String> adapter = new AutoViewSwitcher.Adapter<String>(true, 1000) {
            public boolean isExpired(String data) { return expired.contains(data); }
            public void onNoItems() { empty[0]++; }
            public View createView() { return new TextView(activity); }
            public void bindView(String data, View view) {
                ((TextView) view).setText(data);
                shown.add(data);
            }
        };
        LinkedList<String> items = new LinkedList<>(Arrays.asList("a", "b", "c"));
        adapter.setItems(items);
        AutoViewSwitcher switcher = new AutoViewSwitcher(activity, null);
        activity.setContentView(switcher);
        switcher.setAdapter(adapter);
        assertEquals("a", ((TextView) switcher.getCurrentView()).getText().toString());

        // Two turns: the first skips the expired b, shows c and drops b from the list; the second
        // wraps round to a.
        tick(2);
        assertEquals("[a, c, a]", shown.toString());
        assertEquals("[a, c]", items.toString());

        expired.add("a");
        // With a expired, only c is left live; it is shown once, and with one item remaining the
        // rotation stops, so the later seconds bind nothing.
        tick(5);
        assertEquals("[a, c, a, c]", shown.toString());
        assertEquals(0, empty[0]);

        expired.add("c");
        // With every item expired, a restart binds nothing and reports onNoItems once.
        switcher.startLoop();
        assertEquals(1, empty[0]);
        assertEquals("[a, c, a, c]", shown.toString());
    }

    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }
}
