package com.galnotec.live.room;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.cq.business.AppSetup;
import com.cq.business.loginbasic.LoginModel;
import com.cq.library.http.okx.XOKPlugins;
import com.galnotec.Xiu8Config;
import com.galnotec.live.room.live.live.model.LiveModel;
import com.galnotec.room.zt.RoomScreens;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.rensano.backend.BackendServer;
import com.rensano.base.auth.ISecurity;
import com.rensano.base.auth.SecurityUtils;

import org.robolectric.RuntimeEnvironment;

import com.cq.lib.env.constants.UrlDomainConstants;
import com.cq.lib.env.view.AppEnvironment;
import com.cq2.user.lib.FUser;
import com.galnotec.socket.ISocket;
import com.galnotec.socket.SocketModel;

import java.security.KeyPairGenerator;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * The backend stand-in for the room tests, with the HTTP client set up as Xiu8Config does (the
 * app's own security, Xiu8Config.AppSecurity) and a device logged in through the app's login.
 */
public final class RoomTestBackend {

    /** One server per run: UrlDomainConstants reads the stand-in host once per process. */
    private static BackendServer server;
    /** One client for the run, as the app makes one (Xiu8Config.init). */
    private static OkHttpClient client;
    /** The request signing key of this run (the manifest holds placeholders for the app's own keys). */
    private static String signKey;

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

    /**
     * Starts the server once, sets up the client with the app's security (its keys in the app's
     * meta-data, as the start command gives them) and logs in as the given device with the app's
     * login (LoginModel), which stores the token the app's security sends.
     */
    public static BackendServer loggedIn(String device) throws Exception {
        BackendServer.shared(); // points the app's hosts back here: a test in another sandbox (native graphics) points them at its own server
        if (server == null) {
            server = BackendServer.shared();
            client = new OkHttpClient();
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            signKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        }
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("XIU8_SIGN_KEY", signKey);
        meta.putString("XIU8_PUBLIC_KEY", server.getRsaPublicKey());
        // the login hands the account to the app's providers (FUser) through the router
        AppSetup.routesAndAnalytics();
        XOKPlugins.init(client).setSecurity(new Xiu8Config.AppSecurity());
        LoginModel.INSTANCE.loginAloneWithUser(device, 1, "").blockingFirst();
        return server;
    }

    /**
     * A room started by a new broadcaster, opened by the logged-in viewer (RoomWatchActivity) as the
     * app opens it; the room screen loads its room info and connects its room socket itself.
     */
    public static RoomWatchActivity watchRoom(String viewer) throws Exception {
        loggedIn(viewer + "-broad");
        long roomId = (Long) LiveModel.getInstance().startLive("").blockingFirst();
        loggedIn(viewer);
        RoomWatchActivity room = RoomScreens.watch(roomId);
        AppSetup.waitFor(room.presenter::isSocketConnected);
        return room;
    }

    /**
     * Logs in as the device and gives its login (loginId, token) and the signed parameters of its
     * room socket for the room, to act as it later (asUser, link) while another user is logged in:
     * switching the app's account closes the open rooms.
     */
    public static Object[] userOf(String device, long roomId) throws Exception {
        loggedIn(device);
        return new Object[]{LoginModel.getAccessToken(), LoginModel.getLoginId(),
                FUser.INSTANCE.encryptToSocketPub(Collections.singletonMap("roomId", String.valueOf(roomId)))};
    }

    /** Runs the app's HTTP calls as the user (userOf) instead of the logged-in one. */
    public static <T> T asUser(Object[] user, Callable<T> calls) throws Exception {
        SecurityUtils.setSecurity(new Xiu8Config.AppSecurity() {
            public String getLoginId() { return (String) user[0]; }
            public String getToken() { return (String) user[1]; }
        });
        try {
            return calls.call();
        } finally {
            SecurityUtils.setSecurity(new Xiu8Config.AppSecurity());
        }
    }

    /** The user's (userOf) room socket link, as its room screen opens one for a room on air by voice (liveType 1, the voice socket). Close it at the end. */
    public static SocketModel link(Object[] user, ISocket.IReceiver receiver) throws Exception {
        SocketModel link = new SocketModel();
        if (receiver != null) link.setReceiver(receiver);
        link.connect(AppEnvironment.pointAtStandIn(UrlDomainConstants.ROOM_AUDIO_SOCKET_IP_PORT), () -> (Map) user[2]);
        AppSetup.waitFor(link::isConnected);
        return link;
    }

    private RoomTestBackend() {
    }
}
