/*
 * Seeds a fresh test backend with four weekly scores and opens the real HegemonyRankDialog against
 * it. The logged-in user is second with an award of 12,345. So the callback must receive
 * "12345@2", and the footer must show the place and the award in K. The device name carries
 * nanoTime, so each run gets its own users on the server. waitFor polls until both the report and
 * the three-row list have arrived, since they come in after show.
 */
package com.cq.game.natives.gdt2.hegemony;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Weekly hegemony rank: the top three by score, and one's own place and award (in K above 9999) reported back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HegemonyRankDialogTest {

    @Test
    public void showsTheTopThreeAndOwnPlace() throws Exception {
        String device = "hegemony-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        MiscGameApis misc = MiscGameApis.register(server);
        // The "alone:" prefix plus the device name gives the logged-in account, so this is the
        // score the dialog reports as its own.
        Store.User me = server.store().userFor("alone:" + device);
        Store.User first = server.store().newUser();
        // Scores 900, 800, 700 and 600 rank this user first, then me, then the two others. The
        // second number is the award, as the report shows.
        misc.setDemonsScore(first.userId, 900, 50_000);
        misc.setDemonsScore(me.userId, 800, 12_345);
        misc.setDemonsScore(server.store().newUser().userId, 700, 5_000);
        // A fourth score is stored so the list is shown to stop at the top three.
        misc.setDemonsScore(server.store().newUser().userId, 600, 1_000);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> reported = new ArrayList<>();
        // Each report is kept as award@rank, so one string checks both values and how many reports
        // came.
        HegemonyRankDialog dialog = new HegemonyRankDialog(activity, (award, rank) -> {
            reported.add(award + "@" + rank);
            return kotlin.Unit.INSTANCE;
        });
        // looked up before any row exists (the row layout reuses these ids)
        RecyclerView rv = dialog.findViewById(R.id.rv);
        TextView self = dialog.findViewById(R.id.tv_self_rank);
        TextView award = dialog.findViewById(R.id.tv_num);
        dialog.show();
        // Both conditions are needed: the report and the list arrive on their own, and waiting on
        // only one would race the other.
        waitFor(() -> !reported.isEmpty() && rv.getAdapter().getItemCount() == 3);
        assertEquals("[12345@2]", reported.toString());
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("我的排名: 2", self.getText().toString());
        // 12,345 is above 9999, so it is shown in thousands, cut down to 12K.
        assertEquals("奖励：12K", award.getText().toString());
        assertEquals(View.VISIBLE, rv.getVisibility());
        dialog.dismiss();
    }
}
