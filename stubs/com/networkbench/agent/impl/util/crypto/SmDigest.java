/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: the SM3 digest
 * of the national-crypto mode; SM3 is not at hand here, so SHA-256 stands in for it. */
package com.networkbench.agent.impl.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SmDigest {

    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }
}
