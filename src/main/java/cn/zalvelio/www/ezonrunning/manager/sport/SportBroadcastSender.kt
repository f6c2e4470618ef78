/*
 * Sends the app's sport broadcasts, each one limited to this app's own package: live sport data,
 * the sport on/off state, and the stop-and-exit signal. The data and state sends each reuse one
 * shared Intent, so every call overwrites the earlier extra before sending.
 */
package cn.zalvelio.www.ezonrunning.manager.sport

import android.content.Intent

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo

object SportBroadcastSender {
    private val sportDataIntent = Intent(SportConstants.SPORT_DATA_ACTION)
    private val sportStateIntent = Intent(SportConstants.BLE_SERVICE_ACTION)

    fun sendSportData(sportDataInfo: AppSportDataInfo) {
        val application = AbsRunningApplication.getInstance()
        sportDataIntent.setPackage(application.packageName)
        sportDataIntent.putExtra("KEY_EXTRA_APP_SPORT_DATA", sportDataInfo)
        application.sendBroadcast(sportDataIntent)
    }

    fun sendStopExitBroadcast() {
        val application = AbsRunningApplication.getInstance()
        // SportDeamonService's stop receiver handles this action by calling stopSelf.
        application.sendBroadcast(Intent(SportConstants.SPORT_STOP_EXIT_ACTION).setPackage(application.packageName))
    }

    fun sendSportState(sportState: Boolean) {
        val application = AbsRunningApplication.getInstance()
        sportStateIntent.setPackage(application.packageName)
        sportStateIntent.putExtra("EXTRA_SPORT_STATE", sportState)
        application.sendBroadcast(sportStateIntent)
    }
}
