/*
 * Runs the real XOk request chain against a BackendServer, with request security supplied by
 * TestSecurity. Before each test, setUp installs a new OkHttpClient and a new security object.
 * That object signs with a freshly generated RSA private key and returns the server's RSA public
 * key as the public key. The static token field supplies the session token handed out by getToken.
 * Each test builds its requests the way the login and user code does, blocks on them, and checks
 * the decoded beans, a value read from inside a result, and how server and transport errors reach
 * V3Observer.onErrorEvent and the ErrorUtils processors.
 */
package com.cq.library.http.okx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.cq.business.loginbasic.UserModel;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.business.loginbasic.login.LoginUser;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.cq.library.utils.StringExKt;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.ISecurity;
import com.rensano.base.errorprocess.ErrorUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;

/** The HTTP client and request signing against the backend stand-in, set up as Xiu8Config does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XOkBackendTest {

    /** One server per run: UrlDomainConstants reads the stand-in host once per process. */
    private static BackendServer server;
    /**
     * Static because TestSecurity.getToken reads it on each call; a test sets it after logging in
     * so later requests go out with that session, and nothing resets it for the tests that follow.
     */
    private static String token = "";

    /**
     * Xiu8Config.AppSecurity is not in the build: the same values, the RC4 key and app id from the
     * manifest; the manifest's sign and public keys are placeholders, so real key pairs stand there.
     */
    static class TestSecurity implements ISecurity {
        /**
         * The running app's manifest meta-data, read once in the constructor; the RC4 key and app
         * id are looked up in it on each call.
         */
        final Bundle meta;
        final String signKey;
        final String publicKey;

        TestSecurity(String signKey, String publicKey) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // Without GET_META_DATA, metaData would be null and getRc4Key and getAppId would
            // throw.
            meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            this.signKey = signKey;
            this.publicKey = publicKey;
        }

        public String getSignKey() { return signKey; }
        public String getPublicKey() { return publicKey; }
        /**
         * Builds a new map on each call holding fixed platform and version values.
         */
        public Map getCommonParams() {
            Map<String, String> params = new HashMap<>();
            params.put("platform", "android");
            params.put("version", "1.0");
            return params;
        }
        /**
         * The login id is always empty, and the token is the empty string until a test assigns
         * one.
         */
        public String getLoginId() { return ""; }
        public String getToken() { return token; }
        /**
         * Wall-clock milliseconds, read afresh on each call.
         */
        public long getTimestamp() { return System.currentTimeMillis(); }
        public String getRc4Key() { return meta.getString("XIU8_RC4_KEY"); }
        public String getAppId() { return meta.getString("XIU8_APP_ID"); }
    }

    @Before
    public void setUp() throws Exception {
        // setUp runs before every test; the null check keeps one shared server for all of them.
        if (server == null) {
            server = BackendServer.shared();
        }
        // A new 1024-bit RSA pair for each test; the private half, Base64-encoded without line
        // breaks, becomes the sign key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair sign = generator.generateKeyPair();
        // Re-initialised in every setUp, so each test starts with a new client and a new security
        // object.
        XOKPlugins.init(new OkHttpClient()).setSecurity(new TestSecurity(
                Base64.encodeToString(sign.getPrivate().getEncoded(), Base64.NO_WRAP), server.getRsaPublicKey()));
        // Confirms the API URL builder points at this server under /proxy/; otherwise the requests
        // would go elsewhere and the tests would fail for an unrelated reason.
        assertTrue(UrlDomainConstants.getApi("x").startsWith(server.baseUrl() + "/proxy/"));
    }

    /** LoginModel.requestAloneLogin's call: signed, AES+RSA encrypted and RC4 wrapped. */
    private static Observable<LoginTokenBean> aloneLogin(String objectId) {
        // asResponse maps the reply to a LoginTokenBean emitted through the returned Observable.
        return XOk.get(UrlDomainConstants.getApi("login/alone"))
                .addXiu(XiuMap.security().put("objectId", objectId))
                .asResponse(LoginTokenBean.class);
    }

    /** LoginModel.requestUserLogin's call. */
    private static Observable<LoginTokenBean> login(String user, String password) {
        // The password is sent as its MD5 from StringExKt.md5, and vCode is put as null.
        return XOk.get(UrlDomainConstants.getApi("login/user/v2"))
                .addXiu(XiuMap.security()
                        .put("username", user)
                        .put("password", StringExKt.md5(password))
                        .put("vCode", null))
                .asResponse(LoginTokenBean.class);
    }

    @Test
    public void logsInThenCallsWithTheToken() {
        // blockingFirst waits for the first emission and rethrows any error, so a server refusal
        // fails the test here.
        LoginTokenBean bean = aloneLogin("device-1").blockingFirst();
        assertFalse(bean.getToken().isEmpty());

        // The user fetched with the bean's token must have the login id returned by the login
        // reply.
        LoginUser user = UserModel.loginWithToken(bean).blockingFirst();
        assertEquals(bean.getLoginId(), String.valueOf(user.getUserId()));
    }

    /** FUserProvider.fetchActFlag's call: a value under a key of an object result (CusResultParser). */
    @Test
    public void readsAValueInsideTheResultWithTheSessionToken() {
        // Assigning the static token makes TestSecurity hand it out, so the next request is made
        // as this session.
        token = aloneLogin("device-2").blockingFirst().getToken();
        // asCusResultParser reads the value under the key act from the object result and converts
        // it to Integer.
        int act = XOk.get(UrlDomainConstants.getApi("user/info/act"))
                .addXiu(XiuMap.login())
                .asCusResultParser(Integer.class, "act")
                .blockingFirst();
        // Only the range is checked, since the account's flag may be either value.
        assertTrue(act == 0 || act == 1);
    }

    /**
     * Records ok for each success and the code for each error; onErrorEvent returns the handled
     * flag given at construction for every code.
     */
    static class Recorder extends V3Observer<Object> {
        final List<String> events = new ArrayList<>();
        final boolean handled;
        Recorder(boolean handled) { this.handled = handled; }
        public void onSuccess(Object o) { events.add("ok"); }
        @Override
        public boolean onErrorEvent(int code, String message) {
            events.add(String.valueOf(code));
            return handled;
        }
    }

    /** Catches StringExKt.md5 returning "" (every password is sent empty and refused as missing). */
    @Test
    public void passwordLoginTellsAWrongPasswordApart() {
        // The correct password must succeed first, since blockingFirst rethrows any error.
        login("bob", "right").blockingFirst();
        Recorder wrong = new Recorder(true);
        login("bob", "wrong").blockingSubscribe(wrong);
        // Exactly one event, the code 552001, and no ok entry.
        assertEquals("[552001]", wrong.events.toString());
    }

    @Test
    public void serverErrorsBecomeTypedErrorsAndReachTheGlobalProcessor() {
        List<String> global = new ArrayList<>();
        // registerProcess binds a processor to code 551018 and setProcessor sets the fallback for
        // other codes; both are global and are cleared at the end of the test.
        ErrorUtils.registerProcess((code, msg, url) -> global.add(code + " " + url), 551018);
        ErrorUtils.setProcessor((code, msg, url) -> global.add("default " + code));

        // a token the server does not know: the login-expired processor gets it with the path
        Recorder expired = new Recorder(false);
        // A bean carrying a token the server does not know, so the follow-up request is refused.
        LoginTokenBean stale = new LoginTokenBean("1", 0, "no-such-token", "", 0);
        UserModel.loginWithToken(stale).blockingSubscribe(expired);
        assertEquals("[551018]", expired.events.toString());

        // a transport failure is not a server code: MAX_VALUE, never dispatched
        Recorder transport = new Recorder(false);
        XOk.get(server.baseUrl() + "/not-there").asString().blockingSubscribe(transport);
        assertEquals("[" + Integer.MAX_VALUE + "]", transport.events.toString());

        // Only the 551018 entry, with the request path, reached the processors; there is no
        // default entry, so the transport error never reached the fallback.
        assertEquals("[551018 /proxy/shequ/user/myHomeInfo]", global.toString());
        // Resets the global processor state so later tests start without these processors.
        ErrorUtils.processors.clear();
        ErrorUtils.setProcessor(null);
    }
}
