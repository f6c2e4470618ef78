/*
 * Writes info, warning and error lines to the Android log under the fixed tag WatchSdk, each
 * method differing only in log level.
 */
package app.health;

import android.util.Log;

/**
 * Log lines of the watch SDK layer, all under one tag.
 */
public class Logger {

    private static final String TAG = "WatchSdk";

    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void logWarn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }
}
