/*
 * A host account, marked as a broadcaster with an avatar, publishes a story under a new topic. A
 * visitor device then logs in and opens the host's user page. The page is started through
 * UserPageActivity.launch, and the activity is built from the intent that call recorded, so it
 * gets the extras launch puts in. Once the user page fragment has its vote guide, the guide must
 * show the topic, open that story on vote while staying visible, and hide on close.
 */
package com.rensano.dynamic.bundle.talk.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.user.userpage.view.UserPageActivity;
import com.galnotec.live.user.userpage.view.UserPageFragment;
import com.galnotec.social.story.info.StoryInfoActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Vote guide on a broadcaster's user page: shows their topic story's topic, opens the story to vote, closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkVoteGuideViewTest {

    @Test
    public void aVisitorIsGuidedToVoteOnTheHostsTopicStory() throws Exception {
        AppSetup.routesAndAnalytics();
        String hostDevice = "vote-host-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(hostDevice);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User host = server.store().userFor("alone:" + hostDevice);
        // The broadcaster flag and avatar are set directly on the store record before the story is
        // published.
        host.isBroad = 1;
        host.avatar = "/avatar/" + host.userId + ".png";
        ScreensSocialApis.Talk talk = apis.addTalk("才艺比拼");
        new StoryInfoModel().publishStory("", "唱首歌", 1, null, String.valueOf(talk.talkId), false, false).subscribe();
        waitFor(() -> apis.stories.size() == 1);
        String storyId = apis.stories.keySet().iterator().next();

        RoomTestBackend.loggedIn("vote-visitor-" + System.nanoTime());
        // Blocks until the visitor's own user info has been fetched, before the host page is
        // opened.
        UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        UserPageActivity.launch(RuntimeEnvironment.getApplication(), host.userId);
        // launch only starts the activity; the test takes the recorded intent and runs it through
        // a controller to get a live instance.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<UserPageActivity> controller = Robolectric.buildActivity(UserPageActivity.class, started).setup();
        UserPageActivity activity = controller.get();
        // The fragment and its guide come up asynchronously, so the test waits for both before
        // reading the guide.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.f_content) instanceof UserPageFragment
                && ((UserPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.f_content)).talkVoteGuide != null);
        TalkVoteGuideView guide = ((UserPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.f_content)).talkVoteGuide;
        assertNotNull(guide);
        assertEquals("#才艺比拼#", ((TextView) guide.findViewById(R.id.tv_vote_content)).getText().toString());

        guide.findViewById(R.id.btn_vote).performClick();
        Intent story = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoryInfoActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(storyId, story.getStringExtra("storyId"));
        // Voting opens the story but leaves the guide visible; only the close button hides it.
        assertEquals(View.VISIBLE, guide.getVisibility());

        guide.findViewById(R.id.rl_close).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        controller.pause().stop().destroy();
    }
}
