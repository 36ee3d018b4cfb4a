/*
 * Builds a confirm dialog on a bare FragmentActivity, records listener and auto-dismiss events in
 * order, and advances the main looper's clock to check the three-second timer. DialogOwner is
 * checked alongside: showing a dialog registers it with its activity, and dismissing it removes
 * it.
 */
package com.galnotec.live.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Common dialogs: the confirm dialog's buttons and auto-dismiss, and the per-activity tracking of open dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfirmDialogTest {

    @Test
    public void confirmDialogButtonsTimeoutAndTracking() {
        ActivityController<FragmentActivity> ctl = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = ctl.get();
        List<String> events = new ArrayList<>();
        // An empty cancel text hides the cancel button, as the visibility checks below confirm.
        ConfirmDialog.Builder b = new ConfirmDialog.Builder(activity).title("T").message("M").cancelText("")
                .listener(new WBoDialog.OnConfirmClickListener() {
                    public void cancel(Dialog d, int i) { events.add("cancel"); }
                    public void confirm(Dialog d, int i) { events.add("confirm"); }
                });
        // delaySeconds and autoDismissListener are fields, set after the builder chain and before
        // build().
        b.delaySeconds = 3;
        b.autoDismissListener = d -> events.add("auto");
        ConfirmDialog dialog = b.build();
        assertEquals(View.GONE, dialog.cancelView.getVisibility());
        assertEquals(View.VISIBLE, dialog.sureView.getVisibility());

        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogOwner.hasDialogs(activity));
        // Confirming fires the listener but does not close the dialog; the dialog stays open until
        // the timer runs out.
        dialog.sureView.performClick();
        // At 2.9 s the dialog is still open; by 3.1 s, the three-second timer has dismissed it and
        // fired the auto event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
        assertFalse(DialogOwner.hasDialogs(activity));
        assertEquals("[confirm, auto]", events.toString());

        // a manual dismiss cancels the timer; dismissAll closes every open dialog of the activity
        dialog.show();
        // Dismissed right after show, so its timer must not fire; the final event check finds no
        // second auto.
        dialog.dismiss();
        ConfirmDialog other = new ConfirmDialog.Builder(activity).build();
        dialog.show();
        other.show();
        shadowOf(Looper.getMainLooper()).idle();
        // A dismissed dialog can be shown again, and both dialogs count as open for the activity.
        assertEquals(2, DialogOwner.getDialogs(activity).size());
        DialogOwner.dismissAll(activity);
        // Five seconds is past the three-second delay, so a timer left running would have added an
        // event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(dialog.isShowing() || other.isShowing());
        assertEquals("[confirm, auto]", events.toString());
    }
}
