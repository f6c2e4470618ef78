/*
 * Opens a fixed system-manager startup screen, and falls back to the inherited app-details screen
 * when that activity cannot be started.
 */
package cn.zalvelio.www.ezonrunning.manager.listener

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Build

class HuaweiPermissionHelper(activity: Activity) : PermissionHelper(activity) {

    override fun openSettings() {
        // Below API 23 nothing opens, not even the app-details fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        val intent = Intent()
        val componentName = ComponentName(
            "com.huawei.systemmanager",
            "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
        )
        try {
            intent.component = componentName
            activity.startActivity(intent)
        } catch (e: Exception) {
            openAppDetails()
        }
    }
}
