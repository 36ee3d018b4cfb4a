/*
 * Gives the recommendation header six hosts with ids 1 to 6 and records each host the listener is
 * asked to follow. The tiles are the children of the avatar list view, four at a time. Following a
 * host drops it from the rotation, and the refresh button moves on to the next four, wrapping
 * round. The final list traces that rotation.
 */
package com.rensano.dynamic.bundle.view;

import static org.junit.Assert.assertEquals;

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

/** Follow recommendation header: four hosts at a time; a followed host leaves the rotation and "another batch" shows the next four, wrapping round. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RecommendHeadViewTest {

    @Test
    public void followsOneAndRotatesTheRest() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RecommendHeadView head = new RecommendHeadView(controller.get());
        controller.get().setContentView(head);
        List<StoryFollowBean.ListBean> hosts = new ArrayList<>();
        for (long id = 1; id <= 6; id++) {
            StoryFollowBean.ListBean b = new StoryFollowBean.ListBean();
            b.setUserId(id);
            hosts.add(b);
        }
        StoryFollowBean bean = new StoryFollowBean();
        bean.setList(hosts);
        List<Long> followed = new ArrayList<>();
        head.setRecommendHeadViewClickListener(new RecommendHeadView.RecommendHeadViewClickListener() {
            public void toFollowAnchor(StoryFollowBean.ListBean b) { followed.add(b.getUserId()); }
            public void toAnchorHomeAndRoom(StoryFollowBean.ListBean b) { }
            // A dismiss records -1, so an unexpected dismiss would show up in the followed list
            // and fail the final check.
            public void headViewDismiss() { followed.add(-1L); }
        });
        // The first batch shows hosts 1 to 4.
        head.setData(bean);
        RecomendAddAvatarListView tiles = head.findViewById(R.id.listitemaddview);
        assertEquals(4, tiles.getChildCount());

        tiles.getChildAt(0).findViewById(R.id.rl_checkstate).performClick(); // follow host 1
        // With host 1 followed, the rotation is 2 to 6; the batch after 2, 3, 4 starts at 5 and
        // wraps to 5, 6, 2, 3, so tile 0 is host 5 and tile 2 is host 2.
        head.findViewById(R.id.rl_add_refresh).performClick();
        assertEquals(4, tiles.getChildCount());
        tiles.getChildAt(0).findViewById(R.id.rl_checkstate).performClick(); // the next batch starts at host 5
        tiles.getChildAt(2).findViewById(R.id.rl_checkstate).performClick(); // then wraps to host 2
        assertEquals("[1, 5, 2]", followed.toString());
        controller.pause().stop().destroy();
    }
}
