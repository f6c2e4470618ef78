package base.sdk.core.logger.util;

import android.util.Log;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * The SDK's logger: each level goes to android.util.Log; the calls taking a boolean log only when it is true.
 */
public final class Logger {
    private static final String TAG = "RealsilSdk";

    private Logger() {
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(String msg) {
        Log.e(TAG, msg);
    }

    public static void trace(boolean enabled, String msg) {
        if (enabled) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(boolean enabled, String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(boolean enabled, String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void notice(boolean enabled, String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
