/*
 * Reports whether the phone runs API level 28 or higher, from which the call-log lookup is used.
 */
package cn.zalvelio.www.ble.device;

import android.os.Build;

/**
 * Feature switches that depend on the phone's system.
 */
public class BleFeatureUtil {

    /**
     * From Android 9 the incoming-call broadcast carries the number only with the call-log
     * permission, so the number is then taken from the newest call-log entry instead.
     */
    public static boolean isCallLogFallbackEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
