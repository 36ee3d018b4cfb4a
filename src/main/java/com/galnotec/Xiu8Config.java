package com.galnotec;

import android.app.Application;

import com.cq.business.loginbasic.LoginModel;
import com.cq.library.http.okx.XOKPlugins;
import com.cq2.lib.privacy.X8UUID;
import com.cq2.lib.privacy.Xiu8AppInfo;
import com.cq2.lib.privacy.Xiu8PrivateInfo;
import com.galnotec.live.app.AppModel;
import com.rensano.base.auth.ISecurity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Global configuration made once in the Application: the HTTP client that every request goes
 * through, and the security provider that adds the common parameters, the login values and the
 * signature to each request. The keys are read from the manifest meta-data
 * (XIU8_SIGN_KEY, XIU8_PUBLIC_KEY, XIU8_RC4_KEY, XIU8_APP_ID).
 */
public final class Xiu8Config {

    /** The app id that the servers know this app by (the socket sends the same). */
    public static final String DEFAULT_APP_ID = "1018";

    private static boolean initialized;

    private Xiu8Config() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        XOKPlugins.init(client).setSecurity(new AppSecurity());
    }

    /** Values read from the manifest, "" when it has none. */
    private static String meta(String key) {
        try {
            return Xiu8AppInfo.AppMeta.getMetaValue(key);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The request security values of this app. */
    public static class AppSecurity implements ISecurity {

        @Override
        public String getSignKey() {
            return meta("XIU8_SIGN_KEY");
        }

        @Override
        public String getPublicKey() {
            return meta("XIU8_PUBLIC_KEY");
        }

        /** Version, device and channel of this install; the OAID only after consent. */
        @Override
        public Map getCommonParams() {
            Map<String, String> params = new HashMap<>();
            params.put("version", Xiu8AppInfo.getVersionName());
            params.put("deviceId", X8UUID.getDeviceId());
            params.put("pid", Xiu8AppInfo.getChannelId());
            params.put("sid", Xiu8AppInfo.getSubChannelId());
            params.put("platform", "android");
            params.put("imei", Xiu8PrivateInfo.isPhoneGranted() ? Xiu8PrivateInfo.getOaidOrNil() : "nil");
            return params;
        }

        @Override
        public String getLoginId() {
            // LoginModel names the bean's loginId "accessToken" and its rolling token "loginId"
            String loginId = LoginModel.getAccessToken();
            return loginId == null ? "" : loginId;
        }

        @Override
        public String getToken() {
            String token = LoginModel.getLoginId();
            return token == null ? "" : token;
        }

        /** The server clock, as far as it is known. */
        @Override
        public long getTimestamp() {
            return AppModel.getInstance().getServerTime();
        }

        @Override
        public String getRc4Key() {
            return meta("XIU8_RC4_KEY");
        }

        @Override
        public String getAppId() {
            String appId = meta("XIU8_APP_ID");
            return appId.isEmpty() ? DEFAULT_APP_ID : appId;
        }
    }
}
