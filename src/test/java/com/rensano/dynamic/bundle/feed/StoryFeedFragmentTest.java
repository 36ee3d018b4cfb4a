/*
 * Covers three StoryFeedFragment scenarios against RoomTestBackend and ScreensSocialApis. Stories
 * are published through StoryInfoModel, then a feed fragment is added to a bare FragmentActivity,
 * and the test waits on the adapter's data as pages arrive. The first deletes the signed-in user's
 * own story through the row's delete control and a ConfirmDialog. The second likes another user's
 * story in the hot feed and expects it to show as liked when the fragment is rebuilt. The third
 * checks the follow feed and the report control's width. Device names include System.nanoTime, so
 * each run signs in fresh users.
 */
package com.rensano.dynamic.bundle.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.info.StoryInfoBean;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Story feed list: a user's feed offers delete only on their own stories; a confirmed delete drops the row and the story on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryFeedFragmentTest {

    /**
     * Up to 200 rounds of draining the main looper and sleeping 20 ms. It returns silently on
     * timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The contents of the adapter's stories, in list order.
     */
    private static List<String> shown(StoryFeedListAdapter adapter) {
        List<String> texts = new ArrayList<>();
        for (StoryInfoBean story : adapter.getData()) texts.add(story.getContent());
        return texts;
    }

    @Test
    public void deletesOwnStoryAfterConfirmation() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("feed-owner-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // The signed-in user's id, fetched blocking; the USER feed below is opened for this id.
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(); // the signed-in user the rows compare with
        new StoryInfoModel().publishStory("", "留下", 1, null, "", false, false).subscribe();
        // Waiting for the first story before publishing the second fixes their order on the
        // server.
        waitFor(() -> apis.stories.size() == 1);
        new StoryInfoModel().publishStory("", "删掉", 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() == 2);
        ScreensSocialApis.Story doomed = null;
        // Keeps the server-side Story object so its state can be checked after the delete.
        for (ScreensSocialApis.Story st : apis.stories.values()) if (st.content.equals("删掉")) doomed = st;

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryFeedFragment feed = StoryFeedFragment.newInstance(StoryCreateType.USER, me);
        // commitNow runs the transaction at once, so getView is non-null on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView list = feed.getView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
        StoryFeedListAdapter adapter = (StoryFeedListAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 2);
        // Newest first: the story published second comes first.
        assertEquals("[删掉, 留下]", shown(adapter).toString());

        // RecyclerView binds no rows until it is measured and laid out. A 4000-pixel height leaves
        // room for both rows to bind.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Adapter positions include header views, so the first story row is at
        // getHeaderLayoutCount(), here the row for the story to delete.
        View del = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.text_del);
        // Delete is offered because the row's author is the signed-in user.
        assertEquals(View.VISIBLE, del.getVisibility());
        del.performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        // An effectively final copy so the lambda below can use it.
        ScreensSocialApis.Story gone = doomed;
        // A states value of 0 marks the story as deleted on the server.
        waitFor(() -> gone.states == 0);
        assertEquals(0, gone.states);
        // The deleted row also leaves the adapter without a reload.
        assertEquals("[留下]", shown(adapter).toString());
        controller.pause().stop().destroy();
    }

    /** The hot feed's pages carry no reader's likes: another's story liked from its row shows as liked when the feed is opened again. */
    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void aLikedStoryShowsAsLikedAfterAReload() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        // The author signs in and publishes; a second login below switches the reader.
        ScreensSocialApis apis = ScreensSocialApis.register(RoomTestBackend.loggedIn("feed-author-" + run));
        new StoryInfoModel().publishStory("", "点个赞", 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() == 1);
        RoomTestBackend.loggedIn("feed-liker-" + run); // the hot feed leaves out the reader's own stories
        ScreensSocialApis.Story story = apis.stories.values().iterator().next();
        // Two openings of the feed. The first likes the story from its row; the second builds a
        // new fragment and expects the like to show after the reload.
        for (int open = 0; open < 2; open++) {
            ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
            StoryFeedFragment feed = StoryFeedFragment.newInstance(StoryCreateType.HOT);
            controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
            RecyclerView list = feed.getView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
            StoryFeedListAdapter adapter = (StoryFeedListAdapter) list.getAdapter();
            // Waits for data and, once the server records a liker, for the first row to show as
            // liked. On the first pass likers is empty, so only the data is awaited.
            waitFor(() -> !adapter.getData().isEmpty() && (story.likers.isEmpty() || adapter.getData().get(0).isLike()));
            // Not liked on the first opening, liked on the second.
            assertEquals(open == 1, adapter.getData().get(0).isLike());
            PhoneScreen.show(controller.get(), "story-feed-liked-" + open);
            View thumbs = list.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.text_thumbsnum);
            // The like control has to lie within the screen before it is clicked.
            assertTrue(PhoneScreen.onScreen(thumbs));
            if (open == 0) {
                thumbs.performClick();
                // The like request runs off the test thread, so the test waits for the server to
                // record exactly one liker.
                waitFor(() -> !story.likers.isEmpty());
                assertEquals(1, story.likers.size());
            }
            // Each pass destroys its activity; the next pass starts from a new activity and
            // fragment.
            controller.pause().stop().destroy();
        }
    }

    @Test
    @Config(qualifiers = PhoneScreen.QUALIFIERS)
    public void theFollowFeedListsAFollowedUsersStory() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("followed-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        new StoryInfoModel().publishStory("", "关注的人说", 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() == 1);
        RoomTestBackend.loggedIn("follower-" + run);
        // The follower publishes a story of its own, which the follow feed must leave out.
        new StoryInfoModel().publishStory("", "自己说", 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() == 2);
        // The follower's store record is edited directly to follow the first user, with no follow
        // request.
        Store.User me = server.store().userFor("alone:follower-" + run);
        me.following.add(server.store().userFor("alone:followed-" + run).userId);

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryFeedFragment feed = StoryFeedFragment.newInstance(StoryCreateType.FOLLOW, me.userId);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        StoryFeedListAdapter adapter = (StoryFeedListAdapter) ((RecyclerView) feed.getView().findViewById(R.id.storyplatform_fragment_mRecyclerView)).getAdapter();
        waitFor(() -> !adapter.getData().isEmpty());
        // Only the followed user's story is listed, not the follower's own.
        assertEquals("[关注的人说]", shown(adapter).toString());
        // the report control's frame holds its word whole
        PhoneScreen.show(controller.get(), "story-feed");
        // The report icon's parent is the control's frame, and the frame's second child is the
        // word label.
        View report = (View) feed.getView().findViewById(R.id.img_report).getParent();
        TextView word = (TextView) ((ViewGroup) report).getChildAt(1);
        assertTrue(PhoneScreen.onScreen(report));
        // The frame must be at least two characters of the label's text size plus its left and
        // right padding. For example, 14-pixel text with 4 pixels of padding on each side needs a
        // width of at least 36.
        assertTrue(report.getWidth() >= 2 * word.getTextSize() + word.getPaddingLeft() + word.getPaddingRight());
        controller.pause().stop().destroy();
    }
}
