/*
 * Tells whether a watch type string belongs to either family, by a case-insensitive exact match
 * against fixed lists.
 */
package com.zalvelio.sportwatch.util;

import android.text.TextUtils;

/**
 * Watch families whose firmware switches the GPS check-in file to the large record format: from
 * version 64 for the first family, from version 58 for the second.
 */
public class VersionTypeUtils {

    public static boolean is64VersionType(String type) {
        // A null or empty type is never in a family, and "929c" matches the same as "929C".
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return "931".equalsIgnoreCase(type) || "838".equalsIgnoreCase(type);
    }

    public static boolean is58VersionType(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        return "920".equalsIgnoreCase(type) || "929C".equalsIgnoreCase(type);
    }
}
