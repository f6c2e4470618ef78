/*
 * Started service that raises the find-phone alert. onCreate builds one notification. Every start
 * posts it, sends a broadcast carrying the KEY_BUNDLE find-phone marker and starts RingService.
 * Tapping the notification sends the same broadcast again through a PendingIntent. RingService
 * stops this service when ringing ends.
 */
package cn.zalvelio.www.ezonrunning.ui.ext.findPhone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import cn.zalvelio.www.ezonrunning.R;

import com.cyrorio.lib.base.utils.EZLog;

public class FindPhoneService extends Service {
    private static int NOTIFY_ID = 1000;
    private NotificationManager manager;
    private Notification notification;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // 生成一个默认notifition,发送一个消息到apk
        notification = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.tips_find_myphone))
                .setSmallIcon(R.mipmap.ezon_icon)
                .setWhen(System.currentTimeMillis())
                .build();
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request code
        // 0, and FLAG_IMMUTABLE supplies the explicit mutability flag newer Android releases
        // demand.
        PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0, createIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingintent;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Auto-cancel removes the notification once tapped; otherwise it stays until
        // clearFindPhoneNotify cancels the same id.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Intent createIntent() {
        Intent bintent = new Intent("cn.zalvelio.www.ezonrunning.FindPhoneBroadcast");
        Bundle bundle = new Bundle();//传值消息类型
        // The value equals its key because FindPhoneManager checks for exactly this string.
        bundle.putString("com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE", "com.zalvelio.sportwatch.ble.ACTION_FIND_PHONE");
        bintent.putExtra("KEY_BUNDLE", bundle);
        return bintent;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 发送一条消息
        EZLog.d("启动  onStartCommand FindPhoneService ...........");
        manager.notify(NOTIFY_ID, notification);
        sendBroadcast(createIntent());
        startService(new Intent(this, RingService.class));
        return super.onStartCommand(intent, flags, startId);
    }

}
