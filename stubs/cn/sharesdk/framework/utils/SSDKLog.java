// Stand-in for ShareSDK (cn.sharesdk), which no registry serves: only the names and members the program
// calls. No share or sign-in client exists here: authorize and share report an error to the listener.
// The log writes to Android's log.
package cn.sharesdk.framework.utils;

import android.util.Log;

public class SSDKLog {
    private static final String TAG = "ShareSDK";
    private static final SSDKLog INSTANCE = new SSDKLog();

    public static SSDKLog b() {
        return INSTANCE;
    }

    public static SSDKLog getInstance() {
        return INSTANCE;
    }

    /** A message, with any further values appended. */
    public void a(String message, Object... values) {
        Log.d(TAG, join(message, values));
    }

    public void a(Throwable t) {
        Log.w(TAG, t);
    }

    public void a(Throwable t, String message, Object... values) {
        Log.w(TAG, join(message, values), t);
    }

    public void b(Throwable t) {
        Log.e(TAG, "", t);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void logError(Throwable t) {
        Log.e(TAG, "", t);
    }

    private static String join(String message, Object[] values) {
        StringBuilder sb = new StringBuilder(String.valueOf(message));
        if (values != null) {
            for (Object v : values) {
                sb.append(v);
            }
        }
        return sb.toString();
    }
}
