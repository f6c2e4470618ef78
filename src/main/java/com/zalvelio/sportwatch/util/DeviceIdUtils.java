/*
 * Reads the phone's ANDROID_ID from secure settings and maps null to an empty string, so callers
 * always get a String.
 */
package com.zalvelio.sportwatch.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies this phone in sync records.
 */
public class DeviceIdUtils {

    /**
     * The ANDROID_ID of the phone, or "" when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
