package zhibo.common.tools.rsa;

import java.security.SecureRandom;

/**
 * Random keys for the symmetric encryption of request data.
 */
public class RandomUtil {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A string of length letters and digits, e.g. a 16 character AES key.
     */
    public static String getRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
