/*
 * Each start re-posts a "find my phone" notification, sends a broadcast carrying a
 * FIND_PHONE_ACTION bundle, and starts RingService. The notification is built once in onCreate and
 * re-posted under id 1000 on every start, and tapping it sends the same broadcast again.
 * RingService stops this service from its own onDestroy.
 */
package cn.zalvelio.www.ezonrunning.devices.findPhone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.zalvelio.www.ezonrunning.common.R;

import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

public class FindPhoneService extends Service {

    private static int notificationId = 1000;
    private Notification notification;
    //状态栏通知管理器
    private NotificationManager notificationManager;

    /**
     * Computed when the class loads, so LibApplication must already hold the application by then.
     */
    public static final String broadcastAction = LibApplication.getApplication().getPackageName() + ".FindPhoneBroadcast";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name_ezon));
        builder.setContentText(getResources().getString(R.string.tips_find_myphone));
        builder.setSmallIcon(R.mipmap.ezon_ic);
        builder.setWhen(System.currentTimeMillis());
        notification = builder.build();

        // 点击通知时发送寻找手机广播
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, createBroadcastIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent for this action and
        // refreshes its extras. Android 12 and later also require the mutability flag to be
        // stated.
        notification.contentIntent = pendingIntent;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Auto-cancel removes the notification once it is tapped; this assignment replaces any
        // flags the builder had set.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EZLog.d("启动  onStartCommand FindPhoneService ...........");
        // Posting under the same id replaces the notification rather than adding a second one when
        // the service is started again.
        notificationManager.notify(notificationId, notification);
        sendBroadcast(createBroadcastIntent());
        startService(new Intent(this, RingService.class));
        return super.onStartCommand(intent, flags, startId);
    }

    private Intent createBroadcastIntent() {
        Intent intent = new Intent(broadcastAction);
        Bundle bundle = new Bundle();
        bundle.putString(BleServiceAction.FIND_PHONE_ACTION, BleServiceAction.FIND_PHONE_ACTION);
        intent.putExtra("KEY_BUNDLE", bundle);
        return intent;
    }
}
