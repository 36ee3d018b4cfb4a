package zhibo.common.tools.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a key given as text of 16, 24 or 32 characters.
 */
public class AES {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * Encrypts the UTF-8 bytes of data and returns them as Base64 without line breaks.
     */
    public static String encryptToBase64(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
