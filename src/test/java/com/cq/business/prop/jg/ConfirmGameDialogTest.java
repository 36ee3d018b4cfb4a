/*
 * Exercises ConfirmGameDialog directly in a plain activity. It fills the list, sets up the buttons
 * and a timeout handler, then shows the dialog and clicks sure. The main looper is idled after
 * show and after the click, so posted work has run before the handler queue and the showing state
 * are checked. A second dialog with auto-dismiss off checks that the same click leaves it open;
 * one counter spans both halves.
 */
package com.cq.business.prop.jg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Reward list dialog: at most two awards, the buttons run their action and close, the delay is armed only while shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ConfirmGameDialogTest {

    /**
     * Builds a list entry with an empty image URL, so only its text shows.
     */
    private static ConfirmGameDialog.IDialogBean award(String name) {
        return new ConfirmGameDialog.IDialogBean() {
            public String getImgUrl() { return ""; }
            public CharSequence getSpanText() { return name; }
        };
    }

    @Test
    public void showsAwardsAndRunsTheButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmGameDialog dialog = new ConfirmGameDialog(activity);
        dialog.fillContent(Arrays.asList(award("碎片x1"), award("碎片x2"), award("碎片x3")));
        // Three awards go in, and the adapter reports 2.
        assertEquals(2, dialog.getRecyclerView().getAdapter().getItemCount());
        // An empty list hides the RecyclerView rather than leaving it blank.
        dialog.fillContent(Collections.emptyList());
        assertEquals(View.GONE, dialog.getRecyclerView().getVisibility());

        Handler timeout = new Handler(Looper.getMainLooper());
        dialog.setTimeoutHandler(timeout);
        dialog.setDelaySeconds(3);
        AtomicInteger sure = new AtomicInteger();
        dialog.setSureButton("好的", "#000000", d -> { sure.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        // An empty label hides the cancel button.
        dialog.setCancelButton("", "#B68367", null);
        assertEquals(View.GONE, dialog.getCancelButton().getVisibility());

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The delay is posted as message 0 on the given handler once show has run.
        assertTrue(timeout.hasMessages(0));
        dialog.getSureButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sure.get());
        assertFalse(dialog.isShowing());
        // One click ran the action once, dismissed the dialog and removed the pending delay
        // message.
        assertFalse(timeout.hasMessages(0));

        // without auto-dismiss the dialog stays open after the action
        ConfirmGameDialog keep = new ConfirmGameDialog(activity);
        keep.setAutoDismiss(false);
        keep.setSureButton("好的", "#000000", d -> { sure.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        keep.show();
        keep.getSureButton().performClick();
        // The counter is shared with the first dialog, so this click takes it from 1 to 2.
        assertEquals(2, sure.get());
        assertTrue(keep.isShowing());
    }
}
