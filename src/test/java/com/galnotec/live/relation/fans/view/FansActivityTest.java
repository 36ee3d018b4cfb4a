/*
 * Opens the logged-in user's fans screen through FansActivity.start and Robolectric, with 21 fans
 * seeded on the server, and drives its refresh layout. Pulling up loads the next page, and once a
 * page comes back empty no further load starts. A refresh replaces the list with the first page
 * again.
 */
package com.galnotec.live.relation.fans.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Fans list: 20 fans a page, more on pulling up until a page comes back empty. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FansActivityTest {

    /** The logged-in user's own fans page, opened as the app opens it, with 21 fans and the first 20 shown. */
    private static FansActivity openTwentyOneFans() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (FUser gives the title's "my")
        BackendServer server = RoomTestBackend.loggedIn("star-" + System.nanoTime());
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        // Each new user follows the logged-in user, which makes 21 fans: a full first page of 20
        // and one more on page 2.
        for (int i = 0; i < 21; i++) server.store().newUser().following.add(me);

        FansActivity.start(RuntimeEnvironment.getApplication(), me);
        // start only queues the intent; the shadow hands it back, so the activity is built from
        // exactly what the app sent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, started).setup().get();
        waitFor(() -> activity.adapter.getData().size() == 20);
        return activity;
    }

    @Test
    public void pagesThroughTheFans() throws Exception {
        FansActivity activity = openTwentyOneFans();
        assertEquals(20, activity.adapter.getData().size());
        assertEquals("我的粉丝", activity.toolbar.centerTitleView.getText().toString());

        // autoLoadMore returns true when it starts a load; this one fetches page 2 with the 21st
        // fan.
        assertTrue(activity.refreshLayout.autoLoadMore());
        waitFor(() -> activity.adapter.getData().size() == 21);
        assertEquals(21, activity.adapter.getData().size());
        // Ends the load-more state so the next autoLoadMore can start another load.
        activity.refreshLayout.finishLoadMore();
        assertTrue(activity.refreshLayout.autoLoadMore());
        waitFor(() -> activity.presenter.page == 4); // page 3 was empty: nothing more to load
        // After the empty page the layout refuses to start another load.
        assertFalse(activity.refreshLayout.autoLoadMore());
    }

    @Test
    public void theSpinnerStopsWhenAPageOrARefreshHasCome() throws Exception {
        FansActivity activity = openTwentyOneFans();

        assertTrue(activity.refreshLayout.autoLoadMore());
        waitFor(() -> activity.adapter.getData().size() == 21 && !activity.refreshLayout.isLoading());
        assertFalse(activity.refreshLayout.isLoading());
        assertTrue(activity.refreshLayout.autoRefresh());
        waitFor(() -> !activity.refreshLayout.isRefreshing());
        assertFalse(activity.refreshLayout.isRefreshing());
        // The refresh fetched page 1 again, so the 21st fan from page 2 is gone.
        assertEquals(20, activity.adapter.getData().size());
    }
}
