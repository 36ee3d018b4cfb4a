/*
 * Runs LikeHelper.operateCommentLike against the shared in-process BackendServer through a real
 * OkHttp client. Request signing is set up on XOKPlugins, the like endpoint is routed to a handler
 * that records storyId, commentId and type and rejects storyId "closed", and a LikeBus refresh
 * listener is registered on the activity. The first call likes the comment (type 1) and the second
 * unlikes it (type 2); each updates the comment and the button text and posts one refresh. A third
 * call on the refused story changes nothing.
 */
package com.rensano.dynamic.bundle.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.app.TestApp;
import com.google.gson.Gson;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Call;
import com.rensano.base.auth.ISecurity;
import com.rensano.dynamic.module.comment.CommentInfoBean;
import com.rensano.dynamic.module.config.UrlDynamicConfig;
import com.rensano.dynamic.module.like.LikeBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/** A comment like from the feed (LikeHelper → LikeModel → the server) and its refresh event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LikeHelperTest {

    @Test
    public void likesThenUnlikesAndKeepsTheStateWhenTheServerRefuses() throws Exception {
        BackendServer server = BackendServer.shared();
        // A throwaway 1024-bit RSA key pair. Its private key is Base64 encoded without line
        // breaks, and that string is what getSignKey hands to the HTTP layer.
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String signKey = android.util.Base64.encodeToString(
                generator.generateKeyPair().getPrivate().getEncoded(), android.util.Base64.NO_WRAP);
        XOKPlugins.init(new OkHttpClient()).setSecurity(new ISecurity() {
            public String getSignKey() { return signKey; }
            public String getPublicKey() { return ""; }
            public Map getCommonParams() { return new HashMap<>(); }
            public String getLoginId() { return "1"; }
            public String getToken() { return "t"; }
            public long getTimestamp() { return System.currentTimeMillis(); }
            // The RC4 key is taken from the server object, so the client and the test server use
            // the same key.
            public String getRc4Key() { return server.getRc4Key(); }
            public String getAppId() { return "1018"; }
        });
        List<String> sent = Collections.synchronizedList(new ArrayList<>());
        // Keeps only the part after "/proxy/" (seven characters), so ".../proxy/a/b" routes as
        // "a/b", the path the test server matches.
        String path = UrlDynamicConfig.STORY_LAUD_ADD.substring(UrlDynamicConfig.STORY_LAUD_ADD.indexOf("/proxy/") + 7);
        server.route(path, c -> {
            // Each request is logged as "storyId commentId type", for example "s1 5 1" for the
            // first like.
            sent.add(c.param("storyId") + " " + c.param("commentId") + " " + c.param("type"));
            // Only storyId "closed" gets an ApiError with code 553001; every other request
            // succeeds with no result.
            if ("closed".equals(c.param("storyId"))) throw new ApiError(553001, "closed");
            return Call.NO_RESULT;
        });
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> refreshed = new ArrayList<>();
        // The listener is a Kotlin function, so it returns Unit. It records the story id of each
        // refresh it receives.
        LikeBus.registerRefresh(activity, bean -> { refreshed.add(bean.getStoryId()); return kotlin.Unit.INSTANCE; });
        TextView button = new TextView(activity);
        activity.setContentView(button);
        // The comment starts unliked with zero likes and id 5, the values the request log expects.
        CommentInfoBean comment = new Gson().fromJson("{\"commentId\":5,\"isLaud\":0,\"likeCount\":0}", CommentInfoBean.class);
        LikeHelper helper = new LikeHelper();

        helper.operateCommentLike(button, "s1", comment, new LikeHelper.LikeCallback());
        waitFor(() -> comment.isLaud());
        assertEquals(1, comment.getLikeCount());
        // A count of 1 is shown on the button as "1".
        assertEquals("1", button.getText().toString());

        helper.operateCommentLike(button, "s1", comment, new LikeHelper.LikeCallback());
        waitFor(() -> !comment.isLaud());
        assertEquals(0, comment.getLikeCount());
        // A count of 0 leaves the button text empty, not "0".
        assertEquals("", button.getText().toString());
        // The first request sent type 1 and the second type 2.
        assertEquals("[s1 5 1, s1 5 2]", sent.toString());
        assertEquals("[s1, s1]", refreshed.toString());

        // a refused like changes nothing and posts no refresh
        helper.operateCommentLike(button, "closed", comment, new LikeHelper.LikeCallback());
        // The refused request is only known to have arrived once the server has logged it.
        waitFor(() -> sent.size() == 3);
        TestApp.waitForTheWire(); // the refusal is answered after the server has logged the call
        // The main looper is drained after the refusal arrives, so any state change or refresh
        // would be visible to the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(comment.isLaud());
        assertEquals(0, comment.getLikeCount());
        // Still two refreshes: the refused like posted none.
        assertEquals(2, refreshed.size());
    }

    /**
     * Unlike the waitFor helpers in the other tests, this one asserts at the end. It makes up to
     * 100 rounds of a 50 ms sleep followed by draining the main looper, about five seconds in all.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
