/*
 * Tests TalkRecommendModle.requestRecommendList against the backend. Stories are published through
 * StoryInfoModel, then the recommendation for a user id is fetched and compared with the backend's
 * records. request() turns the Rx result into a plain value by collecting emissions into a list
 * and polling until the first one arrives.
 */
package com.galnotec.social.story.talk.recommend;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Topic recommendations: a host's newest story in a topic is offered to vote on; a host with none gets story 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkRecommendModleTest {

    /**
     * Each emission is cast to TalkRecommendBean, hence the unchecked warning. Only the first
     * emission is returned; any later ones are ignored.
     */
    @SuppressWarnings("unchecked")
    private static TalkRecommendBean request(long userId) throws InterruptedException {
        List<TalkRecommendBean> got = new ArrayList<>();
        new TalkRecommendModle().requestRecommendList(String.valueOf(userId)).subscribe(b -> got.add((TalkRecommendBean) b));
        waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void offersTheHostsNewestStoryInATopic() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "talk-rec-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User host = server.store().userFor("alone:" + device);
        ScreensSocialApis.Talk talk = apis.addTalk("才艺秀");
        // One story is published inside the topic and one outside it, each awaited by count. The
        // backend therefore holds exactly two, and only one has a talk id.
        new StoryInfoModel().publishStory("", "唱首歌", 1, null, String.valueOf(talk.talkId), false, false).subscribe();
        waitFor(() -> apis.stories.size() == 1);
        new StoryInfoModel().publishStory("", "不在话题里", 1, null, "", false, false).subscribe();
        waitFor(() -> apis.stories.size() == 2);
        String inTalk = null;
        // Picks the storyId of the only story with a non-empty talkId. It is kept as a string,
        // hence the parseInt in the assertion below.
        for (ScreensSocialApis.Story st : apis.stories.values()) if (!st.talkId.isEmpty()) inTalk = st.storyId;

        TalkRecommendBean bean = request(host.userId);
        assertEquals(Integer.parseInt(inTalk), bean.getStoryId());
        // The content is the topic title wrapped in #, here "#才艺秀#".
        assertEquals("#才艺秀#", bean.getContent());
        // A freshly created user has published nothing, so the bean comes back with storyId 0.
        assertEquals(0, request(server.store().newUser().userId).getStoryId());
    }
}
