/*
 * A one-call wrapper over HashUtils.md5.
 */
package cn.zalvelio.www.ezonrunning.utils;

import com.cyrorio.lib.base.common.digest.HashUtils;

import java.nio.charset.StandardCharsets;

/**
 * The password as it goes to the server with encryption set: the MD5 hex of its UTF-8 bytes, so
 * the plain password never leaves the phone.
 */
public class PasswordEncoder {

    public static String encode(String password) {
        // UTF-8 is fixed so a password hashes the same whatever the device's default charset; a
        // null password throws.
        return HashUtils.md5(password.getBytes(StandardCharsets.UTF_8));
    }
}
