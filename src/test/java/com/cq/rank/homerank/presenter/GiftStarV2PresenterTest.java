/*
 * Drives GiftStarV2Presenter against a recording tab view and custom backend routes. settle waits
 * for a given number of answers, so each load or like finishes before the next one starts. The
 * week-star route records the dateType it receives and returns an item only for 7. In this run,
 * data type 0 asks for 7 and type 1 asks for -7; a server error leads to an empty view, and a like
 * reports success.
 */
package com.cq.rank.homerank.presenter;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.business.AppSetup;
import com.cq.rank.homerank.bean.WeekStartTopBean;
import com.cq.rank.homerank.view.IGiftStarView;
import com.galnotec.live.room.RoomTestBackend;
import com.google.gson.Gson;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Call;
import com.rensano.backend.MiscGameApis;
import com.rensano.backend.Store;
import com.galnotec.live.app.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The week-star tab: this week (0) and last week (1), and liking a star. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GiftStarV2PresenterTest {

    /**
     * Plays the tab view: its lifecycle starts resumed, and each callback the presenter makes is
     * logged as a short string in calls.
     */
    static class Tab implements IGiftStarView {
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> calls = new ArrayList<>();
        /**
         * Set by the test to choose the week that is loaded: 0 asks for dateType 7 and 1 for -7,
         * as the recorded dateTypes show.
         */
        int dataType;

        Tab() {
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showWeekStarList(List list) { calls.add("list " + list.size()); }
        public void onLikeSuccess(WeekStartTopBean content) { calls.add("liked"); }
        public int getDataType() { return dataType; }
        public void hideDataView() { }
        /**
         * Records the empty kind; the test expects 2 both for an empty list and for a failed
         * request.
         */
        public void showEmpty(int kind) { calls.add("empty " + kind); }
    }

    /** Until the tab has been told the given number of answers (each load and like tells it one). */
    private static void settle(Tab tab, int answers) throws InterruptedException {
        // A count of answers works as the condition because the tab gets exactly one callback per
        // load or like.
        AppSetup.waitFor(() -> tab.calls.size() >= answers);
    }

    @Test
    public void loadsTheWeeksByPeriodAndLikesAStar() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("week-star-device");
        List<String> dateTypes = new ArrayList<>();
        server.route("money/rank/goods/weekStar/v2", c -> {
            dateTypes.add(c.required("dateType"));
            // Only dateType 7 returns a list, holding one item for goods 35; any other value
            // returns an empty list.
            return Store.map("list", "7".equals(c.required("dateType"))
                    ? Arrays.asList(Store.map("goodsId", 35)) : Collections.emptyList());
        });
        server.route("money/rank/goods/weekStar/giveLike", c -> Call.NO_RESULT);
        Tab tab = new Tab();
        GiftStarV2Presenter presenter = new GiftStarV2Presenter();
        presenter.onAttach(tab);

        presenter.loadWeekStarList();
        settle(tab, 1);
        // With type 1 the next load asks for -7, which the route answers with an empty list,
        // giving "empty 2".
        tab.dataType = 1;
        presenter.loadWeekStarList();
        settle(tab, 2);
        // The route now throws a 500 error before reading dateType, so this third load adds
        // nothing to dateTypes and ends as "empty 2".
        server.route("money/rank/goods/weekStar/v2", c -> { throw new ApiError(500, "busy"); });
        presenter.loadWeekStarList();
        settle(tab, 3);
        // A like for goods 35 on broadcaster 9; the giveLike route returns no result, and the tab
        // is still told "liked".
        presenter.sendGift(new Gson().fromJson("{\"goodsId\":35,\"broadId\":9}", WeekStartTopBean.class));
        settle(tab, 4);

        MiscGameApis.register(server); // the stand-in's own week stars for later tests
        // Only two dateTypes, 7 then -7, because the third request hit the throwing route.
        assertEquals("[7, -7]", dateTypes.toString());
        assertEquals("[list 1, empty 2, empty 2, liked]", tab.calls.toString());
    }
}
