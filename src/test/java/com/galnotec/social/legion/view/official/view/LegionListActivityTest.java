/*
 * Covers the legion list screen for a member and for a user in no legion. The first test seeds 25
 * legions and makes the signed-in user a member of the last one, which is the only legion with
 * points. It then checks the first page, the second page after a load-more request, and the intent
 * a row tap starts. The second test seeds a single legion the user does not belong to and checks
 * that the header switches to its empty view.
 */
package com.galnotec.social.legion.view.official.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.legion.view.info.LegionInfoActivity;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Legion list: the user's own legion heads pages of legions, this month's best first; a row opens its legion. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LegionListActivityTest {

    @Test
    public void pagesTheLegionsUnderTheOwnOne() throws Exception {
        // The nanoTime suffix keeps the device name, and the user looked up from it below,
        // distinct between runs.
        String device = "legion-reader-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        ScreensSocialApis.Legion mine = null;
        // mine is reassigned on every pass, so it ends as 军团24, the last legion added.
        for (int i = 0; i < 25; i++) {
            mine = apis.addLegion(server.store().newUser().userId, "军团" + i);
        }
        // Membership is recorded on both sides: in the legion's members and in the memberOf map.
        mine.members.add(me.userId);
        apis.memberOf.put(me.userId, mine.legionId);
        mine.monthScores.put(ScreensSocialApis.month(0), 30L); // the only one with points this month

        LegionListActivity activity = Robolectric.buildActivity(LegionListActivity.class).setup().get();
        // Waits for at least a full first page, then requires it to be exactly 20 long with the
        // own legion first.
        waitFor(() -> activity.list.size() >= ScreensSocialApis.LEGION_PAGE);
        assertEquals(20, activity.list.size());
        assertEquals(mine.legionId, activity.list.get(0).getLegionId());
        assertEquals(View.VISIBLE, activity.selfLegionView.legionView.getVisibility());

        activity.onLoadMoreRequested();
        waitFor(() -> activity.list.size() > 20);
        // The second page brings the remaining 5, so 20 + 5 = 25.
        assertEquals(25, activity.list.size());

        // Taps position 3 with a null view. The started intent must carry that row's legionId,
        // read with a default of 0.
        activity.onItemClick(activity.selfLegionAdapter, null, 3);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(LegionInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(activity.list.get(3).getLegionId(), opened.getLongExtra("legionId", 0));
    }

    @Test
    public void withoutALegionTheHeaderShowsTheEmptyState() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("legionless-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        apis.addLegion(server.store().newUser().userId, "独苗");

        LegionListActivity activity = Robolectric.buildActivity(LegionListActivity.class).setup().get();
        waitFor(() -> activity.list.size() == 1);
        assertEquals(View.VISIBLE, activity.selfLegionView.emptyView.getVisibility());
        assertEquals(View.GONE, activity.selfLegionView.legionView.getVisibility());
    }
}
