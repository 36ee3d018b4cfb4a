/*
 * Settles three rounds on the backend, one of them with a bet by the user, then opens the
 * recent-results page in a plain activity. It checks the order, the images and the tags of the
 * grid cells.
 */
package com.cq.business.tul.history;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.tul.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Dragon-slash recent results: the winning options, newest first and tagged, fill whole rows of the eight-column grid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulHistoryFragmentTest {

    @Test
    public void newestResultFirstInFullRows() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tul-res-" + System.nanoTime());
        long me = FUser.INSTANCE.getUserId();
        GameBusinessApis game = GameBusinessApis.register(server);
        // Rounds are settled in the order r1, r2, r3 with winning options 1, 3 and 2; only r1
        // carries a bet by the user.
        game.settleDragonRound("r1", 1, new long[]{me, 1, 1});
        game.settleDragonRound("r2", 3);
        game.settleDragonRound("r3", 2);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        TulHistoryFragment.Companion.show(activity.getSupportFragmentManager());
        // Commits the fragment, then runs delayed posts due within 250 ms.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        RecyclerView grid = activity.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() > 0);
        // The three results are padded to eight cells, one full row of the eight-column grid.
        assertEquals(8, grid.getAdapter().getItemCount());
        // An exact 720x1280 layout makes the grid create its child views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        View first = grid.getChildAt(0);
        // Newest comes first: cell 0 is r3 (option 2), drawn with tul_v3_pic_11, and cell 2 is r1
        // (option 1), drawn with tul_v3_pic_10.
        assertEquals(R.drawable.tul_v3_pic_11, shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_tag).getVisibility());
        // Only the first, newest cell shows the tag; the second hides it but keeps its space,
        // since INVISIBLE still takes part in layout.
        assertEquals(View.INVISIBLE, grid.getChildAt(1).findViewById(R.id.iv_tag).getVisibility());
        assertEquals(R.drawable.tul_v3_pic_10, shadowOf(((ImageView) grid.getChildAt(2).findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        activity.finish();
    }
}
