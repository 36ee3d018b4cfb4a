/*
 * Opens the openDouble router link from a plain activity for a logged-in user, with the social
 * APIs registered on the test backend. Once a ConfirmDialog appears, the test checks that it is
 * showing and that the server recorded exactly one double card, under the activity named in the
 * link.
 */
package com.galnotec.live.activities;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.UserModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.router.VLRouter;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Activity requests: the "openDouble" link opens the free double card, then tells the page's remark. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActivityModelTest {

    @Test
    public void theOpenDoubleLinkOpensTheCardAndShowsTheRemark() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does (the router's interceptor reads FApp)
        BackendServer server = RoomTestBackend.loggedIn("double-" + System.nanoTime());
        // Registers the social endpoints whose doubleCards record is read at the end.
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        long me = UserModel.INSTANCE.fetchUserInfo().blockingFirst().getUserId();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The activityName value in the link is the entry expected in the server's card set below.
        VLRouter.start("JHSS://MHT/openDouble?activityName=Spring2026&successRemark=已开启", activity);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A count of exactly one shows the link produced a single card request for this user.
        assertEquals(1, apis.doubleCards.get(me).size());
        assertTrue(apis.doubleCards.get(me).contains("Spring2026"));
    }
}
