/*
 * Listens for posted status-bar notifications, drops any whose package NotifyAppRegistry does not
 * list, and derives a title and text from the ticker. Each kept notification goes out as an
 * ENCSNotification extra in a broadcast limited to this app's own package. onCreate touches the
 * registry singleton first, so its maps exist before the first notification arrives. Removal
 * events are ignored.
 */
package com.zalvelio.sportwatch.ble.encslib;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.zalvelio.sportwatch.ble.encslib.entity.ENCSNotification;
import com.zalvelio.sportwatch.ble.encslib.filter.NotifyAppRegistry;
import com.zalvelio.sportwatch.ble.util.ByteUtils;

public class NotificationService extends NotificationListenerService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotifyAppRegistry.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after killing it, so the listener
        // comes back without a new start request.
        return START_STICKY;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null) {
            return;
        }
        // Any exception from parsing or broadcasting is printed and swallowed, so one bad
        // notification does not escape the listener callback.
        try {
            handleNotification(sbn);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    private void handleNotification(StatusBarNotification sbnNotification) {
        Notification notification = sbnNotification.getNotification();

        if (notification == null
                || !NotifyAppRegistry.getInstance().isAppSupported(sbnNotification.getPackageName())) {
            return;
        }
        CharSequence ticker = notification.tickerText;
        String appPkg = sbnNotification.getPackageName();
        String title, text;
        // With no ticker, the title falls back to the registry display name, or to the package
        // name if it has none, and the text is a fixed placeholder.
        if (TextUtils.isEmpty(ticker)) {
            title = NotifyAppRegistry.getInstance().getAppName(appPkg);
            text = "新消息";
            broadcastNotification(title, text, appPkg, System.currentTimeMillis());
            return;
        }

        // Ticker text is split into "sender:message"; a full-width colon takes precedence.
        String content = ticker.toString();
        String separator = ":";
        // Examples: "Ann:hi" gives title "Ann" and text "hi"; "hello" gives the app name and
        // "hello"; "a:b：c" gives "a:b" and "c". Only the first separator splits, so "Ann:hi:there"
        // keeps "hi:there" as text.
        if (!content.contains(separator) && !content.contains("：")) {
            title = NotifyAppRegistry.getInstance().getAppName(appPkg);
            text = content;
        } else {
            separator = content.contains("：") ? "：" : separator;
            title = content.substring(0, content.indexOf(separator));
            // The +1 skips exactly one character, which fits both separators because each is a
            // single char.
            text = content.substring(content.indexOf(separator) + 1);
        }
        broadcastNotification(title, text, appPkg, System.currentTimeMillis());
    }

    private void broadcastNotification(String title, String content, String packageName, long postTime) {
        ENCSNotification encsNotification = new ENCSNotification();
        encsNotification.setTitle(title);
        encsNotification.setText(content);
        // The title is copied into the phone-number field, replacing the entity's default of "1".
        encsNotification.setPhoneNo(title);
        // The registry returns 0 for unlisted packages; here the int is narrowed through
        // ByteUtils.toByte to match the byte field.
        encsNotification.setCategoryId(ByteUtils.toByte(NotifyAppRegistry.getInstance().getCategoryId(packageName)));

        encsNotification.setPackageName(packageName);
        encsNotification.setPostTime(postTime);
        // Rebuilding the action from this app's package right before use makes sender and
        // receivers agree on "<package>.ACTION_ENCS_NOTIFY".
        EncsNotifyConfig.getInstance().setAppPackage(getPackageName());
        final Intent intent = new Intent(EncsNotifyConfig.notifyAction);
        // Restricting the Intent to this package keeps the broadcast from reaching other apps.
        intent.setPackage(getPackageName());
        // Receivers must read this exact key and unparcel it through ENCSNotification.CREATOR.
        intent.putExtra("KEY_ENCS_NOTIFY_PACKAGE", encsNotification);
        sendBroadcast(intent);
    }

}
