/*
 * Opens the message centre with analytics routes set up and a logged-in test account, then clicks
 * its recharge button. It checks three effects: exactly one more matching analytics event, a
 * started activity with an explicit component, and the screen finishing once a second of
 * main-looper time has passed.
 */
package com.cq.im.app.ann;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.applog.AppLog;
import com.cq.business.AppSetup;
import com.cq.im.app.IMActivity;
import com.cq.im.app.R;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The message centre's recharge button reports its IM detail click, opens the recharge page and closes the panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ImHSAnnTest {

    /**
     * Counts logged events that start with "ImDetaiClick " and contain the "06-充值" label. The test
     * compares the counts before and after the click, so events left by earlier tests in the same
     * JVM do not affect the result.
     */
    private static long rechargeClicks() {
        return AppLog.events().stream().filter(e -> e.startsWith("ImDetaiClick ") && e.contains("06-充值")).count();
    }

    @Test
    public void theRechargeButtonReportsItsClick() throws Exception {
        AppSetup.routesAndAnalytics();
        // nanoTime makes the device name differ on every run.
        RoomTestBackend.loggedIn("im-ann-" + System.nanoTime());
        long before = rechargeClicks();
        IMActivity activity = Robolectric.buildActivity(IMActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IMActivity.class)).setup().get();
        // Idling runs the work that setup posted, before the button label's visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvBtnText).getVisibility());

        activity.findViewById(R.id.mChargeBtn).performClick();
        assertEquals(before + 1, rechargeClicks());
        // Pops the next recorded start; it is null when the click started nothing, which the
        // assertion message then shows.
        Intent recharge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(recharge), recharge != null && recharge.getComponent() != null);
        // Advancing the looper clock by one second lets delayed work run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }
}
