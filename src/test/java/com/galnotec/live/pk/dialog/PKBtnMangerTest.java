/*
 * Shows the paired PK accept/refuse dialogs. A confirm tap whose request fails must leave both
 * dialogs up, and dismissing one must close the other.
 */
package com.galnotec.live.pk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The accept/refuse PK buttons come and go together. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PKBtnMangerTest {

    @Test
    public void bothButtonsStayOnAFailedAnswerAndCloseTogether() throws Exception {
        // The stand-in does not serve the PK state call, so the answer fails.
        RoomTestBackend.loggedIn("pk-btn-device");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PKBtnManger.newInstance().showDialogs(activity, "42");
        // ShadowDialog returns dialogs in the order they were shown, so index 0 is the left one
        // and index 1 the right one.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        Dialog left = shown.get(0);
        Dialog right = shown.get(1);

        // The confirm button sits in the right-hand dialog.
        right.findViewById(R.id.btn_confirm).performClick();
        TestApp.waitForTheWire(); // the answer has come
        // Idling the main looper runs callbacks posted when the failed answer arrived, before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.isShowing() && right.isShowing());

        left.dismiss();
        // Idling again lets any work queued by the dismissal run before the other dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(right.isShowing());
    }
}
