/*
 * Checks that the rank screen, opened through its static start helper by a logged-in user, shows
 * exactly three tabs (Goddess, Week Star, Hall of Fame) in that order. The test first confirms
 * that start only queues an intent naming the activity. It then builds the activity from that same
 * intent, so whatever the intent carries reaches the screen.
 */
package com.cq.rank.homerank.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cq.business.AppSetup;
import com.cq.rank.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The rank screen's tabs. FApp.isLiveBusinessOff is the vivo channel's "live business off" switch
 * (FAppProvider: VivoBusiness.isEnabled), false outside that channel, so Week Star is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeRankActivityTest {

    @Test
    public void showsGoddessWeekStarAndHallOfFame() throws Exception {
        // Process-wide routes and analytics, and a logged-in session, are set up before the screen
        // starts; the nanoTime suffix gives each run a distinct user name.
        AppSetup.routesAndAnalytics();
        RoomTestBackend.loggedIn("rank-" + System.nanoTime());
        Application app = RuntimeEnvironment.getApplication();
        HomeRankActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeRankActivity.class.getName(), started.getComponent().getClassName());

        // setup() takes the activity through create, start and resume; idling the main looper then
        // runs any work the screen posted to the main thread before the tabs are read.
        HomeRankActivity activity = Robolectric.buildActivity(HomeRankActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = activity.findViewById(R.id.homerank_indicator);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns each tab's CharSequence, or null, into a string, so the list prints
        // as [a, b, c] and is compared as one string.
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        assertEquals("[女神, 周星, 名人堂]", titles.toString());
    }
}
