/*
 * Verifies the store confirm dialog. Its check row is hidden while the check callback is null and
 * shown once one is set. Tapping the row reports to that callback, and tapping cancel runs the
 * cancel callback and removes the dialog from its container. One events list records both
 * callbacks, so the final assertion also fixes their order.
 */
package com.cq.business.treasure2.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cq.business.treasure2.R;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Store confirm dialog: the check row shows only with a callback and reports its state; cancel runs and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ConfirmTre2DialogTest {

    @Test
    public void checkRowAndCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        List<Object> events = new ArrayList<>();

        ConfirmTre2Dialog dialog = new ConfirmTre2Dialog(container);
        // Setting null first and a real callback next shows that the row both hides and comes
        // back.
        dialog.setCheckCallback(null);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_checked).getVisibility());
        dialog.setCheckCallback(checked -> { events.add(checked); return kotlin.Unit.INSTANCE; });
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_checked).getVisibility());
        dialog.setCancelButton(R.drawable.tre2_confirm_dialog_btn_back, true, d -> { events.add("cancel"); return kotlin.Unit.INSTANCE; });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        dialog.findViewById(R.id.btn_checked).performClick();
        // The assertion expects one tap on the check row to report true, then this cancel tap to
        // append "cancel".
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Lets the dismissal's queued work finish before the container's dialog list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList(true, "cancel"), events);
        assertFalse(container.dialogs.contains(dialog));
    }
}
