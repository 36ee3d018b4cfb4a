/*
 * Publishes three stories, one under a quiet topic and two under a busy one. It then attaches the
 * hot feed fragment to a bare activity and searches its adapter header for the hot topic view.
 * That view's list must hold both topics with the busy one first and a count of 2. A tap on a
 * topic row is handled by the feed, which logs exactly one analytics event whose JSON payload
 * names the row's index and topic.
 */
package com.rensano.dynamic.bundle.talk.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.AppLog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.dynamic.bundle.feed.StoryCreateType;
import com.rensano.dynamic.bundle.feed.StoryFeedFragment;
import com.rensano.dynamic.module.info.StoryInfoModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

/** Hot topics above the hot story feed: topics with most stories first with their counts; a tap is forwarded to the feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkHeadViewTest {

    /**
     * Depth-first search of the view tree that returns the first TalkHeadView found, or null; it
     * is needed because the header wraps the topic view at an unknown depth.
     */
    private static TalkHeadView find(View v) {
        if (v instanceof TalkHeadView) return (TalkHeadView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TalkHeadView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theHotFeedShowsBusyTopicsFirstAndForwardsATap() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("hot-talk-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        ScreensSocialApis.Talk quiet = apis.addTalk("冷门");
        ScreensSocialApis.Talk busy = apis.addTalk("热闹");
        // Publishing in this order gives the quiet topic 1 story and the busy topic 2.
        int[] talkIds = {quiet.talkId, busy.talkId, busy.talkId};
        for (int i = 0; i < talkIds.length; i++) {
            new StoryInfoModel().publishStory("", "第" + i + "条", 1, null, String.valueOf(talkIds[i]), false, false).subscribe();
            // The loop index is copied into a final local for the lambda; waiting after each
            // publish makes the store hold exactly n stories before the next one is sent.
            int n = i + 1;
            waitFor(() -> apis.stories.size() == n);
        }

        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        StoryFeedFragment feed = StoryFeedFragment.newInstance(StoryCreateType.HOT);
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView list = feed.getView().findViewById(R.id.storyplatform_fragment_mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The header appears only after the feed loads, so the test waits until it exists and
        // contains the topic view.
        waitFor(() -> adapter.getHeaderLayout() != null && find(adapter.getHeaderLayout()) != null);
        TalkHeadView head = find(adapter.getHeaderLayout());
        assertNotNull(head);

        // The outer list is laid out first so the header gets a size; the inner topic list is then
        // laid out so its rows bind.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        RecyclerView talks = head.findViewById(R.id.story_head_talk_listview);
        talks.measure(0, 0);
        talks.layout(0, 0, 480, 2000);
        View first = talks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("#热闹#", ((TextView) first.findViewById(R.id.tv_talk_name)).getText().toString());
        assertEquals("2条动态", ((TextView) first.findViewById(R.id.tv_talk_num)).getText().toString());
        assertEquals(2, talks.getAdapter().getItemCount());

        // Counting the events before the tap isolates the one event the tap adds.
        int before = AppLog.events().size();
        first.performClick(); // the feed reports the tapped hot topic, then routes to its page
        List<String> events = AppLog.events();
        assertEquals(before + 1, events.size());
        String event = events.get(before);
        assertTrue(event, event.startsWith("TwitterHotTopicsClick "));
        // The text after the event name and a space is JSON; the row at position 0 is reported as
        // "01", then a dash, then the topic as shown.
        assertEquals("01-#热闹#", new JSONObject(event.substring("TwitterHotTopicsClick ".length())).getString("HotTopics_index"));
        controller.pause().stop().destroy();
    }
}
