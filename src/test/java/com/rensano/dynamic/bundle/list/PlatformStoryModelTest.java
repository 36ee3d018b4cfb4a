/*
 * Exercises the singleton story model against an in-process backend: one account publishes a
 * story, a second account likes and then unlikes it, and then follows a live host that the follow
 * recommendations offer. Each loggedIn call switches the acting user, so the poster's session must
 * come before the liker's. After the follow, the test checks the liker's store record and that the
 * host has left the recommendations. At the end the room is set back off air.
 */
package com.rensano.dynamic.bundle.list;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.info.StoryFollowBean;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Single story calls of the feed: like a story and read its likers, follow the recommended hosts on air. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PlatformStoryModelTest {

    /**
     * Reads the follow recommendations synchronously: blockingFirst waits for the first emission,
     * and only user ids are kept so that contains checks compare ids.
     */
    private static List<Long> recommended() {
        List<Long> ids = new ArrayList<>();
        for (StoryFollowBean.ListBean b : PlatformStoryModel.getInstance().getFollowRecommend().blockingFirst().getList()) ids.add(b.getUserId());
        return ids;
    }

    @Test
    public void likesAStoryAndFollowsTheRecommendedHosts() throws Exception {
        // The nanoTime suffix gives every run fresh poster and liker device names, so accounts
        // never carry state from earlier runs.
        String run = String.valueOf(System.nanoTime());
        BackendServer server = RoomTestBackend.loggedIn("poster-" + run);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        new StoryInfoModel().publishStory("", "hello", 1, null, "", false, false).subscribe();
        // publishStory is subscribed without blocking, so the test polls until the backend has
        // recorded the story before it takes the story's id.
        waitFor(() -> !apis.stories.isEmpty());
        String storyId = apis.stories.keySet().iterator().next();

        // Logging in the second device makes the liker the acting user for the model calls below;
        // the store keys that account as "alone:" plus the device name.
        RoomTestBackend.loggedIn("liker-" + run);
        Store.User me = server.store().userFor("alone:liker-" + run);
        PlatformStoryModel model = PlatformStoryModel.getInstance();
        // State 1 likes and state 2 unlikes, as the like count going from 1 to 0 shows.
        model.changeLikeState(me.userId, storyId, 1).blockingFirst();
        assertEquals(1, model.getStoryLike(storyId).blockingFirst().get(storyId).getNum());
        model.changeLikeState(me.userId, storyId, 2).blockingFirst();
        assertEquals(0, model.getStoryLike(storyId).blockingFirst().get(storyId).getNum());

        // A new user's room is put on air with a start time, which makes its host a candidate for
        // recommendation.
        Store.Room room = server.store().roomOf(server.store().newUser());
        room.liveState = 1;
        room.startedAt = System.currentTimeMillis();
        for (long v = 1; v <= 1000; v++) room.viewers.add(-v); // ahead of the other rooms on air in this run
        assertTrue(recommended().contains(room.broadId));
        List<String> done = new ArrayList<>();
        // toFollowAll takes a JSON array of targets, here one entry of type 1 naming the host's
        // broadId, and emits once the follow is done.
        model.toFollowAll("[{\"attentionUserId\":\"" + room.broadId + "\",\"type\":1}]").subscribe(done::add);
        waitFor(() -> !done.isEmpty());
        assertTrue(me.following.contains(room.broadId));
        assertFalse(recommended().contains(room.broadId));
        room.liveState = 0;
    }
}
