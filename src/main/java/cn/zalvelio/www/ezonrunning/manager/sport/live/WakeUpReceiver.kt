/*
 * On each broadcast it receives, starts PhoneStepService unless LibApplication reports the step
 * service blocked, logging the saved sport status first.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.live

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.zalvelio.sport.PhoneStepService
import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog
import com.cyrorio.lib.base.utils.SPUtils

class WakeUpReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!LibApplication.isStepServiceBlocked()) {
            try {
                EZLog.d("SportDeamon WakeUpReceiver ........onStartJob isSportStatus:${SPUtils.isSportStatus()}")
                val sportService = Intent(context, PhoneStepService::class.java)
                context.startService(sportService)
            } catch (e: Exception) {
                // Any exception from starting the service is printed and swallowed, so onReceive
                // returns normally; a blocked service gets neither a log nor a start.
                e.printStackTrace()
            }
        }

    }
}
