/*
 * Registers three notification channels on Android 8.0 and later: high importance for sports, and
 * default importance for general and firmware (dfu) notifications, all with lights and vibration
 * turned off.
 */
package cn.zalvelio.www.ezonrunning.app

import android.annotation.TargetApi
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

/**
 * 通知渠道的创建
 */
object NotificationChannels {
    /**
     * Only called behind the SDK_INT check below, because NotificationChannel needs API 26. Any
     * exception is printed and swallowed, so one failing channel does not stop the others.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(application: Application, channelId: String, channelName: String, channelDescription: String, importantLevel: Int) {
        try {
            val channel = NotificationChannel(channelId, channelName, importantLevel)
            channel.description = channelDescription
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.vibrationPattern = longArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun createNotificationChannels(app: Application) {
        // Creating a channel whose id already exists is allowed by the platform on every start,
        // but it does not change that channel's importance once the channel exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 运动模块通知
            createChannel(app, "my_channel_id_01", "Sports notification", "RunnerKit sports notification", NotificationManager.IMPORTANCE_HIGH)
            createChannel(app, "my_channel_id_02", "Notification", "RunnerKit notification", NotificationManager.IMPORTANCE_DEFAULT)
            createChannel(app, "dfu", "Firmware notification", "RunnerKit firmware notification", NotificationManager.IMPORTANCE_DEFAULT)
        }
    }
}
