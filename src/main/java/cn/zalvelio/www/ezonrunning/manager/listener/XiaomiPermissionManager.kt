/*
 * Overrides the two entry points of PermissionHelper with MIUI pages. Settings goes through
 * PermissionUIUtils. The guide starts an explicit power-keeper activity and passes the app's
 * package name and label as extras.
 */
package cn.zalvelio.www.ezonrunning.manager.listener

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.cyrorio.lib.base.utils.PermissionUIUtils

/**
 * MIUI: settings opens MIUI's permission editor for the app (autostart and the like); the guide
 * opens the power keeper's background settings of the app. Both fall back to app details.
 */
class XiaomiPermissionManager(activity: Activity) : PermissionHelper(activity) {

    override fun openSettings() {
        PermissionUIUtils.gotoMiuiPermission(activity)
    }

    override fun openGuide() {
        try {
            val intent = Intent()
            intent.component = ComponentName(
                "com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
            )
            intent.putExtra("package_name", activity.packageName)
            intent.putExtra("package_label", activity.applicationInfo.loadLabel(activity.packageManager))
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(createAppDetailsIntent())
        }
    }
}
