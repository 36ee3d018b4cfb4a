/*
 * Shows the loss dialog twice in one container with different results, checking the tip each time,
 * then dismisses it.
 */
package com.cq.business.tul.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cq.business.tul.R;
import com.cq.business.tul.model.LuckyInfoBean;
import com.cq.business.tul.model.Stage3AwardBean;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Dragon-slash loss dialog: one per container; a lost bet and sitting out show their own tips; dismiss closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulFailDialogTest {

    @Test
    public void lostOrNotPlayed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        // A result marked true with no awards gives the lost-bet tip.
        TulFailDialog.Companion.show(container, new Stage3AwardBean(true, 2, Collections.emptyList(), new LuckyInfoBean()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.dialogs.size());
        TextView tip = container.findViewById(R.id.tv_tip);
        assertEquals("很遗憾斩杀失败未获得奖励", tip.getText().toString());

        // A result marked false with a zero count gives the sitting-out tip.
        TulFailDialog.Companion.show(container, new Stage3AwardBean(false, 0, Collections.emptyList(), new LuckyInfoBean()));
        shadowOf(Looper.getMainLooper()).idle();
        // Showing the dialog again still leaves only one dialog in the container.
        assertEquals(1, container.dialogs.size());
        // The tip view found during the first show now carries the new text, so the second show
        // reused the same dialog instead of stacking another.
        assertEquals("您未参与本局斩杀", tip.getText().toString());

        // Dismissing works through the container alone and leaves it empty.
        TulFailDialog.Companion.dismiss(container);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.dialogs.isEmpty());
    }
}
