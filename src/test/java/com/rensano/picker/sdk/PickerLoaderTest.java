/*
 * Serves a file over the shared test backend and asks PickerLoader to load the same address
 * without its ".png" suffix, passing the suffix separately. The file exists only under the
 * suffixed path, so the bare address fails and sets the callback's failure flag. The image must
 * therefore arrive through the second attempt. The main looper is idled while polling for the
 * view's drawable, so both outcomes become visible to the test.
 */
package com.rensano.picker.sdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Image loading: a picture whose main address is missing is loaded from its fallback address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class PickerLoaderTest {

    @Test
    public void aMissingImageIsLoadedFromItsFallbackUrl() throws Exception {
        BackendServer server = BackendServer.shared();
        // The file is put only at the path ending in ".png", so a request for the bare address
        // finds nothing.
        server.putFile("/picker/photo.png", Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", Base64.DEFAULT));
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        boolean[] failed = {false};
        // Every callback returns false and draws nothing, so the view's drawable can only come
        // from the loader itself.
        PickerLoader.loadWithFallback(view, server.baseUrl() + "/picker/photo", ".png", new PickerLoader.Callback() {
            public void onLoadComplete(boolean success) { }
            public boolean onDrawableReady(Drawable r, Object m, Target t,
                                           DataSource d, boolean f) { return false; }
            public boolean onLoadFailed(GlideException e, Object m,
                                        Target t, boolean f) { failed[0] = true; return false; }
            public boolean onResourceReady(Drawable r, Object m, Target t,
                                           DataSource d, boolean f) { return false; }
        });
        // Loading is asynchronous, so this polls up to 200 × 25 ms (5 s), idling the main looper
        // so results delivered there reach the view.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(view.getDrawable());
        assertTrue(failed[0]); // the main address was tried first
    }
}
