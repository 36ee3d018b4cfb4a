/*
 * Runs CommentModel against a test backend whose social APIs keep stories and their comments, and
 * checks both the server side and the local comment cache in FeedCacheModel. Login switches
 * between an author, a commenter and a stranger with RoomTestBackend.loggedIn, so the order of
 * calls matters. The author publishes, the commenter sends a comment and a reply, and the
 * stranger's delete is refused. The commenter's delete then clears the comment and its reply from
 * both places. waitFor polls until each asynchronous subscription has delivered.
 */
package com.rensano.dynamic.module.comment;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.dynamic.module.comment.fend.ReplyInfoBean;
import com.rensano.dynamic.module.feed.cache.FeedCacheModel;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Comments and replies: sent ones are kept in the local cache until the server list has them; a delete drops the replies too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CommentModelTest {

    /**
     * Ids of the comments the local cache holds for a story; the false flag is passed through as
     * is.
     */
    private static List<Long> localIds(String storyId) {
        List<Long> ids = new ArrayList<>();
        for (CommentInfoBean c : FeedCacheModel.comment().getLocalList(storyId, false)) ids.add(c.getCommentId());
        return ids;
    }

    @Test
    public void sendsACommentAndAReplyThenDeletesThem() throws Exception {
        // A per-run suffix keeps user names unique across runs against the backend.
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("story-author-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // Publishing is asynchronous; the arguments other than the text are left empty, null or
        // false.
        new StoryInfoModel().publishStory("", "talk to me", 1, null, "", false, false).subscribe();
        waitFor(() -> !apis.stories.isEmpty());
        // Takes the first stored story, whose id every later call uses.
        ScreensSocialApis.Story story = apis.stories.values().iterator().next();

        // From here the calls run as the commenter, not the author.
        RoomTestBackend.loggedIn("commenter-" + run);
        CommentModel model = new CommentModel();
        List<CommentInfoBean> sent = new ArrayList<>();
        model.sendComment(story.storyId, "first!", null, null).subscribe(sent::add);
        waitFor(() -> !sent.isEmpty());
        long commentId = sent.get(0).getCommentId();
        // The sent comment is in the local cache right away, without reading a server list.
        assertTrue(localIds(story.storyId).contains(commentId));

        List<ReplyInfoBean> replies = new ArrayList<>();
        model.sendReplyComment(story.storyId, commentId, "and again", null, null).subscribe(replies::add);
        waitFor(() -> !replies.isEmpty());
        // The reply is stored as the second server comment and points back at the first by
        // parentId.
        assertEquals(commentId, story.comments.get(1).parentId);
        assertEquals(1, FeedCacheModel.comment().getReplyList(story.storyId, commentId, false).size());

        // someone else may not delete it: the server refuses and the cache keeps it
        RoomTestBackend.loggedIn("stranger-" + run);
        List<Throwable> refused = new ArrayList<>();
        // A refusal arrives on the error callback, which is why this subscription passes
        // refused::add as onError.
        model.delComment(story.storyId, "0", String.valueOf(commentId)).subscribe(r -> { }, refused::add);
        waitFor(() -> !refused.isEmpty());
        // After the refusal, both the comment and the reply still stand on the server.
        assertEquals(2, story.comments.size());
        assertTrue(localIds(story.storyId).contains(commentId));

        // Back as the comment's sender, the delete succeeds.
        RoomTestBackend.loggedIn("commenter-" + run);
        List<Object> deleted = new ArrayList<>();
        model.delComment(story.storyId, "0", String.valueOf(commentId)).subscribe(deleted::add);
        waitFor(() -> !deleted.isEmpty());
        // Deleting the parent took the reply with it on the server, and the cache drops both.
        assertTrue(story.comments.isEmpty());
        assertFalse(localIds(story.storyId).contains(commentId));
        assertTrue(FeedCacheModel.comment().getReplyList(story.storyId, commentId, false).isEmpty());
    }
}
