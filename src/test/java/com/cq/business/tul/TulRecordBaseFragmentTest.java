/*
 * Checks the dragon-slash records page in a plain activity against a backend with three settled
 * rounds played by two users. The second login makes 小虎 the current user, so the kills tab and the
 * own-place row describe 小虎, while the ranking counts both users. Rows are read by forcing a
 * layout of the RecyclerViews, and the ranking is read through the rank fragment's bindings.
 */
package com.cq.business.tul;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.tul.child.TulChildBeheadFragment;
import com.cq.business.tul.child.TulChildRankFragment;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Dragon-slash records: the first tab lists the user's own kills with the winning weapon; the ranking tab puts the most kills first and shows the user's own place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulRecordBaseFragmentTest {

    /**
     * Returns the backend record of whoever is logged in now, so the result changes after each
     * loggedIn call.
     */
    private static Store.User me(BackendServer server) {
        return server.store().user(FUser.INSTANCE.getUserId());
    }

    /**
     * Finds the first child fragment of the given type and returns its view, or null while no such
     * fragment is added or it has no view.
     */
    private static View page(TulRecordBaseFragment records, Class<? extends Fragment> type) {
        for (Fragment f : records.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /**
     * Returns "" when the view or the id is missing, so a failed lookup fails the comparison
     * instead of throwing.
     */
    private static String text(View view, int id) {
        TextView v = view == null ? null : view.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /**
     * Forces an exact 720x1280 measure and layout so the list creates its rows; returns null while
     * the list has no items.
     */
    private static View firstRow(View page) {
        RecyclerView list = page.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    @Test
    public void ownKillsAndTheRanking() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tul-rec-a-" + System.nanoTime());
        Store.User a = me(server);
        a.nickName = "阿龙";
        // The server from this second login is not kept; the test goes on using the first one, and
        // me(server) now returns the second user.
        RoomTestBackend.loggedIn("tul-rec-b-" + System.nanoTime());
        Store.User b = me(server);
        b.nickName = "小虎";
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putDragonSlash(5502, "屠龙刀", 2);
        // The second value of each array matches the round's winning option for 阿龙 in g1, g2 and
        // g3 and for 小虎 only in g2, which gives the 3 and 1 kills asserted below.
        game.settleDragonRound("g1", 2, new long[]{a.userId, 2, 1}, new long[]{b.userId, 1, 1});
        game.settleDragonRound("g2", 3, new long[]{a.userId, 3, 1}, new long[]{b.userId, 3, 2});
        game.settleDragonRound("g3", 1, new long[]{a.userId, 1, 1});
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        TulRecordBaseFragment.Companion.show(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // The records page is the only fragment in the activity's manager.
        TulRecordBaseFragment records = (TulRecordBaseFragment) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> page(records, TulChildBeheadFragment.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View kills = page(records, TulChildBeheadFragment.class);
        waitFor(() -> firstRow(kills) != null);
        assertEquals(1, ((RecyclerView) kills.findViewById(R.id.rv)).getAdapter().getItemCount());
        // 小虎 has one kill, from g2, so the list holds one row and the empty label is hidden.
        assertEquals("小虎使用偃月-斩杀成功", text(firstRow(kills), R.id.tv_context));
        assertEquals(View.GONE, kills.findViewById(R.id.tv_empty).getVisibility());

        // The right-hand tab button switches to the ranking.
        activity.findViewById(R.id.btn_right).performClick();
        waitFor(() -> page(records, TulChildRankFragment.class) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        TulChildRankFragment rank = (TulChildRankFragment) records.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TulChildRankFragment).findFirst().get();
        // Waits until the top-three header has text before reading it.
        waitFor(() -> rank.getTop3Binding().tvNo1Text.length() > 0);
        assertEquals("阿龙\n斩杀次数3次", rank.getTop3Binding().tvNo1Text.getText().toString());
        assertEquals("小虎\n斩杀次数1次", rank.getTop3Binding().tvNo2Text.getText().toString());
        // The own-place row shows 小虎 in second place with one kill.
        assertEquals("2", rank.mBinding.include.tvRankNum.getText().toString());
        assertEquals("斩杀次数1次", rank.mBinding.include.tvBeheadNum.getText().toString());
        activity.finish();
    }
}
