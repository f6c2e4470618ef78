package cn.zalvelio.www.ezonrunning.utils

import android.os.Build

/**
 * Android version checks.
 */
object VersionUtils {
    /**
     * Android 10 and newer (background location is a separate permission there).
     */
    @JvmStatic
    fun isAndroidQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
