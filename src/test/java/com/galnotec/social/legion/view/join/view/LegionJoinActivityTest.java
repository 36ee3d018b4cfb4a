/*
 * Runs LegionJoinActivity against the test backend as the owner of a legion, with two applicants
 * added straight to its applicants set. Once the adapter holds both, the RecyclerView is measured
 * and laid out by hand so that view holders exist. The rows are then searched by visible text: the
 * first row shows its applicant's nickname and an avatar that has a size and an image or
 * background. Clicking the agree and refuse labels turns them into done labels and updates the
 * legion's members and applicants.
 */
package com.galnotec.social.legion.view.join.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Join applications screen: the owner sees who applied, lets one in and turns the other away. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LegionJoinActivityTest {

    /**
     * Depth-first search for the first visible TextView whose text equals text, or null if none
     * matches. Visibility is checked only on the TextView itself, so a match under a hidden parent
     * still counts.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.getVisibility() == View.VISIBLE) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theOwnerAgreesToOneAndRefusesTheOther() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "join-screen-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User owner = server.store().userFor("alone:" + device);
        ScreensSocialApis.Legion legion = apis.addLegion(owner.userId, "夜航军团");
        Store.User first = server.store().newUser();
        Store.User second = server.store().newUser();
        // Applicants are seeded directly, not through applyLegion.
        legion.applicants.add(first.userId);
        legion.applicants.add(second.userId);

        ActivityController<LegionJoinActivity> controller = Robolectric.buildActivity(LegionJoinActivity.class).setup();
        LegionJoinActivity activity = controller.get();
        // Waits until the adapter holds both applicants before touching the list.
        waitFor(() -> activity.adapter.getData().size() == 2);
        RecyclerView list = activity.findViewById(R.id.legion_join_recyclerView);
        // Measures the list and lays it out by hand at 480 by 2000 pixels, so holders exist for
        // both rows before they are looked up.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Adapter positions count header rows, so data item 0 sits at getHeaderLayoutCount().
        View firstRow = list.findViewHolderForAdapterPosition(activity.adapter.getHeaderLayoutCount()).itemView;
        View secondRow = list.findViewHolderForAdapterPosition(activity.adapter.getHeaderLayoutCount() + 1).itemView;
        assertTrue(withText(firstRow, first.nickName) != null);
        // an applicant with no picture still shows the plain avatar placeholder, not an empty gap
        android.widget.ImageView avatar = ((LegionJoinItemView) firstRow.findViewById(R.id.legion_join_view)).getUserAvatar();
        assertTrue(avatar.getWidth() > 0 && (avatar.getDrawable() != null || avatar.getBackground() != null));

        // The agree label is found by its text within the first row.
        withText(firstRow, "同意").performClick();
        waitFor(() -> withText(firstRow, "已同意") != null);
        assertTrue(legion.members.contains(first.userId));
        withText(secondRow, "拒绝").performClick();
        waitFor(() -> withText(secondRow, "已拒绝") != null);
        assertFalse(legion.applicants.contains(second.userId));
        assertFalse(legion.members.contains(second.userId));
        // Two members: the owner and the first applicant.
        assertEquals(2, legion.members.size());
        controller.pause().stop().destroy();
    }
}
