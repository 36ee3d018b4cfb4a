/*
 * Runs the dragon-slash top bar against the test backend twice. The first run has no settled
 * rounds, and the ticker row stays invisible. The second comes after two rounds are settled for
 * the same user; the ticker then gets one line per round, with the later round first. Each view
 * loads its news once it is set as the content view, so every check first waits for the request or
 * the adapter.
 */
package com.cq.business.tul.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.GameBusinessApis;
import com.rensano.backend.Store;
import com.youth.banner.adapter.BannerAdapter;
import com.cq2.user.lib.FUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Dragon-slash top bar: once shown, its ticker runs one line for each winner, newest first; with no winners the ticker row is hidden. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TulHomeTopViewTest {

    @Test
    public void tickerNamesTheWinners() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("tul-news-" + System.nanoTime());
        Store.User me = server.store().user(FUser.INSTANCE.getUserId());
        me.nickName = "阿龙";
        GameBusinessApis game = GameBusinessApis.register(server);
        game.putDragonSlash(5503, "屠龙刀", 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TulHomeTopView empty = new TulHomeTopView(activity, null);
        activity.setContentView(empty);
        // Counts only news requests made for this user, so a count of one means the empty view has
        // asked exactly once.
        waitFor(() -> server.store().calls().stream().filter(c -> c.contains("dragonslash/news") && c.endsWith(" user=" + me.userId)).count() == 1);
        // The sleep and the looper idle let the reply's main-thread work run, so the visibility
        // check sees the state after the empty reply.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, empty.getMBinding().msgGroup.getVisibility());

        game.settleDragonRound("n1", 2, new long[]{me.userId, 2, 1});
        game.settleDragonRound("n2", 1, new long[]{me.userId, 1, 4}, new long[]{me.userId, 3, 1});
        TulHomeTopView top = new TulHomeTopView(activity, null);
        activity.setContentView(top);
        // Waiting for the adapter gives the news reply time to arrive before the lines are
        // counted.
        waitFor(() -> top.getMBinding().tvLoopMsg.getAdapter() != null);
        BannerAdapter<?, ?> ticker = top.getMBinding().tvLoopMsg.getAdapter();
        assertEquals(2, ticker.getRealCount());
        assertEquals("恭喜 阿龙 屠龙成功获得屠龙刀x12", ticker.getData(0).toString());
        assertEquals("恭喜 阿龙 屠龙成功获得屠龙刀x3", ticker.getData(1).toString());
        assertEquals(View.VISIBLE, top.getMBinding().msgGroup.getVisibility());
        activity.finish();
    }
}
