/*
 * Picks a PermissionHelper subtype from the checks in RomDetector, taking the first match in the
 * listed order, and falls back to the base helper.
 */
package cn.zalvelio.www.ezonrunning.manager.listener

import android.app.Activity

import cn.zalvelio.www.ezonrunning.utils.RomDetector

class PermissionHelperFactory {
    companion object {
        fun createHelper(activity: Activity): PermissionHelper {
            return when {
                RomDetector.isEmui() -> HuaweiPermissionHelper(activity)
                RomDetector.isMiui() -> XiaomiPermissionManager(activity)
                RomDetector.isVivo() -> VivoPermissionHelper(activity)
                RomDetector.isOppo() -> OppoPermissionHelper(activity)
                else -> PermissionHelper(activity)
            }
        }
    }
}
