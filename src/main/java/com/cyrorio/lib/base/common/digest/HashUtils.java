/*
 * Hashes bytes with MD5 or SHA-256 and writes each digest byte as two hex digits, giving 32 or 64
 * characters.
 */
package com.cyrorio.lib.base.common.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of byte data as lower-case hex text.
 */
public class HashUtils {

    public static String md5(byte[] data) {
        return digest("MD5", data);
    }

    public static String sha256(byte[] data) {
        return digest("SHA-256", data);
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff stops sign extension, so the byte -1 prints as "ff" and 10 as
                // "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide both algorithms, so this unchecked exception is not
            // expected in practice.
            throw new IllegalStateException(algorithm + " is not available", e);
        }
    }
}
