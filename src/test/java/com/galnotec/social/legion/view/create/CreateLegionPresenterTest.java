/*
 * Drives CreateLegionPresenter through a recording fake view, against the test backend with one
 * legion already present. Creating without a cover only toasts and leaves the view untouched.
 * After onImageChosen, a taken name shows and hides progress without adding a legion. A free name
 * adds the legion and reports success with its cover URL, and the file stored under that URL
 * matches the bytes written. The Screen's events list is the shared record each step checks and
 * clears.
 */
package com.galnotec.social.legion.view.create;

import static com.cq.business.AppSetup.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.cq.lib.toast.ToastUtils;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.backend.ScreensSocialApis;
import com.rensano.backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Creating a legion: the cover is required, the legion is made and its cover uploaded; a taken name is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CreateLegionPresenterTest {

    /** The create screen as the presenter sees it. */
    static class Screen implements ICreateLegionView {
        /**
         * The presenter reaches this through getLifecycle, so the fake view owns the lifecycle
         * state the presenter sees.
         */
        final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
        final List<String> events = new ArrayList<>();

        Screen() {
            // Starts resumed, so the presenter sees an active view from its first call.
            lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        }

        @NonNull
        public Lifecycle getLifecycle() { return lifecycle; }
        public void showConfirmDialog(String msg) { events.add("confirm " + msg); }
        /**
         * Only the fact of a cover being shown is recorded; its path is not.
         */
        public void showCover(String cover) { events.add("cover"); }
        public void hideProgress() { events.add("hide"); }
        public void showProgress() { events.add("progress"); }
        /**
         * The message is kept so the test can compare it with the uploaded cover URL.
         */
        public void showCreateSuccess(String msg) { events.add("created " + msg); }
    }

    @Test
    public void createsTheLegionWithItsUploadedCover() throws Exception {
        ToastUtils.init(RuntimeEnvironment.getApplication());
        String device = "founder-" + System.nanoTime();
        BackendServer server = RoomTestBackend.loggedIn(device);
        ScreensSocialApis apis = ScreensSocialApis.register(server);
        Store.User me = server.store().userFor("alone:" + device);
        // The name "老牌军团" belongs to another new user's legion, so the later attempt to create it
        // is refused.
        apis.addLegion(server.store().newUser().userId, "老牌军团");

        Screen screen = new Screen();
        CreateLegionPresenter presenter = new CreateLegionPresenter(screen);
        presenter.createLegion("新军团");
        // The toast is posted to the main looper; idling it lets ShadowToast see it.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView toast = (android.widget.TextView) ShadowToast.getLatestToast().getView();
        // Reads the text from the toast's own TextView if it has one, else from the plain toast
        // text.
        assertEquals("请上传军团封面", toast == null ? ShadowToast.getTextOfLatestToast() : toast.getText().toString());
        // No cover means the presenter stops before touching the view at all.
        assertTrue(screen.events.isEmpty());

        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(cover.toPath(), image);
        // Choosing the image is what puts "cover" first in the events list below.
        presenter.onImageChosen(cover.getAbsolutePath());
        presenter.createLegion("老牌军团"); // the name is taken
        waitFor(() -> screen.events.contains("hide"));
        // The refusal leaves only the progress pair behind, and legions still holds just the
        // original legion.
        assertEquals("[cover, progress, hide]", screen.events.toString());
        assertEquals(1, apis.legions.size());

        screen.events.clear();
        presenter.createLegion("新军团");
        // Three events: progress, hide, then the success report.
        waitFor(() -> screen.events.size() == 3);
        ScreensSocialApis.Legion made = apis.legions.get(apis.memberOf.get(me.userId));
        assertEquals("新军团", made.name);
        assertEquals("[progress, hide, created " + made.cover + "]", screen.events.toString());
        // The cover URL is the server's base URL followed by the stored key, so stripping the
        // prefix finds the uploaded bytes.
        assertArrayEquals(image, server.store().files.get(made.cover.substring(server.baseUrl().length())));
    }
}
