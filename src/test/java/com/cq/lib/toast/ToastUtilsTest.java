/*
 * Checks ToastUtils through Robolectric's ShadowToast. With the application cleared no toast is
 * shown; after init a toast appears at once on the test thread, and one requested from a worker
 * thread appears once the main looper is idled. A token-error message and an empty string show
 * nothing, which leaves two toasts in total.
 */
package com.cq.lib.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The single app toast: shown from any thread, token-expiry text dropped, nothing before init. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ToastUtilsTest {

    private static String latest() {
        // Reads the newest toast's text, taking its view to be a TextView, or returns null if no
        // toast was shown.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void showsFromAnyThreadAndDropsTokenErrors() throws Exception {
        // Clearing the static field undoes any init done by earlier tests in the same JVM.
        ToastUtils.application = null;
        ToastUtils.showToast("before init");
        assertNull(ShadowToast.getLatestToast());

        ToastUtils.init((Application) RuntimeEnvironment.getApplication());
        ToastUtils.showToast("saved");
        assertEquals("saved", latest());

        Thread worker = new Thread(() -> ToastUtils.showToast("from worker"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from worker", latest());

        ToastUtils.showIgnoringTokenError("Token失效, please log in");
        ToastUtils.showToast("");
        assertEquals("from worker", latest());
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
