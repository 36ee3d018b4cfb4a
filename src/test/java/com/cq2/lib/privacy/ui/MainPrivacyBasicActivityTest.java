package com.cq2.lib.privacy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.cq2.lib.privacy.R;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Basic-function mode: without consent, only the hot live rooms, each row binding its room; leaving it asks for consent again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class MainPrivacyBasicActivityTest {

    @Test
    public void showsTheHotRoomsAndATapOffersTheFullApp() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("basic-device");
        Store.Room room = server.store().roomOf(server.store().newUser());
        room.startedAt = System.currentTimeMillis();
        room.liveState = 1;

        // the rooms on air, this one with those that earlier tests of the run left on the server
        int onAir = Math.min(20, server.store().liveRooms().size());
        MainPrivacyBasicActivity activity = Robolectric.buildActivity(MainPrivacyBasicActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRv);
        MainPrivacyBasicActivity.Adapter rooms = (MainPrivacyBasicActivity.Adapter) list.getAdapter();
        long end = System.currentTimeMillis() + 8000;
        // the rows' data: until it comes, the adapter counts its empty view as one item
        while (rooms.getData().size() < onAir && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(onAir, rooms.getData().size());
        assertEquals(onAir, rooms.getItemCount());

        // laid out on a phone, the first row shows the first room's host and viewer count
        PhoneScreen.show(activity, "basic-mode");
        MainPrivacyBasicActivity.ItemBean first = rooms.getItem(0);
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.mNameTv);
        assertEquals(first.getNick(), name.getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.mNumTv)).getText().toString().endsWith(" " + first.getUserCount()));
        assertTrue(PhoneScreen.onScreen(name));

        // the exit bar sits wholly below the status band
        View exit = activity.findViewById(R.id.mExitBasicTv);
        int[] at = new int[2];
        exit.getLocationInWindow(at);
        assertTrue(PhoneScreen.onScreen(exit) && at[1] >= com.cq.lib.appcompat.AppExtKt.getStatusBarHeight(activity));
        exit.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MainPrivacyExitBasicDialog);
    }
}
