/*
 * Decrypts DES-encrypted text with a key rebuilt on each call from a fixed string by swapping
 * adjacent UTF-8 byte pairs.
 */
package com.heytap.mcssdk.crypto;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class CipherUtil {
    // The key is the UTF-8 bytes of the package name with each adjacent pair of bytes swapped.
    private static String getDecryptKey() {
        byte[] tmp = toUtf8Bytes("com.nearme.mcs");
        swapBytePairs(tmp);
        return tmp != null ? new String(tmp, Charset.forName("UTF-8")) : "";
    }

    /**
     * Null input and an unsupported charset both give an empty array, never null.
     */
    public static byte[] toUtf8Bytes(String string) {
        if (string == null) {
            return new byte[0];
        }
        try {
            return string.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    /**
     * Swaps in place and returns the same array; with an odd length the last byte stays, so ABCDE
     * becomes BADCE.
     */
    public static byte[] swapBytePairs(byte[] bytes) {
        int nBytes = bytes.length % 2 == 0 ? bytes.length : bytes.length - 1;
        for (int i = 0; i < nBytes; i += 2) {
            byte tmp = bytes[i];
            bytes[i] = bytes[i + 1];
            bytes[i + 1] = tmp;
        }
        return bytes;
    }

    /**
     * Null or empty input and any decryption exception all yield an empty string.
     */
    public static String desDecrypt(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return DesCipher.decrypt(json, getDecryptKey());
            } catch (Exception e) {
                LogUtil.e("desDecrypt-" + e.getMessage());
            }
        }
        return "";
    }
}
