/*
 * Stores a Demons description on the test backend, opens GdfdHelpVDialog in a container and checks
 * the loaded text, then repeats with an empty description. The lines come out joined with a
 * newline after each, the last included. The main looper is idled after show, and waitFor polls
 * the dialog's own fields until the reply is in. Closing is proven by the dialog leaving its
 * parent after the close image is clicked.
 */
package com.cq.game.natives.gdt2.help;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** Battle game rules: the Demons text, one line each; with none the empty label shows; the close image closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdHelpVDialogTest {

    @Test
    public void showsTheDemonsRules() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-help-" + System.nanoTime());
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putDescription("Demons", Arrays.asList("押水果", "魔王坐庄"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        GdfdHelpVDialog dialog = new GdfdHelpVDialog(container);
        dialog.show();
        // Runs the work posted by show before polling; contentText can still be null until then,
        // hence the null check below.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> dialog.contentText != null && dialog.contentText.length() > 0);
        assertEquals("押水果\n魔王坐庄\n", dialog.contentText.getText().toString());
        assertEquals(View.GONE, dialog.emptyText.getVisibility());
        // The close click waits until showAnimating is false, so it is made on a fully shown
        // dialog.
        waitFor(() -> !dialog.showAnimating);
        dialog.findViewById(R.id.img_close).performClick();
        // Dismissal is not immediate, so the test polls until the dialog is out of the container.
        waitFor(() -> dialog.getParent() == null);
        assertFalse(dialog.isShowingOrAnimating());
        assertEquals(null, dialog.getParent());

        // The same key is overwritten with an empty list, so the second dialog's request gets no
        // lines.
        game.putDescription("Demons", Collections.emptyList());
        GdfdHelpVDialog empty = new GdfdHelpVDialog(container);
        empty.show();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for contentText to turn GONE proves the empty reply was handled before emptyText
        // is checked.
        waitFor(() -> empty.contentText != null && empty.contentText.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());
        assertEquals(View.GONE, empty.contentText.getVisibility());
    }
}
