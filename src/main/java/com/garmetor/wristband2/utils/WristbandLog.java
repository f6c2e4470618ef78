/*
 * Static logging front end with a single tag: a global switch gates debug and warning lines, while
 * error lines always go out.
 */
package com.garmetor.wristband2.utils;

import android.util.Log;

/**
 * Log lines of the wristband SDK; debug and warning lines only while debugging is enabled.
 */
public class WristbandLog {

    private static final String TAG = "Wristband";
    /**
     * Volatile, so a change from any thread takes effect for all callers; off until
     * setDebugEnable(true).
     */
    private static volatile boolean debugEnable = false;

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void d(String msg) {
        if (debugEnable) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (debugEnable) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Not gated: errors are logged whatever the debug setting.
     */
    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable tr, String msg) {
        Log.e(TAG, msg, tr);
    }
}
