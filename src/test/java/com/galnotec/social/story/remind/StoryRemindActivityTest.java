/*
 * Tests the mention picker screen against the shared test backend. The signed-in user follows
 * three new users. The test waits for the list, then runs a search through the editor's search
 * action and checks that the old rows clear at once and that one result comes back. Tapping that
 * row should finish the screen with RESULT_OK and a "checkperson" extra holding the tapped user.
 */
package com.galnotec.social.story.remind;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.info.RemindBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Mention picker: the screen lists the people followed, a search narrows them, and a tap returns the person. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryRemindActivityTest {

    @Test
    public void searchesFollowedPeopleAndReturnsTheOneTapped() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "remind-screen-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        Store.User me = server.store().userFor("alone:" + device);
        // Each name carries the device's hash, so searching for the prefix matches only users made
        // in this run.
        String[] names = {"小红" + device.hashCode(), "小明" + device.hashCode(), "老王" + device.hashCode()};
        Store.User wanted = null;
        for (String name : names) {
            Store.User u = server.store().newUser();
            u.nickName = name;
            // Following is written straight into backend state, and the screen reads it from the
            // server.
            me.following.add(u.userId);
            if (name.startsWith("小明")) wanted = u;
        }

        ActivityController<StoryRemindActivity> controller = Robolectric.buildActivity(StoryRemindActivity.class).setup();
        StoryRemindActivity activity = controller.get();
        // Three rows, one for each followed user.
        waitFor(() -> activity.adapter.getData().size() == 3);

        activity.searchEdit.setText("小明");
        // The search runs on the keyboard's search action, not on each keystroke.
        activity.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, activity.adapter.getData().size()); // no row of the old list is left to tap before results come
        // Only the user whose name starts with 小明 should come back.
        waitFor(() -> activity.adapter.getData().size() == 1);
        assertEquals(wanted.nickName, ((RemindBean) activity.adapter.getData().get(0)).getName());

        RecyclerView list = activity.recyclerView;
        list.measure(0, 0);
        // Measuring and laying out the list at 480 by 2000 creates the view holders the tap needs.
        list.layout(0, 0, 480, 2000);
        // Adds the header count so the tap hits the first data row and not a header.
        list.findViewHolderForAdapterPosition(activity.adapter.getHeaderLayoutCount()).itemView.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked person comes back as a Serializable RemindBean whose user id is a String.
        RemindBean picked = (RemindBean) shadowOf(activity).getResultIntent().getSerializableExtra("checkperson");
        assertEquals(String.valueOf(wanted.userId), picked.getUserID());
        controller.pause().stop().destroy();
    }
}
