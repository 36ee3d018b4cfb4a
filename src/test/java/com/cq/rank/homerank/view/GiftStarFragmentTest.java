/*
 * Seeds week-star gifts for two hosts and two fans and hosts the second fragment HomeRankModel
 * creates. It then inspects the single card on the this-week tab. The test checks the collapsed
 * card, expands it with a tap, and reads all of its texts for host order, points, top contribution
 * and giver name, plus the analytics event. Finally it likes the top host, reloads the tab and
 * checks that the reloaded data still counts the like.
 */
package com.cq.rank.homerank.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.rank.homerank.bean.WeekStartBean;
import com.cq.rank.homerank.holder.WeekStartItem;
import com.cq.rank.homerank.model.HomeRankModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.UserMarketApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Week Star tab's card (VLAdapter + WeekStartItem): collapsed it shows the gift with the
 * avatar header (RankOverHeaderLayout); a tap on the top row opens the hosts by points with their
 * biggest giver, hides the header and reports the HonorClick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftStarFragmentTest {

    private static void texts(View v, List<String> out) {
        // Gathers every TextView's text depth-first, hidden or not, so the list follows the order
        // of the view tree.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void thisWeeksStarCardOpensToItsHosts() throws Exception {
        AppSetup.routesAndAnalytics();
        BackendServer server = RoomTestBackend.loggedIn("week-star-" + System.nanoTime());
        MiscGameApis misc = MiscGameApis.register(server);
        UserMarketApis.register(server); // no gifts sent in rooms before: only these below
        Store.User hostA = server.store().newUser(), hostB = server.store().newUser();
        Store.User fanA = server.store().newUser(), fanB = server.store().newUser();
        hostA.nickName = "主播甲";
        hostB.nickName = "主播乙";
        fanA.nickName = "粉丝甲";
        fanB.nickName = "粉丝乙";
        // This week for goods 35, host A gets 10 from fan A and 3 from fan B, 13 in all, and host
        // B gets 4 from fan B. Host A therefore ranks first, with fan A as the biggest giver.
        misc.addWeekStarGift(7, 35, "玫瑰", hostB.userId, fanB.userId, 4);
        misc.addWeekStarGift(7, 35, "玫瑰", hostA.userId, fanA.userId, 10);
        misc.addWeekStarGift(7, 35, "玫瑰", hostA.userId, fanB.userId, 3);
        misc.addWeekStarGift(-7, 36, "跑车", hostB.userId, fanA.userId, 1); // last week only

        ContainerFragment weekStar = (ContainerFragment) new HomeRankModel().createFragments().get(1);
        FragmentActivity activity = AppSetup.hostFragment(weekStar);
        GiftStarFragment[] thisWeek = new GiftStarFragment[1];
        waitFor(() -> {
            for (Fragment f : weekStar.getChildFragmentManager().getFragments()) {
                if (f instanceof GiftStarFragment && ((GiftStarFragment) f).dataType == 0) thisWeek[0] = (GiftStarFragment) f;
            }
            // Waits until this week's tab (dataType 0) exists and its adapter has at least one
            // card.
            return thisWeek[0] != null && thisWeek[0].adapter != null && thisWeek[0].adapter.getCount() > 0;
        });
        GiftStarFragment tab = thisWeek[0];
        // Exactly one card, since goods 36 was added for last week only.
        assertEquals(1, tab.adapter.getCount());
        // Builds the card view directly; its holder is kept as the view's tag.
        View card = tab.adapter.getView(0, null, tab.listView);
        WeekStartItem.WeekStartHolder holder = (WeekStartItem.WeekStartHolder) card.getTag();
        assertEquals("玫瑰", holder.giftName.getText().toString());
        assertEquals(View.VISIBLE, holder.rankOverHeader.getVisibility());
        assertEquals(View.GONE, holder.top5List.getVisibility());

        // The event count is taken first, so the click's event is the one at index before.
        int before = AppLog.events().size();
        holder.top1Container.performClick();
        assertEquals(View.VISIBLE, holder.top5List.getVisibility());
        assertEquals(View.GONE, holder.rankOverHeader.getVisibility());
        List<String> shown = new ArrayList<>();
        texts(holder.top5List, shown);
        // Host A must be shown and come before host B, matching points of 13 against 4.
        assertTrue(shown.toString(), shown.indexOf(hostA.nickName) >= 0 && shown.indexOf(hostA.nickName) < shown.indexOf(hostB.nickName));
        // 13 is host A's total (10 + 3), and 10 is fan A's share, the largest given to host A.
        assertTrue(shown.toString(), shown.contains("13:积分") && shown.contains("贡献:10") && shown.contains(fanA.nickName));
        List<String> events = AppLog.events();
        assertTrue(events.toString(), events.size() > before && events.get(before).startsWith("HonorClick ")
                && events.get(before).contains("\"index\":\"03-玫瑰\"") && events.get(before).contains("honor_weekstarrank_area"));

        // a like from the host's row is kept: the list read again still counts it
        holder.top5List.findViewById(com.cq.rank.R.id.btn_zan).performClick();
        // The bean is kept so its score can be watched and compared by identity after the reload.
        WeekStartBean liked = (WeekStartBean) (Object) tab.adapter.getItem(0);
        // The like adds one point to the top host, so 13 becomes 14 in the kept bean.
        waitFor(() -> liked.getmTopList().get(0).getScore() == 14);
        // Clicking the data view reloads the tab, and item 0 turning into another object shows
        // that new data has arrived.
        tab.onDataViewClick(tab.dataView);
        waitFor(() -> tab.adapter.getItem(0) != (Object) liked);
        WeekStartItem.WeekStartHolder again = (WeekStartItem.WeekStartHolder) tab.adapter.getView(0, null, tab.listView).getTag();
        again.top1Container.performClick();
        shown.clear();
        texts(again.top5List, shown);
        // The reloaded card still shows 14 points, so the like counts in the data read again and
        // not only in the old bean.
        assertTrue(shown.toString(), shown.contains("14:积分"));
        activity.finish();
    }
}
