/*
 * Drives StoryTalkDetailsActivity under Robolectric against a backend that has the social APIs
 * registered, publishing stories through StoryInfoModel before the page opens. Each test logs in
 * under a device name with a System.nanoTime suffix, so it gets its own user. It then opens the
 * page through open() and polls with waitFor, because topic details, follow state and the feed all
 * arrive asynchronously. header() reaches into the feed fragment's list to read the adapter
 * header, which holds the story count. Every test ends by driving the controller through pause,
 * stop and destroy.
 */
package com.galnotec.social.story.talk.details;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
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

/** Topic detail: the header of a topic with its story count; its story list; following and unfollowing it; a topic taken down closes the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StoryTalkDetailsActivityTest {

    /**
     * The topic id goes in as a string extra under TALK_ID_KEY. setup() takes the activity through
     * create, start and resume, but loading still finishes later, so callers must poll before
     * asserting.
     */
    private static ActivityController<StoryTalkDetailsActivity> open(int talkId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryTalkDetailsActivity.class)
                .putExtra(StoryTalkDetailsActivity.TALK_ID_KEY, String.valueOf(talkId));
        return Robolectric.buildActivity(StoryTalkDetailsActivity.class, intent).setup();
    }

    private static View header(StoryTalkDetailsActivity activity) {
        // This needs feedFragment's view to exist, which holds only after setup(). The cast
        // assumes the feed list's adapter is a BaseQuickAdapter, whose header layout carries the
        // story count.
        RecyclerView list = activity.feedFragment.getView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout();
    }

    @Test
    public void aUserSeesTheTopicAndFollowsThenUnfollowsIt() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "talk-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // Looks up the logged-in user by "alone:" + device. Its userId is what the follow
        // assertions look for in talk.followers.
        Store.User me = server.store().userFor("alone:" + device);
        ScreensSocialApis.Talk talk = apis.addTalk("周末去哪儿");
        // subscribe() only starts the publish, so the next line polls apis.stories. Without that
        // wait the header count could be read before the story exists.
        new StoryInfoModel().publishStory("", "去爬山", 1, null, String.valueOf(talk.talkId), false, false).subscribe();
        waitFor(() -> !apis.stories.isEmpty());

        ActivityController<StoryTalkDetailsActivity> controller = open(talk.talkId);
        StoryTalkDetailsActivity activity = controller.get();
        // talkTitle stays null until the topic details arrive, so it marks the page as loaded.
        waitFor(() -> activity.talkTitle != null);
        assertEquals("周末去哪儿", activity.talkTitle);
        assertEquals("关注", activity.followButton.getText().toString());
        // "1条动态" reflects the single story published above, read from the header's tv_stroy_num
        // view.
        assertEquals("1条动态", ((TextView) header(activity).findViewById(R.id.tv_stroy_num)).getText().toString());

        // The follow request is asynchronous. The test waits on isFollowed before checking the
        // backend's follower set and the button label.
        activity.followButton.performClick();
        waitFor(() -> activity.isFollowed);
        assertTrue(talk.followers.contains(me.userId));
        assertEquals("已关注", activity.followButton.getText().toString());

        // A second click on the same button undoes the follow: the user leaves talk.followers and
        // the label returns to "关注".
        activity.followButton.performClick();
        waitFor(() -> !activity.isFollowed);
        assertFalse(talk.followers.contains(me.userId));
        assertEquals("关注", activity.followButton.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aTopicTakenDownClosesThePage() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("talk-gone-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        ScreensSocialApis.Talk talk = apis.addTalk("过期话题");
        // The topic is marked offline before the page opens. That is what makes the page finish
        // itself and leave the follow button GONE.
        talk.online = false;

        ActivityController<StoryTalkDetailsActivity> controller = open(talk.talkId);
        waitFor(() -> controller.get().isFinishing());
        assertTrue(controller.get().isFinishing());
        assertEquals(View.GONE, controller.get().followButton.getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    public void theTopicPageListsTheTopicsStoriesNewestFirst() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("talk-author-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        ScreensSocialApis.Talk talk = apis.addTalk("读书笔记");
        // Three stories are published in order. The middle one gets an empty talk id, so it must
        // not appear on this topic's page.
        for (String text : new String[]{"第一本", "别的话题", "第二本"}) {
            String talkId = text.equals("别的话题") ? "" : String.valueOf(talk.talkId);
            new StoryInfoModel().publishStory("", text, 1, null, talkId, false, false).subscribe();
            // n is a local copy because the waitFor lambda needs an effectively final value. Each
            // story is awaited before the next is published, so the backend holds them in publish
            // order.
            int n = apis.stories.size() + 1;
            waitFor(() -> apis.stories.size() == n);
        }
        RoomTestBackend.loggedIn("talk-reader-" + System.nanoTime()); // the feed leaves out the reader's own stories
        // blockingFirst waits until the reader's user info is fetched, before the page that
        // depends on it opens.
        UserModel.INSTANCE.fetchUserInfo().blockingFirst();

        ActivityController<StoryTalkDetailsActivity> controller = open(talk.talkId);
        RecyclerView list = controller.get().feedFragment.getView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
        StoryFeedListAdapter adapter = (StoryFeedListAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() >= 2);
        List<String> shown = new ArrayList<>();
        for (StoryInfoBean story : adapter.getData()) shown.add(story.getContent());
        // Newest first means 第二本 before 第一本, and 别的话题 is absent because it has no topic.
        assertEquals("[第二本, 第一本]", shown.toString());
        controller.pause().stop().destroy();
    }
}
