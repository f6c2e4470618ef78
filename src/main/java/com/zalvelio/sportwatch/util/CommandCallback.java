/*
 * Ends a phone call through TelecomManager when the watch asks for it.
 */
package com.zalvelio.sportwatch.util;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;

/**
 * Carries out commands the watch sends to the phone.
 */
public class CommandCallback {

    /**
     * Ends the ringing or ongoing call; needs the answer-phone-calls permission, without it the
     * call is left alone.
     */
    public static void hangUpPhone(Context context) {
        // TelecomManager.endCall exists only from Android 9 (API 28), so on older systems this
        // does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        if (telecomManager == null) {
            return;
        }
        // Without the permission, endCall throws SecurityException, which is only logged.
        try {
            telecomManager.endCall();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
