/*
 * Builds GdfdTipsDialog in a container, sets its picture, cancel visibility, message and confirm
 * listener through chained calls, and shows it. The second setSureImageAndCancelVisibility call
 * comes after show. This checks that the setter still changes a dialog already on screen. Closing
 * through closeButton is proven by the dialog leaving its parent.
 */
package com.cq.game.natives.gdt2.tips;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Battle game tips: the message and the confirm action; "true" hides the cancel button; the close image closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdTipsDialogTest {

    @Test
    public void showsTheMessageAndConfirms() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        List<String> confirmed = new ArrayList<>();

        GdfdTipsDialog tips = new GdfdTipsDialog(container);
        // Each setter returns the dialog, so the chain can end in show. The true flag hides the
        // cancel button.
        tips.setSureImageAndCancelVisibility(com.rensano.android.activity.R.drawable.gdfd_btn_exchange, true)
                .setMessageAndConfirm("糖果不足", v -> confirmed.add("sure"))
                .show();
        // Clicks are made only after the show animation is over.
        waitFor(() -> !tips.showAnimating);
        assertEquals("糖果不足", tips.contentText.getText().toString());
        assertEquals(View.GONE, tips.cancelButton.getVisibility());
        // The listener adds one "sure" per click, so the list proves it ran exactly once.
        tips.sureButton.performClick();
        assertEquals("[sure]", confirmed.toString());

        tips.setSureImageAndCancelVisibility(com.rensano.android.activity.R.drawable.gdfd_btn_sure, false);
        assertEquals(View.VISIBLE, tips.cancelButton.getVisibility());
        tips.closeButton.performClick();
        // Removal from the container is not immediate, so the test polls for it.
        waitFor(() -> tips.getParent() == null);
        assertNull(tips.getParent());
    }
}
