/*
 * Builds the banker dialog inside a ViewDialogContainer on a bare Robolectric activity and checks
 * how its amount field and speed checkbox work together. The dialogs are never shown, because
 * findViewById already reaches their inflated layout. The long amounts passed in appear in the
 * field divided by a thousand, so 50_000 reads "50" and 70_000 reads "70". The test changes only
 * the field's text and the checkbox, and checks that the speed option is re-judged after each
 * change.
 */
package com.cq.game.natives.gdt2.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.cq.lib.toast.ToastUtils;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Becoming the banker: the amount starts at the minimum in K; the speed option needs at least its own minimum. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdChallengeVDialogTest {

    @Test
    public void speedOptionFollowsTheAmount() {
        // ToastUtils gets the application before any dialog is built, so it has a context if a
        // dialog shows a toast.
        ToastUtils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container becomes the activity's content view; both dialogs below are built on it.
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        // 50_000 is the starting amount and 100_000 the speed minimum. The field reads "50", and
        // because 50 is under 100, checking speed is refused.
        GdfdChallengeVDialog dialog = new GdfdChallengeVDialog(container, 50_000L, 100_000L, false, 0L, (m, v) -> kotlin.Unit.INSTANCE);
        EditText amount = dialog.findViewById(R.id.ed_input_dealer);
        InterCheckBox speed = dialog.findViewById(R.id.cb_speed);
        assertEquals("50", amount.getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.cb_nick).getVisibility());
        speed.setChecked(true);
        assertFalse(speed.isChecked());

        // 120 clears the minimum of 100, so checking speed now holds.
        amount.setText("120");
        speed.setChecked(true);
        assertTrue(speed.isChecked());
        // lowering the amount under the speed minimum drops the option
        amount.setText("80");
        assertFalse(speed.isChecked());

        // no speed minimum: the option is hidden and cannot be chosen
        GdfdChallengeVDialog noSpeed = new GdfdChallengeVDialog(container, 50_000L, 0L, true, 70_000L, (m, v) -> kotlin.Unit.INSTANCE);
        InterCheckBox hidden = noSpeed.findViewById(R.id.cb_speed);
        // The field starts at 70 rather than 50 here, which goes with the true flag and the 70_000
        // passed with it.
        assertEquals("70", ((EditText) noSpeed.findViewById(R.id.ed_input_dealer)).getText().toString());
        assertEquals(View.INVISIBLE, hidden.getVisibility());
        hidden.setChecked(true);
        assertFalse(hidden.isChecked());
    }
}
