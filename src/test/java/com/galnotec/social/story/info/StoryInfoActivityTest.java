/*
 * Tests the story detail screen against the shared test backend. An author publishes and comments
 * through the app's own models, and then a reader logs in and opens the story by id. The tests
 * wait on the activity's story and commentsLoaded fields before checking content, the more menu,
 * the action bar layout and icons, liking, and commenting. Other cases cover a comment list
 * cleared in the backend, a deleted story, and an id the backend does not know.
 */
package com.galnotec.social.story.info;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.comment.CommentModel;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Story detail: a reader opens a published story with its comments, likes it and comments. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = PhoneScreen.QUALIFIERS)
public class StoryInfoActivityTest {

    /**
     * Set fresh in setUp for each test; server and apis are shared by the published helper and the
     * assertions.
     */
    private BackendServer server;
    private ScreensSocialApis apis;
    private String run;

    @Before
    public void setUp() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        // The nanoTime suffix keeps each test's device names distinct, so the author and reader
        // users of one test do not match those of another.
        run = String.valueOf(System.nanoTime());
        server = RoomTestBackend.loggedIn("author-" + run);
        apis = ScreensSocialApis.register(server);
    }

    /** The author publishes a text story and comments on it, through the app's models. */
    private ScreensSocialApis.Story published(String text, String comment) throws Exception {
        // No story exists yet in this test when this runs, so the first map value after the wait
        // is the one just published.
        new StoryInfoModel().publishStory("", text, 1, null, "", false, false).subscribe();
        waitFor(() -> !apis.stories.isEmpty());
        ScreensSocialApis.Story story = apis.stories.values().iterator().next();
        // A null comment skips commenting, so the story has no comments.
        if (comment != null) {
            new CommentModel().sendComment(story.storyId, comment, null, null).subscribe();
            waitFor(() -> !story.comments.isEmpty());
        }
        return story;
    }

    private StoryInfoActivity open(String storyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryInfoActivity.class).putExtra("storyId", storyId);
        // setup() drives the activity to resumed, so its loads have started by the time this
        // returns.
        return Robolectric.buildActivity(StoryInfoActivity.class, intent).setup().get();
    }

    @Test
    public void aReaderSeesTheStoryLikesItAndComments() throws Exception {
        ScreensSocialApis.Story story = published("周末一起看流星雨", "都来");
        // From here the reader is signed in, so the like and the comment below are made as the
        // reader.
        RoomTestBackend.loggedIn("reader-" + run);
        // The backend keys logged-in users as "alone:" plus the device name given to loggedIn.
        Store.User reader = server.store().userFor("alone:reader-" + run);

        StoryInfoActivity activity = open(story.storyId);
        // Both flags are waited on because the story and its comments arrive separately.
        waitFor(() -> activity.story != null && activity.commentsLoaded);
        assertEquals("周末一起看流星雨", activity.story.getContent());
        assertEquals(1, activity.commentList.size());
        assertEquals("都来", activity.commentList.get(0).getContent());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.loadFailView.getVisibility());

        // report goes through the bar's 更多: a finger on it opens the menu; the author row has no report control of its own here
        View window = activity.getWindow().getDecorView();
        // Lays the window out at phone size; isShown, screen positions and taps depend on it.
        PhoneScreen.layOut(window);
        assertFalse(activity.headView.findViewById(R.id.rl_report).isShown());
        PhoneScreen.tap(window, activity.toolbar.findViewById(R.id.mMore));
        assertTrue(activity.moreMenuPopup.isShowing());
        activity.moreMenuPopup.dismiss();

        // the action bar: the comment count inside the screen after its 评论 icon, the like control's icon 赞, then 已赞 once a finger likes the story
        TextView likes = activity.headView.findViewById(R.id.text_thumbsnum), comments = activity.headView.findViewById(R.id.text_commentnum);
        int[] at = new int[2];
        comments.getLocationInWindow(at);
        // Takes the count's right edge in window coordinates and requires it to stop at least 16
        // px before the screen width.
        assertTrue(PhoneScreen.onScreen(comments) && at[0] + comments.getWidth() <= PhoneScreen.WIDTH - 16); // not flush against the edge
        assertTrue("1".contentEquals(comments.getText()) && comments.getCompoundDrawables()[0] instanceof BitmapDrawable); // a word picture, not a plain shape
        // The shadow reports which drawable resource the icon came from; nothumbs is the
        // not-yet-liked icon.
        assertEquals(R.drawable.nothumbs, shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());
        PhoneScreen.tap(window, likes);
        // Waits until the backend records the reader as a liker, then checks that the screen's
        // copy and its icon flipped.
        waitFor(() -> story.likers.contains(reader.userId));
        assertTrue(activity.story.isLike());
        assertEquals(R.drawable.addthumbs, shadowOf(likes.getCompoundDrawables()[0]).getCreatedFromResId());

        ((EditText) activity.commentInput.findViewById(R.id.story_info_content_edi)).setText("算我一个");
        activity.commentInput.findViewById(R.id.story_info_send_tv).performClick();
        waitFor(() -> activity.commentList.size() == 2);
        // The new comment shows at index 0 of the screen's list, while the backend appends it at
        // index 1 after the author's.
        assertEquals("算我一个", activity.commentList.get(0).getContent());
        assertEquals(2, story.comments.size());
        assertEquals(reader.userId, story.comments.get(1).userId);
        // The story's comment count is bumped locally to 2 along with the list.
        assertEquals(2, activity.story.getCommentNum());
    }

    @Test
    public void ownCommentNotYetInTheIndexShowsOnce() throws Exception {
        ScreensSocialApis.Story story = published("刚发的", "沙发");
        // Clears the backend comment list under the story's lock. The screen should still show the
        // author's just-posted comment once, with no duplicate and not dropped.
        synchronized (story) { story.comments.clear(); } // the comment index has not caught up yet

        StoryInfoActivity activity = open(story.storyId);
        waitFor(() -> activity.story != null && activity.commentsLoaded);
        assertEquals(1, activity.commentList.size());
    }

    @Test
    public void aDeletedOrMissingStoryShowsItsState() throws Exception {
        ScreensSocialApis.Story story = published("马上删", null);
        new StoryInfoModel().delStory(story.storyId).subscribe();
        // A delete sets the backend story's states to 0.
        waitFor(() -> story.states == 0);

        StoryInfoActivity deleted = open(story.storyId);
        waitFor(() -> deleted.story != null);
        assertTrue(deleted.story.isDelStory());
        assertEquals(View.VISIBLE, deleted.deletedView.getVisibility());

        // An id the backend lacks should show the load-fail view and hide the story layout.
        StoryInfoActivity missing = open("no-such-story");
        waitFor(() -> missing.loadFailView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, missing.loadFailView.getVisibility());
        assertEquals(View.GONE, missing.storyLayout.getVisibility());
    }
}
