package com.rensano.base.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * RC4 stream cipher for the final "data" parameter; the key is the text from
 * ISecurity.getRc4Key().
 */
public final class RC4Utils {

    private RC4Utils() {
    }

    /**
     * Encrypts the UTF-8 bytes of data and returns Base64 without line breaks.
     */
    public static String encryptToBase64(String data, String key) {
        byte[] out = rc4(data.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static byte[] rc4(byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("RC4");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "RC4"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException("RC4 failed", e);
        }
    }
}
