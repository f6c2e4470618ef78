/*
 * Keeps the sport service coming back through a repeating alarm. Each alarm delivery reaches this
 * receiver, which starts SportService and schedules the next alarm, so the chain repeats until
 * cancelDeamonAlarm removes the pending broadcast. Scheduling and cancelling both build their
 * PendingIntent through createReceiverPendingIntent, so they refer to the same one. The companion
 * also builds the ongoing foreground notification that the daemon services post, along with the
 * launcher PendingIntent it opens on tap.
 */
package cn.zalvelio.www.ezonrunning.manager.sport

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.SystemClock

import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat

import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication
import cn.zalvelio.www.ezonrunning.common.R

import com.cyrorio.lib.base.app.LibApplication
import com.cyrorio.lib.base.utils.EZLog

import kotlin.jvm.JvmStatic

class SportDeamonBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // The context parameter is nullable, so the code falls back to the application instance
        // and the restart still goes ahead.
        restartSportService(context ?: AbsRunningApplication.getInstance())
    }

    private fun restartSportService(context: Context) {
        EZLog.d("SportDeamon SportDeamonBroadcastReceiver startSportService")
        context.startService(Intent(context, SportService::class.java))
        // Rescheduling here is what makes the alarm repeat. An exact alarm fires only once, so
        // without this call the chain stops after one delivery.
        installDeamonAlarm(context)
    }

    companion object {
        private const val DAEMON_ALARM_TIME = 10 * 60 * 1000L // 10分钟

        @JvmStatic
        fun installDeamonAlarm(context: Context) {
            EZLog.d("SportDeamon SportDeamonBroadcastReceiver installDeamonAlarm")
            val alarmIntent: PendingIntent = createReceiverPendingIntent(context)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // wakes this receiver again after DAEMON_ALARM_TIME
            AlarmManagerCompat.setExactAndAllowWhileIdle(
                alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP
                , SystemClock.elapsedRealtime() + DAEMON_ALARM_TIME, alarmIntent
            )
        }

        @JvmStatic
        fun cancelDeamonAlarm(context: Context) {
            EZLog.d("SportDeamon SportDeamonBroadcastReceiver cancelDeamonAlarm")
            val alarmIntent: PendingIntent = createReceiverPendingIntent(context)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Cancelling works because createReceiverPendingIntent rebuilds an equal intent, with
            // the same component and request code 0, which matches the PendingIntent that
            // installDeamonAlarm set.
            alarmManager.cancel(alarmIntent)
        }

        /**
         * build foreground notification.
         */
        @JvmStatic
        fun buildForegroundNotification(context: Context): Notification {
            val notificationBuilder = NotificationCompat.Builder(context,"my_channel_id_02").apply {
                setContentTitle(LibApplication.getString(R.string.com_gen_text410))
                setContentText(LibApplication.getString(R.string.com_gen_text411))
                setSmallIcon(R.mipmap.ezon_ic)
                setTicker("")
                setOngoing(true)
                setAutoCancel(true)
                setPriority(0)
                setOnlyAlertOnce(true)
                setWhen(System.currentTimeMillis())
            }
            val notification = notificationBuilder.build()
            // The contentIntent is set after build, so tapping the notification opens the home
            // activity through the launcher intent.
            notification.contentIntent = createLaunchPendingIntent(context)
            return notification
        }

        private fun createReceiverPendingIntent(context: Context): PendingIntent {
            val receiverIntent = Intent()
            receiverIntent.component = ComponentName(
                LibApplication.getApplication()
                    .packageName, "cn.zalvelio.www.ezonrunning.manager.sport.SportDeamonBroadcastReceiver"
            )
            // FLAG_UPDATE_CURRENT reuses one PendingIntent across calls instead of creating a new
            // one each time, and FLAG_IMMUTABLE keeps the receiver component fixed.
            return PendingIntent.getBroadcast(context, 0, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        @JvmStatic
        fun createLaunchPendingIntent(context: Context): PendingIntent {
            val launchIntent = Intent(Intent.ACTION_MAIN)
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            launchIntent.component = ComponentName(
                context,
                AbsRunningApplication.getInstance().getHomeActivityClass()
            )
            // NEW_TASK is required because the PendingIntent can fire from outside an activity.
            // Together with the MAIN/LAUNCHER pair, RESET_TASK_IF_NEEDED brings up the existing
            // task the way a launcher tap would.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            return PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
