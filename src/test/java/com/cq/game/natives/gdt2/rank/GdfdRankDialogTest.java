package com.cq.game.natives.gdt2.rank;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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

/** Prize pool rank: today's pool and top winners; the yesterday tab shows yesterday's winners and leaves today's pool shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GdfdRankDialogTest {

    private static String name(RankItemView place) {
        return ((TextView) place.getChildAt(1)).getText().toString();
    }

    @Test
    public void todayThenYesterday() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("gdfd-pool-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        Store.User a = server.store().newUser();
        Store.User b = server.store().newUser();
        misc.setFruitPool(0, 80_000);
        misc.setFruitPool(1, 50_000);
        misc.addFruitPrize(0, a.userId, 300);
        misc.addFruitPrize(0, b.userId, 500);
        misc.addFruitPrize(1, a.userId, 900);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GdfdRankDialog dialog = new GdfdRankDialog(activity);
        RankItemView first = dialog.findViewById(R.id.rank_one);
        RankItemView second = dialog.findViewById(R.id.rank_two);
        TextView pool = dialog.findViewById(R.id.rank_num);
        // today's pool is asked for as the dialog is made and again as it shows; the pool grows in
        // between, so the later answer is known to be in before the tab changes. The first answer
        // shows its winners only (the today tab is selected, and the pool shown, from show on).
        waitFor(() -> b.nickName.equals(name(first)));
        misc.setFruitPool(0, 88_000);
        dialog.show();
        waitFor(() -> "88000".contentEquals(pool.getText()) && second.getVisibility() == View.VISIBLE);
        assertEquals("88000", pool.getText().toString());
        assertEquals(b.nickName, name(first));
        assertEquals(a.nickName, name(second));
        assertEquals(View.GONE, dialog.findViewById(R.id.rank_three).getVisibility());

        dialog.findViewById(R.id.btn_yesterday).performClick();
        waitFor(() -> second.getVisibility() == View.GONE && a.nickName.equals(name(first)));
        assertEquals(a.nickName, name(first));
        assertEquals("900", ((TextView) first.getChildAt(2)).getText().toString());
        assertEquals("88000", pool.getText().toString());
        dialog.dismiss();
    }
}
