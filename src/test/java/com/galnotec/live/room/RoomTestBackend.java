package com.galnotec.live.room;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.business.loginbasic.login.LoginTokenBean;
import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.library.http.okx.XOKPlugins;
import com.cq.library.http.okx.XOk;
import com.cq.library.http.okx.encrypt.XiuMap;
import com.galnotec.live.room.chat.parse.SocketIOPresenter;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.base.model.FRoomModel;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.ISecurity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The backend stand-in for the room tests, with the HTTP client set up as Xiu8Config does
 * (Xiu8Config.AppSecurity is not in the build) and a device logged in.
 */
public final class RoomTestBackend {

    /** One server per run: UrlDomainConstants reads the stand-in host once per process. */
    private static BackendServer server;
    private static String token = "";

    static class TestSecurity implements ISecurity {
        final Bundle meta;
        final String signKey;
        final String publicKey;

        TestSecurity(String signKey, String publicKey) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            this.signKey = signKey;
            this.publicKey = publicKey;
        }

        public String getSignKey() { return signKey; }
        public String getPublicKey() { return publicKey; }
        public Map getCommonParams() { return new HashMap<String, String>(); }
        public String getLoginId() { return ""; }
        public String getToken() { return token; }
        public long getTimestamp() { return System.currentTimeMillis(); }
        public String getRc4Key() { return meta.getString("XIU8_RC4_KEY"); }
        public String getAppId() { return meta.getString("XIU8_APP_ID"); }
    }

    /** Client security with these keys and no one logged in: no token, no login id, no common params. */
    public static ISecurity securityWithoutLogin(String signKey, String publicKey, String rc4Key) {
        return new ISecurity() {
            public String getSignKey() { return signKey; }
            public String getPublicKey() { return publicKey; }
            public Map getCommonParams() { return new HashMap<String, String>(); }
            public String getLoginId() { return ""; }
            public String getToken() { return ""; }
            public long getTimestamp() { return System.currentTimeMillis(); }
            public String getRc4Key() { return rc4Key; }
            public String getAppId() { return "1018"; }
        };
    }

    /** Starts the server once, sets up the client and logs in as the given device. */
    public static BackendServer loggedIn(String device) throws Exception {
        if (server == null) {
            server = BackendServer.shared();
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        XOKPlugins.init(new OkHttpClient()).setSecurity(new TestSecurity(
                Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP),
                server.getRsaPublicKey()));
        token = XOk.get(UrlDomainConstants.getApi("login/alone"))
                .addXiu(XiuMap.security().put("objectId", device))
                .asResponse(LoginTokenBean.class).blockingFirst().getToken();
        return server;
    }

    /**
     * A room started by a new broadcaster, opened by the logged-in viewer (RoomWatchActivity), with
     * the broadcaster part of the room info loaded and the room socket connected, as RoomSocketTest
     * does.
     */
    public static RoomWatchActivity watchRoom(String viewer) throws Exception {
        AppSetup.routesAndAnalytics();
        loggedIn(viewer + "-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        loggedIn(viewer);
        LoginModel.INSTANCE.loginAloneWithUser(viewer, 1, "").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomWatchActivity.class);
        intent.putExtra("roomId", String.valueOf(roomId));
        RoomWatchActivity room = Robolectric.buildActivity(RoomWatchActivity.class, intent).create().start().resume().get();
        room.getRoomInfo().setBroad(new FRoomModel().fetchBroad(roomId).blockingFirst());
        SocketIOPresenter<?> p = room.presenter;
        p.getSocketModel().setReceiver(p.getMsgReceiver());
        p.getSocketModel().connect(p.getSocketIpPort(), p::buildRoomParams);
        AppSetup.waitFor(p::isSocketConnected);
        return room;
    }

    private RoomTestBackend() {
    }
}
