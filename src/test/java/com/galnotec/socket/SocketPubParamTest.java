package com.galnotec.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.galnotec.live.app.TestApp;
import com.galnotec.live.app.utils.WboRequestUtils;
import com.galnotec.live.room.RoomTestBackend;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.ISecurity;
import com.rensano.base.auth.SecurityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The room socket's signed parameters, checked by a stand-in that knows the app's sign key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SocketPubParamTest {

    @Test
    public void theHubTakesSignedParamsAndRefusesAlteredOnes() throws Exception {
        AppSetup.routesAndAnalytics();
        LoginModel.INSTANCE.logout(); // a visitor: the server of its own knows no earlier test's token
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // a server of its own: the shared one checks no sign key, as other tests sign with theirs
        String host = System.getProperty(BackendServer.HOST_PROPERTY);
        String rsa = System.getProperty(BackendServer.RSA_PUBLIC_PROPERTY);
        ISecurity security = SecurityUtils.security;
        BackendServer server = new BackendServer()
                .setSignPublicKey(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP)).start();
        SecurityUtils.setSecurity(RoomTestBackend.securityWithoutLogin(Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP), server.getRsaPublicKey(), server.getRc4Key()));
        List<JSONObject> got = Collections.synchronizedList(new ArrayList<>());
        SocketModel signed = new SocketModel();
        List<Throwable> refused = Collections.synchronizedList(new ArrayList<>());
        SocketModel altered = new SocketModel() {
            @Override
            public void onError(Throwable e) {
                refused.add(e);
            }
        };
        try {
            signed.setReceiver(got::add);
            signed.connect(server.baseUrl() + "/chat", () -> SocketPubParam.fillPublicParams(room("5")));
            altered.connect(server.baseUrl() + "/chat", () -> {
                Map params = room("5");
                SocketPubParam.fillPublicParams(params);
                params.put("roomId", "6");
                return WboRequestUtils.wrapParams(params);
            });
            for (int i = 0; i < 100 && !signed.isConnected(); i++) Thread.sleep(50);
            assertTrue(signed.isConnected());
            Map<String, Object> chat = new HashMap<>();
            chat.put("fc", "VoiceSpeak"); // a request the hub answers with its own fields
            signed.emit(chat);
            for (int i = 0; i < 100 && got.isEmpty(); i++) Thread.sleep(50);
            // the hub read the room from the signed parameters
            assertEquals("5", got.get(0).getJSONObject("result").getString("roomId"));
            // the altered link's handshake is answered apart from the signed one's: wait for its refusal
            for (int i = 0; i < 100 && refused.isEmpty(); i++) Thread.sleep(50);
            assertFalse(refused.isEmpty());
            assertFalse(altered.isConnected());
        } finally {
            signed.close();
            altered.close();
            server.stop();
            SecurityUtils.setSecurity(security);
            System.setProperty(BackendServer.HOST_PROPERTY, host == null ? "" : host);
            System.setProperty(BackendServer.RSA_PUBLIC_PROPERTY, rsa == null ? "" : rsa);
        }
    }

    private static Map room(String roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        return params;
    }
}
