/*
 * Drives the score entry dialog together with a real OperateLegionPresenter wired to a recording
 * view. The sure listener records each number it receives and forwards it as a reward for id 42.
 * This lets the test compare what the dialog passed with what the presenter reported back. The
 * main looper is idled after show and before any click. Cancelling is checked last, after the
 * refusals.
 */
package com.galnotec.social.legion.view.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.rensano.android.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Points distribution: the score field takes digits without a leading zero; no or zero points are refused before any request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OperateScoreDialogTest {

    /**
     * Fake view that appends one string per callback to events, so the final list shows both which
     * callbacks ran and in what order.
     */
    static class Screen implements IOperateView {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> events = new ArrayList<>();

        /**
         * The lifecycle starts RESUMED, so observers bound to this owner are active at once.
         */
        Screen() { lifecycle.setCurrentState(Lifecycle.State.RESUMED); }

        @NonNull
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showScore(long total, long used) { events.add("score"); }
        public void showRewardList(List list) { events.add("list"); }
        public void showMessage(String msg) { events.add(msg); }
        public void onRewardSent() { events.add("sent"); }
    }

    @Test
    public void takesDigitsOnlyAndRefusesNoPoints() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Screen screen = new Screen();
        OperateLegionPresenter presenter = new OperateLegionPresenter(screen);
        OperateScoreDialog dialog = new OperateScoreDialog(activity);
        List<Long> picked = new ArrayList<>();
        dialog.setOnNumberSureClickListener(n -> { picked.add(n); presenter.sendReward(42L, n); });
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking sure on the empty field passes -1, which becomes the first value in picked.
        dialog.findViewById(R.id.dialog_sure).performClick();
        // Each key is appended at the end: the leading 0 is dropped and the later 0 is kept,
        // giving 105.
        for (String key : new String[]{"0", "1", "0", "5"}) {
            dialog.numberInputView.getText().insert(dialog.numberInputView.getText().length(), key);
        }
        assertEquals("105", dialog.numberInputView.getText().toString());
        dialog.numberInputView.setText("0");
        assertEquals(-1, dialog.numberInputView.getNumber());
        dialog.numberInputView.setText("00");
        // With 00 in the field the listener receives 0. Both -1 and 0 produce only the prompt,
        // with no score, list or sent event.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals("[-1, 0]", picked.toString());
        assertEquals("[请输入分配积分, 请输入分配积分]", screen.events.toString());
        // A refused value leaves the dialog open.
        assertTrue(dialog.isShowing());

        // closing clears the field and drops the listener
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // Idles the main looper before checking, so anything the cancel click left queued there
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("", dialog.numberInputView.getText().toString());
        assertEquals(null, dialog.sureListener);
    }
}
