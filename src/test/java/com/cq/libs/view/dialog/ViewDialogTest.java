/*
 * Stacks two ViewDialogs in one ViewDialogContainer and checks the order of show and dismiss
 * callbacks, how back presses are handled, and that dismissAll empties the container. The upper
 * dialog cannot be cancelled, so a back press is consumed without closing anything. After
 * dismissAll no dialog is left to take a back press.
 */
package com.cq.libs.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Dialogs drawn inside the window: shown on top of each other, back reaches the top one, all dismissed together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ViewDialogTest {

    /**
     * Advances the main looper by 4 seconds in twenty steps of 200 ms, so show and dismiss
     * animations and posted callbacks finish before the assertions.
     */
    private static void idle() {
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    @Test
    public void backPressReachesTheTopDialogAndDismissAllClosesEveryOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        List<String> events = new ArrayList<>();

        ViewDialog lower = new ViewDialog(container);
        lower.setContentView(new TextView(activity));
        lower.setOnShowListener(d -> events.add("lower shown"));
        lower.setOnDismissListener(d -> events.add("lower dismissed"));
        ViewDialog upper = new ViewDialog(container);
        upper.setContentView(new TextView(activity));
        // Only the upper dialog is made non-cancelable, and since it is shown last it is the one
        // on top when back is pressed.
        upper.setCancelable(false);
        upper.setOnDismissListener(d -> events.add("upper dismissed"));
        lower.show();
        upper.show();
        idle();
        // Both dialogs stay registered, and the lower one still counts as showing beneath the
        // upper one.
        assertEquals(2, container.dialogs.size());
        assertTrue(lower.isShowingOrAnimating());

        // the top dialog can't be cancelled: back is used up, nothing closes
        assertTrue(container.dispatchBackPress());
        idle();
        assertEquals(2, container.dialogs.size());

        // Dismiss callbacks are expected lower first, then upper. The lower dialog's view ends
        // GONE, and with no dialogs left dispatchBackPress returns false.
        container.dismissAll();
        idle();
        assertTrue(container.dialogs.isEmpty());
        assertEquals(View.GONE, lower.getVisibility());
        assertFalse(container.dispatchBackPress());
        assertEquals("[lower shown, lower dismissed, upper dismissed]", events.toString());
    }
}
