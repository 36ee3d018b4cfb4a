/*
 * Reads the base URL from BackendServer and checks that UrlDomainConstants and ImageUrlConstants
 * build the listed addresses on it: the API under /proxy, the chat, IM and report endpoints, and
 * the feed and avatar image paths. An avatar value that is already a full https URL comes back
 * unchanged, and car image id 0 gives an empty string. AppEnvironment must keep reporting release
 * after setEnvText("dev"), and a new AppEnvironmentView must be GONE.
 */
package com.cq.lib.env.constants;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.cq.lib.env.view.AppEnvironment;
import com.cq.lib.env.view.AppEnvironmentView;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The address book with the stand-in set: every host points at it, paths and ports as the app writes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class UrlDomainConstantsTest {

    @Test
    public void releaseHostsPointAtTheStandInKeepingTheirPaths() throws Exception {
        String base = BackendServer.shared().baseUrl();
        assertEquals(base + "/proxy/user/info", UrlDomainConstants.getApi("user/info"));
        assertEquals(base + "/chat", UrlDomainConstants.ROOM_CHATSOCKET_IP_PORT);
        assertEquals(base + "/im", UrlDomainConstants.IM_SOCKET);
        assertEquals(base + "/report", UrlDomainConstants.REPORT_POST);
        assertEquals(base + "/story/a.jpg", UrlDomainConstants.getFeedUrl("a.jpg"));
        assertEquals(base + "/img/avatar/m/1_1/u.png", ImageUrlConstants.getAvatarMediumUrl("u.png"));
        assertEquals("https://cdn.example/u.png", ImageUrlConstants.getAvatarMediumUrl("https://cdn.example/u.png"));
        assertEquals("", ImageUrlConstants.getCarImageUrl(0));

        // a release build ignores the tester's switch and hides it
        AppEnvironment.setEnvText("dev");
        assertEquals("release", AppEnvironment.getEnvText());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(View.GONE, new AppEnvironmentView(app, null).getVisibility());
    }
}
