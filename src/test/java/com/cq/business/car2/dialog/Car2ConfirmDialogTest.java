/*
 * Drives a Car2ConfirmDialog inside a ViewDialogContainer that a Robolectric activity hosts. It
 * checks that the item list shows at most two entries and hides when it is empty. It then checks
 * that the sure button runs its callback and removes the dialog from the container, unless
 * dismiss-after-click has been switched off. Both dialogs increment one shared counter, so the
 * second check expects 2.
 */
package com.cq.business.car2.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.car2.R;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** Car shop item dialog: at most two items; the sure button runs its action and closes unless told not to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class Car2ConfirmDialogTest {

    /**
     * Returns an item that carries only the given text; the test never inspects the zero resource
     * id or the empty URL.
     */
    private static Car2ConfirmDialog.IDialogBean item(String text) {
        return new Car2ConfirmDialog.IDialogBean() {
            public int getImgResId() { return 0; }
            public String getImgUrl() { return ""; }
            public CharSequence getSpanText() { return text; }
        };
    }

    @Test
    public void itemsAndSureButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);
        AtomicInteger sure = new AtomicInteger();

        Car2ConfirmDialog dialog = new Car2ConfirmDialog(container);
        RecyclerView rv = dialog.findViewById(R.id.rv);
        // Three items go in but the adapter reports two, so the list shows no more than two.
        dialog.fillContent(Arrays.asList(item("跑车x7天"), item("碎片x1"), item("碎片x2")));
        assertEquals(2, rv.getAdapter().getItemCount());
        // An empty list hides the RecyclerView rather than showing it with no rows.
        dialog.fillContent(Collections.emptyList());
        assertEquals(View.GONE, rv.getVisibility());

        dialog.configureSureButton("去使用", "#000000", d -> { sure.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        dialog.show();
        // Idling the main looper lets the show finish, and after the click lets the dismissal
        // finish, before the container is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sure.get());
        // Dismissing after the click is the default, so the dialog is no longer among the
        // container's dialogs.
        assertFalse(container.dialogs.contains(dialog));

        Car2ConfirmDialog keep = new Car2ConfirmDialog(container);
        // With dismiss-after-click off, the callback still runs and takes the shared counter from
        // 1 to 2, but the dialog stays in the container.
        keep.setDismissAfterClick(false);
        keep.configureSureButton("去使用", "#000000", d -> { sure.incrementAndGet(); return kotlin.Unit.INSTANCE; });
        keep.show();
        shadowOf(Looper.getMainLooper()).idle();
        keep.findViewById(R.id.dialog_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, sure.get());
        assertTrue(container.dialogs.contains(keep));
    }
}
