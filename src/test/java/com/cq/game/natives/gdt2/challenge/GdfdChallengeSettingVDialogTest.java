/*
 * Builds the banker settings dialog with a minimum of 3000 and a last setting, then checks the
 * input text and what cancel sends. The input shows the amount in whole thousands: 25999 shows
 * "25", and a last setting of 0 falls back to the minimum, showing "3". After the dialog is shown
 * and the main looper idled, cancel is expected to pass the callback exactly one map holding only
 * fc=FruitDownMaster.
 */
package com.cq.game.natives.gdt2.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.rensano.android.activity.R;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Banker settings: the last setting (or the minimum) shows in K; cancel steps down from the banker seat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdChallengeSettingVDialogTest {

    @Test
    public void showsTheSettingAndStepsDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        List<Map<String, String>> sent = new ArrayList<>();

        // 25_999 / 1000 truncates to 25; the remainder 999 is dropped.
        GdfdChallengeSettingVDialog saved = new GdfdChallengeSettingVDialog(container, 3_000L, 25_999L, m -> { sent.add(m); return kotlin.Unit.INSTANCE; });
        assertEquals("25", ((EditText) saved.findViewById(R.id.ed_input_dealer)).getText().toString());
        // A last setting of 0 falls back to the minimum 3_000, which shows as "3".
        GdfdChallengeSettingVDialog fresh = new GdfdChallengeSettingVDialog(container, 3_000L, 0L, m -> { sent.add(m); return kotlin.Unit.INSTANCE; });
        assertEquals("3", ((EditText) fresh.findViewById(R.id.ed_input_dealer)).getText().toString());

        fresh.show();
        // Idling the main looper runs the work posted by show before the cancel click.
        shadowOf(Looper.getMainLooper()).idle();
        fresh.findViewById(R.id.img_cancel).performClick();
        assertEquals(1, sent.size());
        assertEquals("FruitDownMaster", sent.get(0).get("fc"));
        // The map has only the fc key, so stepping down sends no amount.
        assertTrue(sent.get(0).size() == 1);
    }
}
