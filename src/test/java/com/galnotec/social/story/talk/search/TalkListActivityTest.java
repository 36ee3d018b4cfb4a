/*
 * Opens TalkListActivity with KEY_TALK_TYPE 3 against the backend, after marking two of three
 * topics as followed directly in the backend's follower sets. find() pulls DefaultFragment and
 * SearchResultFragment from the fragment manager, and shown() reads their adapters' data as topic
 * texts. The list is measured and laid out by hand so a row's view holder exists to click. The
 * same test then runs a keyword search through the edit box's editor action.
 */
package com.galnotec.social.story.talk.search;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Topic list and search: the followed topics, unfollowing one from its row, and a keyword search among them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TalkListActivityTest {

    /**
     * Returns the first fragment of the given type, or null if none is attached. A null here makes
     * the caller's next access throw.
     */
    private static <T extends Fragment> T find(TalkListActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /**
     * Every adapter item is cast to StoryTalkListBean, so any other item type would throw
     * ClassCastException.
     */
    private static List<String> shown(List<?> data) {
        List<String> texts = new ArrayList<>();
        for (Object o : data) texts.add(((StoryTalkListBean) o).getTalkContent());
        return texts;
    }

    @Test
    public void listsFollowedTopicsUnfollowsOneAndSearches() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "talk-list-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        ScreensSocialApis.Talk hills = apis.addTalk("爬山");
        ScreensSocialApis.Talk sea = apis.addTalk("看海");
        // The third topic is never followed, so the list is expected to hold exactly two rows.
        apis.addTalk("不关注的");
        hills.followers.add(me.userId);
        sea.followers.add(me.userId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalkListActivity.class).putExtra(TalkListActivity.KEY_TALK_TYPE, 3);
        ActivityController<TalkListActivity> controller = Robolectric.buildActivity(TalkListActivity.class, intent).setup();
        TalkListActivity activity = controller.get();
        DefaultFragment list = find(activity, DefaultFragment.class);
        // The adapter is null until the fragment creates it, so both conditions are polled
        // together.
        waitFor(() -> list.adapter != null && list.adapter.getData().size() == 2);
        assertEquals("[#爬山#, #看海#]", shown(list.adapter.getData()).toString());

        RecyclerView rows = list.recyclerView;
        // Without a layout pass the list binds no rows, and findViewHolderForAdapterPosition would
        // return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);
        // The position after the header rows is the first data row, 爬山. Its cancel-attention view
        // is clicked, and the app then sends the unfollow request.
        rows.findViewHolderForAdapterPosition(list.adapter.getHeaderLayoutCount()).itemView.findViewById(R.id.tv_cancel_attention).performClick();
        waitFor(() -> !hills.followers.contains(me.userId));
        assertFalse(hills.followers.contains(me.userId));
        assertTrue(sea.followers.contains(me.userId));

        EditText search = activity.findViewById(R.id.talk_list_search);
        search.setText("海");
        // Setting the text and then firing IME_ACTION_SEARCH acts like the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultFragment results = find(activity, SearchResultFragment.class);
        // Only 看海 contains "海", so exactly one result is expected once the adapter exists.
        waitFor(() -> results.adapter != null && results.adapter.getData().size() == 1);
        assertEquals("[#看海#]", shown(results.adapter.getData()).toString());
        assertTrue(results.isVisible());
        controller.pause().stop().destroy();
    }
}
