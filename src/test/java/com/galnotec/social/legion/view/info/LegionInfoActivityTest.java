/*
 * Opens LegionInfoActivity with a legionId extra against the test backend and checks its views as
 * each kind of user sees them. A member sees sign-in, quit and a message entry. Signing in raises
 * their month contribution by SIGNIN_SCORE and disables the button, and a page opened again the
 * same day starts signed in. Quitting turns the page into the outsider form without closing it. An
 * outsider can apply, which adds them to the legion's applicants, and a page for an unknown id or
 * id 0 finishes itself.
 */
package com.galnotec.social.legion.view.info;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Legion info page: a member signs in once a day and may quit; an outsider may ask to join. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LegionInfoActivityTest {

    /**
     * A fresh backend and legion API are made before each test.
     */
    private BackendServer server;
    private ScreensSocialApis legions;
    /**
     * The nanoTime suffix shared by the device name and the user lookup in each test.
     */
    private String run;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built.
        AppSetup.routesAndAnalytics(); // as WboApplication does
        run = String.valueOf(System.nanoTime());
        server = RoomTestBackend.loggedIn("legion-member-" + run);
        legions = ScreensSocialApis.register(server);
    }

    /**
     * Each call builds and resumes a separate page instance for the given id.
     */
    private LegionInfoActivity open(long legionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegionInfoActivity.class).putExtra("legionId", legionId);
        return Robolectric.buildActivity(LegionInfoActivity.class, intent).setup().get();
    }

    @Test
    public void aMemberSignsInOnceADayAndQuits() throws Exception {
        // The logged-in user's backend record, found by the same "alone:" device key used at
        // login.
        Store.User me = server.store().userFor("alone:legion-member-" + run);
        UserModel.INSTANCE.fetchUserInfo().blockingFirst();
        // The owner is another new user; adding this user below makes two members.
        ScreensSocialApis.Legion legion = legions.addLegion(server.store().newUser().userId, "铁军");
        legion.members.add(me.userId);
        // Both the legion's members and memberOf are set, so the backend sees the user as a member
        // either way it looks.
        legions.memberOf.put(me.userId, legion.legionId);

        LegionInfoActivity activity = open(legion.legionId);
        // Waits for both the sign-in label and two members before any assertion reads them.
        waitFor(() -> "签到".contentEquals(activity.mRightLegionView.getText()) && activity.members.size() == 2);
        assertEquals("铁军", activity.info.getName());
        assertEquals(2, activity.members.size());
        assertEquals("退出军团", activity.mAddLegionView.getText().toString());
        assertEquals(View.VISIBLE, activity.mToMessageView.getVisibility());

        activity.mRightLegionView.performClick();
        // The wait ends once the contribution of the entry at index 1 rises above zero.
        waitFor(() -> activity.members.get(1).getMonthContribute() > 0);
        assertEquals("已签到", activity.mRightLegionView.getText().toString());
        assertFalse(activity.mRightLegionView.isEnabled());
        assertEquals(ScreensSocialApis.SIGNIN_SCORE, activity.members.get(1).getMonthContribute());

        // opened again the same day, the page shows the sign-in as done
        LegionInfoActivity again = open(legion.legionId);
        waitFor(() -> "已签到".contentEquals(again.mRightLegionView.getText()));
        assertEquals("已签到", again.mRightLegionView.getText().toString());

        // Quits through the presenter rather than through the button.
        again.presenter.quitLegion();
        waitFor(() -> "群聊".contentEquals(again.mRightLegionView.getText()));
        assertEquals("加入军团", again.mAddLegionView.getText().toString());
        assertEquals(View.GONE, again.mToMessageView.getVisibility());
        assertFalse(legion.members.contains(me.userId));
        // The page stays open after quitting.
        assertFalse(again.isFinishing());
    }

    @Test
    public void anOutsiderAsksToJoinAndAMissingLegionClosesThePage() throws Exception {
        Store.User me = server.store().userFor("alone:legion-member-" + run);
        // This user is in no legion, so the page opens in the outsider form.
        ScreensSocialApis.Legion legion = legions.addLegion(server.store().newUser().userId, "乙");

        LegionInfoActivity activity = open(legion.legionId);
        waitFor(() -> "群聊".contentEquals(activity.mRightLegionView.getText()));
        assertEquals("加入军团", activity.mAddLegionView.getText().toString());
        activity.mAddLegionView.performClick();
        // Joining only adds an application; it does not make the user a member.
        waitFor(() -> legion.applicants.contains(me.userId));
        assertTrue(legion.applicants.contains(me.userId));

        // An id offset from the only legion made here, so the backend finds no legion for it.
        LegionInfoActivity missing = open(legion.legionId + 1000);
        waitFor(() -> missing.mLoadingView.getVisibility() == View.GONE);
        // The close comes after loading is hidden; one second of looper time lets it happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(missing.isFinishing());
        // Id 0 finishes by the end of setup, with no wait.
        assertTrue(open(0).isFinishing());
    }
}
