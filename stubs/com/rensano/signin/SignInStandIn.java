/* Stand-in for the Google and Facebook sign-in services (Google Sign-In of Play services, Facebook
 * Login), which can't run here: GoogleAuth and FacebookAuth ask it to sign in, and it answers with
 * an account of its own making for this device. The account id and the token are digests of the
 * service's name and the device's id (Settings.Secure.ANDROID_ID; on a device that has none, an id
 * this stand-in makes once and keeps for the install): the same on every sign-in on one device,
 * another on another device. */
package com.rensano.signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public final class SignInStandIn {

    /** How long an answered token lasts, in milliseconds. */
    private static final long TOKEN_MILLIS = 60 * 60 * 1000L;

    /** An answered sign-in: the service's token, the account id and when the token expires. */
    public static final class Account {
        public final String token;
        public final String accountId;
        public final long expires;

        Account(String token, String accountId, long expires) {
            this.token = token;
            this.accountId = accountId;
            this.expires = expires;
        }
    }

    private SignInStandIn() {
    }

    /** Signs this device in at the named service ("google", "facebook"). */
    public static Account signIn(Context context, String service) {
        String device = deviceId(context);
        String accountId = new BigInteger(1, digest("account", service, device)).toString().substring(0, 21);
        String token = String.format("%064x", new BigInteger(1, digest("token", service, device)));
        return new Account(token, accountId, System.currentTimeMillis() + TOKEN_MILLIS);
    }

    private static synchronized String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("sign_in_stand_in", Context.MODE_PRIVATE);
        String installId = prefs.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            prefs.edit().putString("install_id", installId).commit();
        }
        return installId;
    }

    private static byte[] digest(String kind, String service, String device) {
        try {
            return MessageDigest.getInstance("SHA-256")
                    .digest((kind + "|" + service + "|" + device).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
