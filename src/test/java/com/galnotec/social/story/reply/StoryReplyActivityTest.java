/*
 * Tests the comment reply screen against the shared test backend. An author publishes a story,
 * comments on it and replies to that comment through the app's models. A reader then signs in and
 * opens the screen with the comment id, story id and author id. The test checks the title and
 * head, following the commenter, and sending a reply, which should reach the backend and the top
 * of the list. It also checks the "addReply" result. A second case opens a comment of an unknown
 * story and checks that tapping the head leaves replyInfo null.
 */
package com.galnotec.social.story.reply;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.comment.CommentModel;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Comment replies: a reader opens a comment with its replies, follows the commenter and replies; the caller learns of the new reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryReplyActivityTest {

    @Test
    public void aReaderSeesRepliesFollowsTheCommenterAndReplies() throws Exception {
        AppSetup.routesAndAnalytics();
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("reply-author-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // The author's backend user, looked up by the "alone:" plus device key; its id goes into
        // the Intent and the follow check.
        Store.User author = server.store().userFor("alone:reply-author-" + run);
        new StoryInfoModel().publishStory("", "周末爬山", 1, null, "", false, false).subscribe();
        waitFor(() -> !apis.stories.isEmpty());
        ScreensSocialApis.Story story = apis.stories.values().iterator().next();
        new CommentModel().sendComment(story.storyId, "带上我", null, null).subscribe();
        waitFor(() -> story.comments.size() == 1);
        long commentId = story.comments.get(0).commentId;
        // The backend keeps replies in the same list as comments, so the count goes to 2.
        new CommentModel().sendReplyComment(story.storyId, commentId, "好呀", null, null).subscribe();
        waitFor(() -> story.comments.size() == 2);
        RoomTestBackend.loggedIn("reply-reader-" + run);
        Store.User reader = server.store().userFor("alone:reply-reader-" + run);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryReplyActivity.class)
                .putExtra("commentId", String.valueOf(commentId)).putExtra("storyId", story.storyId).putExtra("authorId", author.userId);
        ActivityController<StoryReplyActivity> controller = Robolectric.buildActivity(StoryReplyActivity.class, intent).setup();
        StoryReplyActivity activity = controller.get();
        // Waits for both the comment details and the one existing reply.
        waitFor(() -> activity.replyInfo != null && activity.adapter.getData().size() == 1);
        assertEquals("1条回复", activity.toolbar.titleView.getText().toString());
        assertEquals("带上我", ((TextView) activity.headView.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("好呀", activity.adapter.getData().get(0).getContent());

        // The follow control sits inside the head's publisher info block.
        activity.headView.findViewById(R.id.publishinfo).findViewById(R.id.follow_anchor).performClick();
        // Waits until the backend records the reader following the author.
        waitFor(() -> reader.following.contains(author.userId));
        assertTrue(reader.following.contains(author.userId));

        ((EditText) activity.inputView.findViewById(R.id.story_info_content_edi)).setText("我也去");
        activity.inputView.findViewById(R.id.story_info_send_tv).performClick();
        // The new reply is the third entry in the backend list, tied to the comment by parentId.
        waitFor(() -> story.comments.size() == 3);
        ScreensSocialApis.Comment sent = story.comments.get(2);
        assertEquals("我也去", sent.content);
        assertEquals(commentId, sent.parentId);
        assertEquals(reader.userId, sent.userId);
        waitFor(() -> activity.adapter.getData().size() == 2);
        // The new reply shows first in the screen's list, while the head still shows the original
        // comment.
        assertEquals("我也去", activity.adapter.getData().get(0).getContent());
        assertEquals("带上我", ((TextView) activity.headView.findViewById(R.id.tv_content)).getText().toString());

        // Finishing sets the result, and its "addReply" extra holds the replies sent from this
        // screen.
        activity.finish();
        @SuppressWarnings("unchecked")
        List<ReplyInfoBean> added = (List<ReplyInfoBean>) shadowOf(activity).getResultIntent().getSerializableExtra("addReply");
        assertEquals("我也去", added.get(0).getContent());
        controller.pause().stop().destroy();
    }

    /** A tap on the head of a comment whose details never loaded (its story is gone) does nothing. */
    @Test
    public void tappingTheHeadBeforeTheCommentLoadedDoesNothing() throws Exception {
        AppSetup.routesAndAnalytics();
        // The ids "1" and "404" point at nothing this test published, so the comment details never
        // load.
        ScreensSocialApis.register(RoomTestBackend.loggedIn("reply-gone-" + System.nanoTime()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryReplyActivity.class)
                .putExtra("commentId", "1").putExtra("storyId", "404").putExtra("authorId", 1L);
        ActivityController<StoryReplyActivity> controller = Robolectric.buildActivity(StoryReplyActivity.class, intent).setup();
        StoryReplyActivity activity = controller.get();
        // The loading view going away marks the end of the failed load.
        waitFor(() -> activity.loadingView.getVisibility() == View.GONE);
        activity.headView.performClick();
        // The tap on the head did not start a load, and replyInfo stays null.
        assertNull(activity.replyInfo);
        controller.pause().stop().destroy();
    }
}
