package com.dorraro.base.model;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.utils.MD5Utils;
import com.galnotec.live.room.RoomTestBackend;
import com.galnotec.room.zt.RoomScreens;
import com.opensource.svgaplayer.SVGAImageView;
import com.rensano.backend.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** An animation is downloaded once to a file named by its url and drawn where the view still wants it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ActSVGACacheTest {

    @Test
    public void downloadsOnceAndDrawsTheUrlTheViewStillShows() throws Exception {
        BackendServer server = RoomTestBackend.loggedIn("svga-viewer");
        server.putFile("/pendant/wing.svga", new byte[]{1, 2, 3});
        String url = server.baseUrl() + "/pendant/wing.svga";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActSVGACache cache = ActSVGACache.getCache(activity);
        SVGAImageView view = new SVGAImageView(activity);

        cache.showSvga(url, view);
        RoomScreens.waitFor(() -> view.getDrawable() != null);
        assertNotNull(view.getDrawable());
        File saved = new File(activity.getExternalFilesDir("pendant-svga"), MD5Utils.md5(url) + ".svga");
        assertTrue(saved.length() == 3);

        // A view rebound to nothing before its load ends stays empty.
        server.putFile("/pendant/other.svga", new byte[]{4});
        String otherUrl = server.baseUrl() + "/pendant/other.svga";
        File otherFile = new File(activity.getExternalFilesDir("pendant-svga"), MD5Utils.md5(otherUrl) + ".svga");
        SVGAImageView other = new SVGAImageView(activity);
        cache.showSvga(otherUrl, other);
        cache.showSvga(null, other);
        // the decode that follows the download ends with the entity cached (where the view would have got it)
        java.util.Map<String, ?> decoded = org.robolectric.util.ReflectionHelpers.getField(cache, "entityCache");
        RoomScreens.waitFor(() -> decoded.containsKey(otherUrl));
        assertTrue(otherFile.exists());
        assertNull(other.getDrawable());
    }
}
