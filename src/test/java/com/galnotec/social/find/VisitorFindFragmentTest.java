/*
 * Publishes a story as one user, signs in as another, and hosts VisitorFindFragment in a bare
 * FragmentActivity to check that the hot feed it embeds shows that story. waitFor here is the
 * shared helper from AppSetup. The feed fragment sits in the page's fr_fragment container. The
 * test checks that the container fills the screen below its own top and that the story's text
 * appears in a laid-out row. The controller is torn down in finally, so a failed assertion does
 * not leave the activity running.
 */
package com.galnotec.social.find;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.PhoneScreen;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Guest story page: the hot feed fills the page under its title and lists the stories on show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class VisitorFindFragmentTest {

    @Test
    public void opensWithTheHotFeed() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("poster-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // Counting before publishing lets the wait work no matter how many stories earlier tests
        // left in the backend.
        int before = apis.stories.size();
        // The text 访客可见 is what the test later searches for in the feed's rows.
        new StoryInfoModel().publishStory("", "访客可见", 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() == before + 1);
        // the hot feed leaves out the signed-in user's own stories: another user looks
        RoomTestBackend.loggedIn("visitor-" + run);

        // as HomeActivity hosts it for a guest
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        VisitorFindFragment page = new VisitorFindFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        try {
            // The page adds its feed as a child fragment, which can happen after commitNow
            // returns, so the lookup is retried.
            waitFor(() -> page.getChildFragmentManager().findFragmentById(R.id.fr_fragment) != null);
            Fragment feed = page.getChildFragmentManager().findFragmentById(R.id.fr_fragment);
            assertTrue(feed instanceof StoryFeedFragment);
            RecyclerView list = feed.requireView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            View root = controller.get().findViewById(android.R.id.content);
            PhoneScreen.layOut(root);
            View host = page.requireView().findViewById(R.id.fr_fragment);
            // The container's height must equal the screen height minus its top, so the feed fills
            // everything below its title.
            assertEquals(PhoneScreen.HEIGHT - host.getTop(), host.getHeight());
            assertTrue(list.getHeight() > PhoneScreen.HEIGHT / 2);
            // Rows may bind only after a later layout, so the check is retried. shows lays the
            // screen out again on each try.
            waitFor(() -> shows(root, list, "访客可见"));
            PhoneScreen.show(root, "VisitorFindFragment");
            assertTrue(shows(root, list, "访客可见"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Whether a laid-out row of the list shows the text. */
    private static boolean shows(View root, RecyclerView list, String text) {
        // A fresh layout before each search gives sizes to rows bound since the last pass.
        PhoneScreen.layOut(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            // A match counts only if it is a TextView with height, so text in a collapsed view
            // does not pass.
            for (View v : found) if (v instanceof TextView && v.getHeight() > 0) return true;
        }
        return false;
    }
}
