/*
 * Publishes a story under one of two new topics, then opens the topic list screen in pick mode
 * (type 4). It waits for the default fragment's adapter to load both topics. The first data row,
 * after any header rows, must be the topic that has the story, showing its name in # marks and its
 * story count. Tapping that row finishes the activity with RESULT_OK and the chosen topic as a
 * serializable extra, which is how the publisher receives the pick.
 */
package com.rensano.dynamic.bundle.talk.adapter;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.social.story.talk.search.DefaultFragment;
import com.galnotec.social.story.talk.search.TalkListActivity;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.dynamic.bundle.talk.TalkResult;
import com.rensano.dynamic.module.info.StoryInfoModel;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Topic views: picking a topic for a story lists each topic with its story count, and a tap returns that topic. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkSelectAdapterTest {

    @Test
    public void aTappedTopicIsReturnedToThePublisher() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("talk-pick-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // There are two topics so that order matters; only the second one gets a story.
        apis.addTalk("晒晒早餐");
        ScreensSocialApis.Talk busy = apis.addTalk("今日穿搭");
        // The fifth argument is the topic id as a string, which ties the story to that topic.
        new StoryInfoModel().publishStory("", "白衬衫", 1, null, String.valueOf(busy.talkId), false, false).subscribe();
        waitFor(() -> !apis.stories.isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkListActivity.class).putExtra(TalkListActivity.KEY_TALK_TYPE, 4);
        ActivityController<TalkListActivity> controller = Robolectric.buildActivity(TalkListActivity.class, intent).setup();
        TalkListActivity activity = controller.get();
        DefaultFragment list = null;
        // The loop keeps the last DefaultFragment found; it is copied into a final local so the
        // polling lambda can read it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof DefaultFragment) list = (DefaultFragment) f;
        DefaultFragment topics = list;
        // The adapter is set and filled asynchronously, so the test polls until it exists and
        // holds both topics.
        waitFor(() -> topics.adapter != null && topics.adapter.getData().size() == 2);
        assertTrue(topics.adapter instanceof TalkSelectAdapter);

        RecyclerView rows = topics.recyclerView;
        // An explicit measure and layout make the RecyclerView bind its rows, so view holders can
        // be looked up by position.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // Adapter positions count header rows, so the first topic sits at getHeaderLayoutCount
        // rather than at 0.
        View first = rows.findViewHolderForAdapterPosition(topics.adapter.getHeaderLayoutCount()).itemView;
        assertEquals("#今日穿搭#", ((TextView) first.findViewById(R.id.tv_talk_name)).getText().toString());
        assertEquals("1条动态", ((TextView) first.findViewById(R.id.tv_dynamic_num)).getText().toString());
        first.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        StoryTalkListBean picked = (StoryTalkListBean) shadowOf(activity).getResultIntent().getSerializableExtra(TalkResult.RESULT_SELECT);
        assertEquals(busy.talkId, picked.getTalkId());
        // Tearing down through the controller releases the activity before the next test.
        controller.pause().stop().destroy();
    }
}
