/*
 * Shows the win dialog in a bare ViewDialogContainer with a single award and checks the name and
 * count in the first cell of its list.
 */
package com.cq.business.tul.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.tul.R;
import com.cq.business.tul.model.LuckyInfoBean;
import com.cq.business.tul.model.Stage3AwardBean;
import com.cq.business.tul.model.Stage3AwardItem;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Dragon-slash win dialog: each award won is a cell with its name and count. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulCaptureDialogTest {

    @Test
    public void listsTheAwardsWon() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The container is the activity's whole content, so the dialog's views can be found
        // through it.
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        // One award named 龙鳞 with a count of 3; the cell shows that count as the text "3".
        Stage3AwardItem award = new Stage3AwardItem("7", "龙鳞", 100, "", 3);
        TulCaptureDialog.Companion.show(container, new Stage3AwardBean(true, 2, Collections.singletonList(award), new LuckyInfoBean()));
        // Idling runs the main-thread work that fills the list before the cell is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = container.findViewById(R.id.rv);
        View cell = AppSetup.row(list, 0);
        assertEquals("龙鳞", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3", ((TextView) cell.findViewById(R.id.tv_num)).getText().toString());
        activity.finish();
    }
}
