/*
 * Checks the two-page screen of the signed-in user's stories and liked stories against the shared
 * test backend. One user publishes a story. A second user then signs in, publishes two stories,
 * and is added straight into the first story's likers in backend state. The activity is then
 * opened from the Intent its static start helper fires. Each page's adapter is polled until the
 * expected counts arrive, and then the tab switch and the back control are checked.
 */
package com.galnotec.social.story.dynamics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.dynamic.bundle.feed.StoryFeedListAdapter;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** My stories / liked stories: page one lists the user's own stories newest first, page two the stories the user liked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class MineAndThumbsUpAcitivityTest {

    /**
     * Runs at most 200 rounds of main-looper idling plus a 20 ms sleep, so it gives up after
     * roughly four seconds. It never fails by itself: on a timeout, the assertion that follows
     * reports the mismatch.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Casts assume the page is a Fragment whose view already exists and whose list uses a
     * StoryFeedListAdapter; before the view is created, getView() is null and this throws.
     */
    private static List<String> shown(Object page) {
        RecyclerView list = ((Fragment) page).getView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
        List<String> texts = new ArrayList<>();
        for (StoryInfoBean story : ((StoryFeedListAdapter) list.getAdapter()).getData()) texts.add(story.getContent());
        return texts;
    }

    /**
     * Counts the stories before and waits until the count grows, so the new story is in the
     * backend before the next publish or login runs. The subscribe has no error handler, so a
     * failed publish shows up only as a wait timeout.
     */
    private static void publish(ScreensSocialApis apis, String text) throws InterruptedException {
        int before = apis.stories.size();
        new StoryInfoModel().publishStory("", text, 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() > before);
    }

    @Test
    public void listsOwnStoriesThenLikedStories() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("liked-author-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        publish(apis, "别人的故事");
        // This is read before the second user publishes anything, while the first user's story is
        // the only one this test has published.
        ScreensSocialApis.Story liked = apis.stories.values().iterator().next();
        // Switching the login makes the second user the author of the next two stories and the
        // reader for the screen.
        RoomTestBackend.loggedIn("mine-" + run);
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(); // the signed-in user the screen reads
        publish(apis, "第一条");
        publish(apis, "第二条");
        // The like is written straight into backend state, not sent through the app, so the liked
        // page reads it from the server.
        liked.likers.add(me);

        MineAndThumbsUpAcitivity.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The Intent captured from start is replayed into buildActivity, so the activity gets the
        // same extras the helper set.
        ActivityController<MineAndThumbsUpAcitivity> controller = Robolectric.buildActivity(MineAndThumbsUpAcitivity.class, started).setup();
        MineAndThumbsUpAcitivity activity = controller.get();
        // Both conditions are needed: the own page should reach 2 entries and the liked page 1,
        // and the pages load independently.
        waitFor(() -> shown(activity.fragments.get(0)).size() == 2 && shown(activity.fragments.get(1)).size() == 1);
        // The second story was published last and comes first, which shows newest-first order.
        assertEquals("[第二条, 第一条]", shown(activity.fragments.get(0)).toString());
        assertEquals("[别人的故事]", shown(activity.fragments.get(1)).toString());

        // Index 1 is the liked page, so the right tab moves the pager there.
        activity.onRightTabClick();
        assertEquals(1, activity.pager.getCurrentItem());

        // a finger on the bar's back control closes the page
        ViewGroup back = activity.findViewById(R.id.rl_back);
        // The tap goes through the decor view at the back control's position, so it has to land
        // where the control is laid out.
        PhoneScreen.tap(activity.getWindow().getDecorView(), back);
        assertTrue(activity.isFinishing());
        // Drives the activity through the rest of its lifecycle.
        controller.pause().stop().destroy();
    }
}
