/*
 * Checks FeedRelationModel's live-state and follow lookups against the shared test backend,
 * reached through the OkHttp-based client. That client is set up with a signing key and the
 * logged-in user's token. setUp logs in a fresh user and installs an ISecurity whose getToken
 * returns whatever token holds when asked. It also routes the live-list endpoint either to a fixed
 * answer or to an error. The tests flip liveFails and token to turn each lookup into a failure,
 * and expect the model to answer false or zero rather than an error.
 */
package com.rensano.dynamic.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.base.auth.ISecurity;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.info.StoryInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/** Live badges and follow state of story authors, where any failure means "not live"/"not followed". */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FeedRelationModelTest {

    private BackendServer server;
    private Store.User me;
    private String token;
    /**
     * volatile because the route handler reads it and may run on a thread other than the test's.
     */
    private volatile boolean liveFails;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.shared();
        me = server.store().newUser();
        token = server.store().login(me, null).token;
        // A fresh 1024-bit RSA key for each test; its PKCS#8 private encoding, in Base64 without
        // line breaks, becomes the client's sign key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String signKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        XOKPlugins.init(new OkHttpClient()).setSecurity(new ISecurity() {
            public String getSignKey() { return signKey; }
            public String getPublicKey() { return ""; }
            public Map getCommonParams() { return new HashMap<>(); }
            public String getLoginId() { return me.userId + ""; }
            public String getToken() { return token; }
            public long getTimestamp() { return System.currentTimeMillis(); }
            // Uses the server's own key, so the client and the backend agree.
            public String getRc4Key() { return server.getRc4Key(); }
            public String getAppId() { return "1018"; }
        });
        // The route path is the part of the configured URL after "/proxy/"; the +7 skips that
        // seven-character marker.
        String path = UrlDynamicConfig.LIVE_LIST_LIST.substring(UrlDynamicConfig.LIVE_LIST_LIST.indexOf("/proxy/") + 7);
        server.route(path, c -> {
            if (liveFails) throw new ApiError(551000, "busy");
            // Answers with user 501 live in room 88 with live type 2, keyed by the user id as a
            // string.
            return Store.map("501", Store.map("roomId", 88, "liveType", 2));
        });
    }

    /**
     * Polls up to 100 times at 30 ms, about 3 s, idling the main looper so results posted there
     * arrive; if nothing came, get(0) throws and the test fails.
     */
    private static <T> T await(Observable<T> source) throws InterruptedException {
        List<T> got = new ArrayList<>();
        source.subscribe(got::add);
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got.get(0);
    }

    private static StoryInfoBean story(long userId) {
        StoryInfoBean story = new StoryInfoBean();
        story.setUserId(userId);
        return story;
    }

    @Test
    public void badgesLiveAuthorsAndReadsFollowState() throws Exception {
        FeedRelationModel model = new FeedRelationModel();
        // isLive(501) is true only because the route lists 501.
        assertTrue(await(model.getLiveTypeAll()).isLive(501));
        // Runs after getLiveTypeAll has answered, and copies that entry's room and type onto the
        // story.
        StoryInfoBean live = model.setLiveState(story(501));
        assertEquals(88, live.getRoomId());
        assertEquals(2, live.getLiveType());
        // An author missing from the list keeps room id 0.
        assertEquals(0, model.setLiveState(story(502)).getRoomId());

        long star = server.store().newUser().userId;
        // Follow state comes from the logged-in user's following set on the server.
        me.following.add(star);
        assertTrue(await(model.getUserFollow(star)));
        assertFalse(await(model.getUserFollow(star + 1)));
    }

    @Test
    public void failuresMeanNotLiveAndNotFollowed() throws Exception {
        FeedRelationModel model = new FeedRelationModel();
        // From here every live-list request fails with an API error.
        liveFails = true;
        assertFalse(await(model.getLiveTypeAll()).isLive(501));
        // A failed list counts as nobody live, so 501 gets no room.
        assertEquals(0, model.setLiveState(story(501)).getRoomId());

        long star = server.store().newUser().userId;
        me.following.add(star);
        // An unknown token makes the follow request fail, which the model reports as not followed
        // even though the user is followed.
        token = "expired";
        assertFalse(await(model.getUserFollow(star)));
    }
}
