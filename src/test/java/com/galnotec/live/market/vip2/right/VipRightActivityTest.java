/*
 * Grants right 16 to a fresh logged-in user on the test backend, starts VipRightActivity through
 * its start helper, and builds the activity from the captured intent. It waits for the mystery
 * switch to follow the server. It then taps the mystery row and waits until the server reports 2
 * for right 16. Finally it taps the stealth row, whose right was not granted, confirms the dialog,
 * and expects the noble page with target level 4.
 */
package com.galnotec.live.market.vip2.right;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.room.optimization.NobleRight;
import com.rensano.backend.UserMarketApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/** Privacy privileges: the held right's switch follows the server and a tap turns it off there; a right not held offers the noble tier. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class VipRightActivityTest {

    /**
     * Polls at most 200 times, running the main looper's pending tasks and sleeping 20 ms between
     * checks. It gives up after about four seconds without failing, so the assertion that follows
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aHeldRightTogglesOnTheServerAndAMissingOneOffersItsNobleTier() throws Exception {
        AppSetup.routesAndAnalytics();
        // The nanoTime suffix gives each run its own user name on the backend.
        UserMarketApis apis = UserMarketApis.register(RoomTestBackend.loggedIn("vip-right-screen-" + System.nanoTime()));
        apis.grantRight(UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId(), 16);

        VipRightActivity.start(RuntimeEnvironment.getApplication());
        // start only sends an intent; the captured intent is fed to Robolectric so the activity is
        // created with its extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VipRightActivity> controller = Robolectric.buildActivity(VipRightActivity.class, started).setup();
        VipRightActivity activity = controller.get();
        waitFor(activity.mysterySwitch::isChecked);
        assertTrue(activity.mysterySwitch.isChecked());
        assertFalse(activity.stealthSwitch.isChecked());

        activity.mysteryLayout.performClick();
        // After the tap, the server holds 2 for right 16, the value the switch reads as off.
        waitFor(() -> (int) NobleRight.getRightValue(16).blockingFirst() == 2);
        assertEquals(2, (int) NobleRight.getRightValue(16).blockingFirst());
        assertFalse(activity.mysterySwitch.isChecked());

        activity.stealthLayout.performClick();
        // Without right 11, the tap leaves the switch off and shows a confirm dialog instead.
        assertFalse(activity.stealthSwitch.isChecked());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).sureView.performClick();
        Intent noble = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipActivityV2.class.getName(), noble.getComponent().getClassName());
        assertEquals("4", noble.getStringExtra("targetLevel"));
        controller.pause().stop().destroy();
    }
}
