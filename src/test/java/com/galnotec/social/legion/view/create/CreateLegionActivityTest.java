/*
 * Runs CreateLegionActivity end to end against the test backend. A one-character name is refused
 * first with a toast. Then the cover is set: clicking the cover view opens a chooser dialog, and
 * the test answers with a fake crop result; after that the name is set and create is clicked. The
 * test waits for a new toast, finds the new legion through the user's membership, and advances the
 * main looper two seconds so the activity finishes with RESULT_OK.
 */
package com.galnotec.social.legion.view.create;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cq.business.AppSetup;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.android.activity.R;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Create legion screen: a one-letter name is refused; with a cropped cover and a name the legion is made and the screen closes with OK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CreateLegionActivityTest {

    @Test
    public void makesTheLegionFromTheNameAndCover() throws Exception {
        AppSetup.routesAndAnalytics();
        String device = "create-screen-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        // The logged-in device's backend record, found by its "alone:" key; its userId later leads
        // to the legion it founds.
        Store.User me = server.store().userFor("alone:" + device);

        ActivityController<CreateLegionActivity> controller = Robolectric.buildActivity(CreateLegionActivity.class).setup();
        CreateLegionActivity activity = controller.get();
        EditText name = activity.inputView;
        name.setText("龙");
        // With one character the create button only toasts; no legion is made yet.
        activity.findViewById(R.id.mCreateBtn).performClick();
        assertTrue(AppSetup.toasts().contains("军团名称不符合字数限制"));

        activity.coverView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // gallery or camera
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "legion-cover.jpg");
        // A few bytes are enough for a cover file; the screen is given only its path.
        Files.write(cover.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 7, (byte) 0xFF, (byte) 0xD9});
        // Called directly with the file's absolute path in the "path" extra, rather than by
        // launching another activity.
        activity.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("path", cover.getAbsolutePath())); // the crop screen's answer
        name.setText("飞龙军团");
        // The toast count is taken before the click, so the wait below ends only on a toast added
        // by this create and not on the earlier refusal.
        int toasts = AppSetup.toasts().size();
        activity.findViewById(R.id.mCreateBtn).performClick();
        waitFor(() -> AppSetup.toasts().size() > toasts); // the success message, once the cover is up
        // memberOf maps a user to the legion they belong to, so the new legion is found through
        // its founder.
        ScreensSocialApis.Legion made = apis.legions.get(apis.memberOf.get(me.userId));
        assertEquals("飞龙军团", made.name);
        // The finish follows the success after a delay; two seconds of main-looper time let it run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
