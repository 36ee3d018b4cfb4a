/*
 * Checks that fetching a target user's chat authorization succeeds for a known user and reports
 * the server's not-found code for an unknown id. The test logs in a fresh user on the shared
 * in-process backend. It plugs that session into the HTTP layer's security hook, together with a
 * signing key made for this run. It then runs two fetches through one observer that appends each
 * outcome, in order, to a list that is checked at the end.
 */
package com.cq.im.app;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.live.app.TestApp;
import com.rensano.backend.ApiError;
import com.rensano.backend.BackendServer;
import com.rensano.backend.Store;
import com.rensano.base.auth.ISecurity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/** The check made before opening a chat with a target user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class IMAuthTest {

    @Test
    public void allowsAKnownTargetAndReportsTheServersRefusal() throws Exception {
        BackendServer server = BackendServer.shared();
        // The session's login id and token are returned by the security hook below, so every
        // signed request runs as this user.
        Store.Session me = server.store().login(server.store().newUser(), null);
        // The friend is created on the same store, so the server knows this id; the second fetch
        // adds 100000 to it for an id the test expects the server not to have.
        long friend = server.store().newUser().userId;
        // A new 1024-bit RSA key pair per run; only its private half, PKCS#8-encoded and Base64'd
        // without line breaks, becomes the sign key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String signKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        XOKPlugins.init(new OkHttpClient()).setSecurity(new ISecurity() {
            public String getSignKey() { return signKey; }
            public String getPublicKey() { return ""; }
            public Map getCommonParams() { return new HashMap<>(); }
            public String getLoginId() { return me.loginId; }
            public String getToken() { return me.token; }
            public long getTimestamp() { return System.currentTimeMillis(); }
            // The RC4 key is taken from the backend itself so both ends use the same one.
            public String getRc4Key() { return server.getRc4Key(); }
            public String getAppId() { return "1018"; }
        });
        List<String> events = new ArrayList<>();
        V3Observer<Object> recorder = new V3Observer<Object>() {
            public void onSuccess(Object o) { events.add("ok"); }
            @Override
            public boolean onErrorEvent(int code, String message) {
                events.add(String.valueOf(code));
                return true;
            }
        };
        // blockingSubscribe finishes each fetch before the next begins, so the list order is the
        // call order.
        IMAuth.fetchTargetAuth(friend).blockingSubscribe(recorder);
        IMAuth.fetchTargetAuth(friend + 100000).blockingSubscribe(recorder);
        // Expected, for example, "[ok, 404]" if NOT_FOUND were 404: one success, then the
        // refusal's code.
        assertEquals("[ok, " + ApiError.NOT_FOUND + "]", events.toString());
    }
}
