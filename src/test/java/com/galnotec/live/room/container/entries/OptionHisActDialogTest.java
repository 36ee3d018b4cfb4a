/*
 * Seeds three ended activities in the test backend and opens the past-activities dialog in a watch
 * room. It checks which entries are listed, that a click opens the web page of the chosen one and
 * that the dialog then closes.
 */
package com.galnotec.live.room.container.entries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.TestApp;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.RoomApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Past activities: the room's ended activities, each opening its page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OptionHisActDialogTest {

    @Test
    public void listsTheEndedActivitiesAndOpensTheChosenPage() throws Exception {
        RoomApis apis = RoomApis.register(BackendServer.shared());
        apis.endActivity("DragonSlash", "dragon", "https://img.example/dragon.png", "https://webhost.example/past/dragon");
        // An empty image address makes this the entry the list must leave out.
        apis.endActivity("Spring", "no image", "", "https://webhost.example/past/none");
        apis.endActivity("BrawlingWest", "west", "https://img.example/west.png", "https://webhost.example/past/west?a=1");
        RoomWatchActivity room = RoomScreens.watchNewRoom("pastacts");
        try {
            OptionHisActDialog.showDialog(room);
            OptionHisActDialog dialog = (OptionHisActDialog) room.getSupportFragmentManager().findFragmentByTag("#RoomOptionHisActDialog");
            // The dialog fills its list after a backend load, so the wait covers both a created
            // view and a non-empty adapter.
            RoomScreens.waitFor(() -> dialog.requireView().findViewById(R.id.recycleView) != null
                    && ((RecyclerView) dialog.requireView().findViewById(R.id.recycleView)).getAdapter().getItemCount() > 0);
            RecyclerView list = dialog.requireView().findViewById(R.id.recycleView);
            // the one without an image is left out; newest first
            assertEquals(2, list.getAdapter().getItemCount());
            // The list is measured and laid out at a fixed 720 by 1280 so it has child views;
            // without a layout pass getChildAt(0) would find none to click.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            // Newest first puts the last ended activity on top, so its page address, query string
            // included, is what the web screen receives.
            list.getChildAt(0).performClick();
            Intent web = shadowOf(room).getNextStartedActivity();
            assertEquals("com.galnotec.live.web.WebActivity", web.getComponent().getClassName());
            assertEquals("https://webhost.example/past/west?a=1", web.getExtras().getString("url"));
            // The dialog closes after the choice; the wait lets its removal from the fragment
            // manager complete.
            RoomScreens.waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("#RoomOptionHisActDialog") == null);
            assertNull(room.getSupportFragmentManager().findFragmentByTag("#RoomOptionHisActDialog"));
        } finally {
            room.presenter.closeSocket();
        }
    }
}
