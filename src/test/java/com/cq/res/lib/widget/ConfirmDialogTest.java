/*
 * Drives the confirm dialog inside a plain activity and records callbacks in one shared events
 * list, so each assertion checks both which callbacks fired and in what order. The first test
 * shows the sure callback runs while the dialog is still up and the dialog closes afterwards, then
 * that a 3-second auto-dismiss fires once on the main looper clock. The second shows an empty
 * cancel label hides that button, turning off dismiss-on-click keeps the dialog open, and an early
 * dismiss stops the countdown.
 */
package com.cq.res.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The standard confirm dialog: button callbacks, one-button form and the auto-dismiss countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ConfirmDialogTest {

    @Test
    public void confirmsAndCountsDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitleText("Leave?");
        // The callback records isShowing at the moment it runs; "sure true" shows the click
        // handler calls it before the dialog is dismissed.
        dialog.setSureButton("OK", "#FF2773", d -> { events.add("sure " + d.isShowing()); return Unit.INSTANCE; });
        dialog.show();
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals("[sure true]", events.toString());
        assertFalse(dialog.isShowing());

        ConfirmDialog timed = new ConfirmDialog(activity);
        // events is reused, so the timeout entry is appended after "sure true".
        timed.startAutoDismiss(3, () -> events.add("timeout"));
        timed.show();
        // 2900 ms is just under the 3 s countdown and 2900 + 200 = 3100 ms is past it, so the two
        // steps pin the dismiss between those instants on the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(timed.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(timed.isShowing());
        assertEquals("[sure true, timeout]", events.toString());
    }

    @Test
    public void oneButtonFormStaysOpenAndNoTimeoutAfterDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        // An empty label hides the cancel button, which is checked as GONE below; this listener
        // never runs.
        dialog.setCancelButton("", "#A0A1AA", d -> { events.add("cancel"); return Unit.INSTANCE; });
        // With this off, a sure click runs its callback but leaves the dialog open, as the
        // assertion after the click shows.
        dialog.setDismissOnClick(false);
        dialog.setSureButton("OK", "#FF2773", d -> { events.add("sure"); return Unit.INSTANCE; });
        dialog.startAutoDismiss(3, () -> events.add("timeout"));
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertTrue(dialog.isShowing());

        // Dismissing before the 3 s are up must stop the timer: 5 s of looper time then pass with
        // no "timeout" recorded.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("[sure]", events.toString());
    }
}
