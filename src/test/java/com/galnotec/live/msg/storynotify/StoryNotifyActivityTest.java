/*
 * Drives the story-notification screen against an in-process backend. It seeds 25 notifications
 * for a fresh logged-in user, starts the screen through its own start call, and checks three loads
 * in turn: the first page, the load-more page, and the empty page that ends paging. It then taps
 * the top row. Each step relies on the adapter state left by the step before, so the order
 * matters.
 */
package com.galnotec.live.msg.storynotify;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cq.business.loginbasic.UserModel;
import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Story notifications: newest 20 first, older ones by the last id, a reply row opens the reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryNotifyActivityTest {

    @Test
    public void pagesByTheLastIdAndOpensAReply() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // The nanoTime suffix gives each run a new account, so notifications from an earlier run
        // never appear in this list.
        BackendServer server = RoomTestBackend.loggedIn("notified-" + System.nanoTime());
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        for (int i = 0; i < 25; i++) {
            // Only the last notification, n24, gets location 3. That makes the newest row the one
            // whose tap must open the reply with commentId c24.
            server.messages().addStoryNotify(me, Store.map("content", "n" + i, "location", i == 24 ? 3 : 1,
                    "storyId", "s" + i, "commentId", "c" + i, "authorId", 7));
        }

        StoryNotifyActivity.start(RuntimeEnvironment.getApplication());
        // The activity is built from the intent that start() actually fired, so any extras start()
        // adds reach the screen.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        StoryNotifyActivity activity = Robolectric.buildActivity(StoryNotifyActivity.class, started).setup().get();
        // Of the 25 seeded, the first page holds 20, newest first, so row 0 is n24.
        waitFor(() -> activity.adapter.getData().size() == 20);
        assertEquals("n24", activity.adapter.getData().get(0).getContent());

        assertTrue(activity.refreshLayout.autoLoadMore());
        // The second page brings the remaining five, n4 down to n0, appended after the first. That
        // puts n0 at index 24.
        waitFor(() -> activity.adapter.getData().size() == 25);
        assertEquals("n0", activity.adapter.getData().get(24).getContent());
        assertTrue(activity.refreshLayout.autoLoadMore());
        // A fixed one-second wait replaces a condition here, because the empty third page changes
        // nothing in the adapter that could be polled.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(activity.refreshLayout.autoLoadMore()); // the next page was empty

        // Position 0 holds n24, the only notification with location 3.
        activity.onItemClick(activity.adapter, null, 0);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(reply.getComponent().getClassName().endsWith("StoryReplyActivity"));
        assertEquals("c24", reply.getStringExtra("commentId"));
    }
}
