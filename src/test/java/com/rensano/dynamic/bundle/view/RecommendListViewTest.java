/*
 * Gives the recommendation panel ten hosts and a headline, then reads each host's isFollow flag to
 * see which are checked. The panel shows eight tiles and checks the hosts it shows. Unchecking a
 * tile leaves that host out of the list passed to toFollowAll. Refresh shows the next eight hosts,
 * wrapping to the start, and the checked set moves to the new page.
 */
package com.rensano.dynamic.bundle.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.info.StoryFollowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Follow recommendation panel: eight hosts come pre-checked, an unchecked one is left out of "follow all", a refresh shows the next eight wrapping round. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecommendListViewTest {

    /**
     * Collects user ids in list order so the listener's output can be compared as a string.
     */
    private static List<Long> ids(List<StoryFollowBean.ListBean> beans) {
        List<Long> ids = new ArrayList<>();
        for (StoryFollowBean.ListBean b : beans) ids.add(b.getUserId());
        return ids;
    }

    /** The hosts checked, which are the ones of the page on show. */
    private static List<Long> checked(List<StoryFollowBean.ListBean> hosts) {
        List<Long> ids = new ArrayList<>();
        for (StoryFollowBean.ListBean b : hosts) if (b.isFollow()) ids.add(b.getUserId());
        return ids;
    }

    @Test
    public void followsTheCheckedHostsAndPagesRound() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecommendListView panel = new RecommendListView(controller.get());
        controller.get().setContentView(panel);
        List<StoryFollowBean.ListBean> hosts = new ArrayList<>();
        for (long id = 1; id <= 10; id++) {
            StoryFollowBean.ListBean b = new StoryFollowBean.ListBean();
            b.setUserId(id);
            hosts.add(b);
        }
        StoryFollowBean bean = new StoryFollowBean();
        bean.setContent("正在直播的主播");
        bean.setRemark("");
        bean.setList(hosts);
        List<List<StoryFollowBean.ListBean>> followed = new ArrayList<>();
        panel.setRecommendListClickListener(new RecommendListView.RecommendListClickListener() {
            // Each follow-all list is stored so its ids can be checked after the button tap.
            public void toFollowAll(List<StoryFollowBean.ListBean> list) { followed.add(list); }
            public void toHomeAndSeedingRoom(StoryFollowBean.ListBean b) { }
        });
        panel.setData(bean);

        RecomendAvatarListView tiles = panel.findViewById(R.id.list_itemview);
        assertEquals("正在直播的主播", ((TextView) panel.findViewById(R.id.text_mht_content)).getText().toString());
        assertEquals(8, tiles.getChildCount());
        // Only the shown page, hosts 1 to 8, is checked; hosts 9 and 10 are not.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", checked(hosts).toString());
        tiles.getChildAt(1).findViewById(R.id.rl_checkstate).performClick(); // uncheck host 2
        panel.findViewById(R.id.btn_allfollow).performClick();
        // toFollowAll receives only the checked hosts, in order, with host 2 left out.
        assertEquals("[1, 3, 4, 5, 6, 7, 8]", ids(followed.get(0)).toString());

        panel.findViewById(R.id.rl_nocommetn_refush).performClick();
        assertEquals(8, tiles.getChildCount());
        // The next page is 9 and 10 and then wraps to 1 through 6; host 2 is checked again because
        // the new page checks its hosts, while 7 and 8 are now unchecked.
        assertEquals("[1, 2, 3, 4, 5, 6, 9, 10]", checked(hosts).toString());
        controller.pause().stop().destroy();
    }
}
