/*
 * Builds the ban dialog on a bare FragmentActivity and records what its event receives as reason
 * and days. With type 1 (account ban) the event only fires once both a reason and a length are
 * chosen. With type 2 (IP ban) it fires with a reason alone.
 */
package com.galnotec.live.room.archives.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A manager bans a user (reason and length) or an IP (reason only) from the user card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ArchivesBlackUserOrIpDialogTest {

    @Test
    public void aUserBanNeedsAReasonAndALength() {
        // ToastUtils is given the application before any dialog code runs.
        ToastUtils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        ArchivesBlackUserOrIpDialog dialog = ArchivesBlackUserOrIpDialog.create(activity, "reason", "hint", 1);
        dialog.setEvent((d, content, days) -> confirmed.add(content + " " + days));
        dialog.show();

        // Neither a press with no reason nor a press with a reason but no length reaches the
        // event.
        dialog.mConfirm.performClick();
        dialog.mContentInput.setText("spam");
        dialog.mConfirm.performClick();
        assertTrue(confirmed.isEmpty());

        dialog.mTimeText.performClick();
        BlackUserTimeDialog time = (BlackUserTimeDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) time.dayButtons[2]).setChecked(true);
        // With the third day option (index 2) checked, saving shows 永久封号, and the confirm then
        // reaches the event with 0 days, so the record reads spam 0.
        time.saveButton.performClick();
        assertEquals("永久封号", dialog.mTimeText.getText().toString());
        dialog.mConfirm.performClick();
        assertEquals("[spam 0]", confirmed.toString());
    }

    @Test
    public void anIpBanHasNoLength() {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> confirmed = new ArrayList<>();
        ArchivesBlackUserOrIpDialog dialog = ArchivesBlackUserOrIpDialog.create(activity, "reason", "hint", 2);
        dialog.setEvent((d, content, days) -> confirmed.add(content + " " + days));
        dialog.show();
        dialog.mContentInput.setText("proxy");
        dialog.mConfirm.performClick();
        // An IP ban reports -1 days, and no time picker is involved.
        assertEquals("[proxy -1]", confirmed.toString());
    }
}
