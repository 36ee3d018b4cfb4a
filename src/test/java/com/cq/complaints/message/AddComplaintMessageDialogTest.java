/*
 * Drives the follow-up dialog end to end against the in-process test backend. A complaint is filed
 * through CompModel, and the dialog is started from a host activity for a result. A message that
 * is too short is refused with a toast. A longer one finishes the dialog with RESULT_OK and shows
 * up as the complaint's second detail item. The same CompModel singleton files the complaint and
 * reads it back, so the final check is on what the backend stored, not on the dialog's own state.
 */
package com.cq.complaints.message;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.complaints.CompModel;
import com.cq.complaints.R;
import com.cq.complaints.bean.CompDetailItemBean;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** A follow-up on an open complaint: at least ten characters; it is added to the complaint and handed back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AddComplaintMessageDialogTest {

    @Test
    public void addsAFollowUp() throws Exception {
        AppSetup.routesAndAnalytics();
        // A user name unique to each run keeps this test's complaints apart from those of other
        // tests that share the backend.
        RoomTestBackend.loggedIn("comp-msg-" + System.nanoTime());
        String added = CompModel.INSTANCE.submitProsecution("my coins vanished today", "", "2026-12-01 10:00", "13800000000").blockingFirst();
        // The submit response is JSON text, and its prosecuteId is the key that both the dialog
        // and the detail query take.
        long id = new org.json.JSONObject(added).getLong("prosecuteId");

        FragmentActivity detail = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AddComplaintMessageDialog.Companion.start(detail, id);
        // start only records the launch on the host, so the recorded intent is replayed into a
        // real dialog activity that receives the same extras, including the complaint id.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        AddComplaintMessageDialog screen = Robolectric.buildActivity(AddComplaintMessageDialog.class, request.intent).setup().get();
        EditText input = screen.innerDialog.findViewById(R.id.edit_input);
        input.setText("any news?");
        screen.innerDialog.findViewById(R.id.btn_submit).performClick();
        // "any news?" is nine characters, one short of the ten-character minimum, so submit is
        // rejected with a toast and the screen stays open.
        assertTrue(AppSetup.toasts().contains("留言请至少输入十个字"));

        input.setText("any news on my missing coins?");
        Thread.sleep(600); // the button takes one click per half second
        screen.innerDialog.findViewById(R.id.btn_submit).performClick();
        // Submission completes asynchronously, so the test waits for isFinishing before it reads
        // the result code the dialog sets.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<CompDetailItemBean> items = CompModel.INSTANCE.getProsecuteDetail(id).blockingFirst();
        // The complaint's own text is the first item and the follow-up is the second, hence a size
        // of 2 and a read at index 1.
        assertEquals(2, items.size());
        assertTrue(items.get(1).getCompContent().toString().contains("any news on my missing coins?"));
    }
}
