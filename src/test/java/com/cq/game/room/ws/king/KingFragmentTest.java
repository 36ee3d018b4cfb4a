/*
 * Shows KingFragment in a bare FragmentActivity after seeding the backend with a rank description
 * and four win records for two users across two chips. The container carries the id the fragment
 * is hosted in. It then polls until the list has one row per chip and the description has loaded.
 * Finally it checks the king of chip 1, that king's total count and chip 2's goods name.
 */
package com.cq.game.room.ws.king;

import static com.galnotec.room.zt.RoomScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.game.room.ws.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Brawling West king rank: per chip the player with the most goods won, and the BrawlingWestRank text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class KingFragmentTest {

    @Test
    public void listsTheKingOfEachChip() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("ws-king-" + System.nanoTime());
        GameBusinessApis.register(server).putDescription("BrawlingWestRank", Collections.singletonList("每档最多者为王"));
        MiscGameApis misc = MiscGameApis.register(server);
        Store.User a = server.store().newUser();
        Store.User b = server.store().newUser();
        misc.addWestWin(a.userId, 1, 11, "玫瑰", 3);
        misc.addWestWin(b.userId, 1, 11, "玫瑰", 2);
        // On chip 1, user a wins 3 once and b wins 2 twice. b's total of 4 beats a's 3, so b is
        // expected as king with count 4.
        misc.addWestWin(b.userId, 1, 11, "玫瑰", 2);
        // Chip 2 has only a's win, which gives the second row.
        misc.addWestWin(a.userId, 2, 12, "跑车", 1);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        // executePendingTransactions makes the fragment's views exist synchronously, before the
        // lookups below.
        KingFragment.Companion.show(activity.getSupportFragmentManager());
        activity.getSupportFragmentManager().executePendingTransactions();
        // looked up before any row exists (the row layout reuses these ids)
        RecyclerView rv = activity.findViewById(R.id.rv);
        TextView text = activity.findViewById(R.id.tvExpand);
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && text.length() > 0);
        // Each description line is followed by a newline, so the one-line text ends with one.
        assertEquals("每档最多者为王\n", text.getText().toString());
        // newUser picks the nickname, so the expected value applies the same cut as the row: more
        // than 7 characters becomes the first 5 plus an ellipsis.
        assertEquals(b.nickName.length() > 7 ? b.nickName.substring(0, 5) + "..." : b.nickName,
                ((TextView) com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("4", ((TextView) com.cq.business.AppSetup.row(rv, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("跑车", ((TextView) com.cq.business.AppSetup.row(rv, 1).findViewById(R.id.tvGoodName)).getText().toString());
    }
}
