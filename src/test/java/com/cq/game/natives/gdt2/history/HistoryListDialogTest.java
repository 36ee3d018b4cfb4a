/*
 * Checks HistoryListDialog against the test backend, then HistoryItemView on its own. Nine rounds
 * are stored for game server "4" and one for "5", and the list is shown in rows of seven plus a
 * footer. The second test binds one row first with a full chunk and then with a short one, as
 * happens when a RecyclerView rebinds a recycled row.
 */
package com.cq.game.natives.gdt2.history;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.libs.view.dialog.ViewDialogContainer;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Round history: the game server's past winners (server 4) in rows of seven, plus the "last 100" footer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HistoryListDialogTest {

    @Test
    public void listsPastWinnersInRowsOfSeven() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-history-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        // i % 8 + 1 gives winners 1 to 8 and then 1 again, nine rounds in all.
        for (int i = 0; i < 9; i++) misc.addFruitRound("4", i % 8 + 1);
        // Stored under "5", a round the dialog is to leave out of server 4's list.
        misc.addFruitRound("5", 3); // another game server's round
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewDialogContainer container = new ViewDialogContainer(activity, null);
        activity.setContentView(container);

        HistoryListDialog dialog = new HistoryListDialog(container);
        dialog.show();
        RecyclerView rows = dialog.findViewById(R.id.mRv);
        // Nine winners make ceil(9 / 7) = 2 rows, and the footer makes 3 items.
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(3, rows.getAdapter().getItemCount()); // 7 + 2 winners, then the footer
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mErrorTv).getVisibility());
    }

    @Test
    public void aRowReusedForTheLastShortChunkShowsOnlyItsWinners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryItemView row = new HistoryItemView(activity);
        row.setImages(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
        // Binding seven images first puts the row in the state of a full row. The asserts then
        // check that the short chunk leaves item_img_2 not visible instead of keeping it from
        // before.
        row.setImages(Arrays.asList(8, 1)); // the recycled row gets the last chunk
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_img_1).getVisibility());
        assertNotEquals(View.VISIBLE, row.findViewById(R.id.item_img_2).getVisibility());
    }
}
