/*
 * Opens the about page against the test backend with the server's latest version set far above the
 * app's own. It checks the version and year texts, the filing link click and the update dialog.
 * The finally block resets the shared store's latestVersion so later tests see no pending update.
 */
package com.galnotec.live.setting.setting.view;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.live.update2.AppUpdateDialog;
import com.galnotec.live.update2.AppUpdateModel;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** About page: version and year, the filing link in the web view, the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AboutAcitvityTest {

    @Test
    public void showsTheVersionOpensTheFilingSiteAndOffersANewerRelease() throws Exception {
        AppSetup.routesAndAnalytics(); // as WboApplication does
        BackendServer server = RoomTestBackend.loggedIn("about-" + System.nanoTime());
        // 999.0.0 is above the manifest's 1.0.0, so the update check must find a newer release.
        server.store().latestVersion = "999.0.0";
        try {
            AboutAcitvity.start(RuntimeEnvironment.getApplication());
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            AboutAcitvity activity = Robolectric.buildActivity(AboutAcitvity.class, started).setup().get();
            assertTrue(((TextView) activity.findViewById(R.id.version)).getText().toString()
                    .endsWith("V1.0.0")); // the manifest's versionName
            assertTrue(((TextView) activity.findViewById(R.id.service_time)).getText().toString()
                    .contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

            activity.findViewById(R.id.btn_ba).performClick();
            Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The link starts a page whose url extra begins with the filing site's address
            // followed by a v query parameter.
            assertTrue(web.getStringExtra("url").startsWith("https://beian.miit.gov.cn?v="));

            activity.findViewById(R.id.checkUpdate).performClick();
            // The update dialog appears only after the backend's version answer arrives, hence the
            // wait.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The model must also record that a newer version exists, not just show the dialog.
            assertTrue(AppUpdateModel.getInstance().hasNewVersion());
        } finally {
            server.store().latestVersion = null; // other tests run against the same server
        }
    }
}
