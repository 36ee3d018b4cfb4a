/*
 * Checks the monthly legion ranking screen from seeded data to laid-out rows. Four legions are
 * seeded: two have points in month 0, one has points only in month 1, and one has none. The
 * activity is built, and the test waits until both month tabs have an adapter and the rule text is
 * filled. It then compares the names in each tab in order and the rule wording. Last, it checks
 * the rows the pager shows on a phone-sized screen. The tabs helper reads the names for the first
 * check and also serves as the readiness condition for waitFor.
 */
package com.galnotec.social.legion.view.monthlist.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.app.PhoneScreen;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.ximageview.XImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Monthly legion ranking: this month's and last month's legions by their points, with the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LegionMonthlyListActivityTest {

    /** The legion names each month tab lists, in the tabs' order. */
    private static List<List<String>> tabs(LegionMonthlyListActivity activity) {
        // Walks the fragments in the fragment manager's order. A fragment with no view yet, or
        // whose list has no LegionMonthFragmentRecyclerAdapter yet, adds no entry. So size()
        // reaching 2 means both tabs have an adapter bound.
        List<List<String>> tabs = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof LegionMonthFragment) || f.getView() == null) continue;
            RecyclerView list = f.getView().findViewById(R.id.legion_month_List_recycle);
            List<String> names = new ArrayList<>();
            if (list.getAdapter() instanceof LegionMonthFragmentRecyclerAdapter) {
                for (LegionInfoBean b : ((LegionMonthFragmentRecyclerAdapter) list.getAdapter()).getData()) names.add(b.getName());
                tabs.add(names);
            }
        }
        return tabs;
    }

    @Test
    public void ranksTheLegionsOfEachMonth() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("legion-ranker-" + System.nanoTime());
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // Month 0 gets 甲 with 30 and 乙 with 50, and 丙 only has 20 in month 1. So the expected tabs
        // are [乙, 甲], with 50 before 30, and [丙].
        apis.addLegion(server.store().newUser().userId, "甲").monthScores.put(ScreensSocialApis.month(0), 30L);
        apis.addLegion(server.store().newUser().userId, "乙").monthScores.put(ScreensSocialApis.month(0), 50L);
        ScreensSocialApis.Legion c = apis.addLegion(server.store().newUser().userId, "丙");
        c.monthScores.put(ScreensSocialApis.month(1), 20L);
        apis.addLegion(server.store().newUser().userId, "丁"); // no points: in no ranking

        LegionMonthlyListActivity activity = Robolectric.buildActivity(LegionMonthlyListActivity.class).setup().get();
        TextView rule = activity.findViewById(R.id.text_rule);
        waitFor(() -> tabs(activity).size() == 2 && rule.getText().length() > 0);
        assertEquals("[[乙, 甲], [丙]]", tabs(activity).toString());
        // The rule text embeds SIGNIN_SCORE, so the expected string follows that constant.
        assertEquals("成员每日签到为军团贡献" + ScreensSocialApis.SIGNIN_SCORE + "积分，按当月军团积分排名", rule.getText().toString());

        // this month's rows, laid out on a phone screen: name and points of each legion
        View screen = activity.findViewById(android.R.id.content);
        PhoneScreen.show(screen, "LegionMonthlyListActivity");
        ViewPager pager = activity.findViewById(R.id.legion_month_list_mViewPager);
        assertEquals(0, pager.getCurrentItem());
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Picks the month fragment whose left edge sits at the pager's scroll offset, which is
            // the page on screen; current item 0 is month 0.
            if (f instanceof LegionMonthFragment && f.getView().getLeft() == pager.getScrollX()) list = f.getView().findViewById(R.id.legion_month_List_recycle);
        }
        assertTrue(list.getHeight() > PhoneScreen.HEIGHT / 2);
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the row views the RecyclerView has laid out, so this reads
        // what is on screen rather than the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.legion_name);
            TextView points = row.findViewById(R.id.legion_integral);
            assertTrue(row.getHeight() > 0 && name.getWidth() > 0 && points.getWidth() > 0);
            assertTrue(row.findViewById(R.id.legion_month_list_img_avatar) instanceof XImageView);
            rows.add(name.getText() + " " + points.getText());
        }
        // Each row's points text carries the 军团积分 label before the number. 丙 and 丁 are absent
        // because only month 0's legions are on this page.
        assertEquals("[乙 军团积分 50, 甲 军团积分 30]", rows.toString());
    }
}
