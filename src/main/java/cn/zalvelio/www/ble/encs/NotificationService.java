/*
 * Listens to posted and removed system notifications and forwards each one as an ENCSNotification
 * broadcast to this app only, under EncsManager.actionEncsNotify. A posted notification needs
 * ticker text unless it is a WeChat call on Android O or later. A repeat of the same ticker from
 * the same package within 600 ms is dropped, using the last* fields as shared state. QQ and WeChat
 * tickers are split at the first colon into title and text; other apps use their label as the
 * title. Posts are sent with event id 0 and removals with 2.
 */
package cn.zalvelio.www.ble.encs;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import cn.zalvelio.www.ble.device.BleUtils;
import com.zalvelio.sportwatch.ble.encslib.entity.ENCSNotification;
import cn.zalvelio.www.ble.encs.lookup.AttributeTable;
import cn.zalvelio.www.mqtt.R;

import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

public class NotificationService extends NotificationListenerService{
    /**
     * These three fields hold the last forwarded ticker, package and time; onNotificationPosted
     * uses them only to drop quick repeats.
     */
    private String lastTicker = "";
    private String lastPackageName = "";
    private long lastPostTime = 0;

    /**
     * Resolves an app's label through this service's package manager. Any failure, such as a
     * package that is not installed, yields the fallback string resource.
     */
    private String loadAppName(String pkg) {
        String appName;
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(pkg, 0);
            //获得应用的名字
            CharSequence sequence = info.applicationInfo.loadLabel(this.getPackageManager());
            appName = sequence.toString();
        } catch (Exception e) {
            e.printStackTrace();
            appName = LibApplication.getResString(R.string.com_gen_text349);
        }
        return appName;
    }

    /**
     * Static twin of loadAppName that uses the application's package manager, so it can run
     * without a service instance.
     */
    private static String lookupAppName(String pkg) {
        String appName;
        try {
            PackageInfo info = LibApplication.requireApplication().getPackageManager().getPackageInfo(pkg, 0);
            //获得应用的名字
            CharSequence sequence = info.applicationInfo.loadLabel(LibApplication.requireApplication().getPackageManager());
            appName = sequence.toString();
        } catch (Exception e) {
            e.printStackTrace();
            appName = LibApplication.getResString(R.string.com_gen_text349);
        }
        return appName;
    }


    /**
     * Packs the fields and broadcasts them only to this app's own package. The event id is the
     * type argument: 0 for posts and 2 for removals in this class.
     */
    public static void sendNotificationToDevice(String title, String text, String packName, long sendNotifyTime, int type) {
        ENCSNotification encsNotification = new ENCSNotification();
        encsNotification.setTitle(title);
        encsNotification.setText(text);
        encsNotification.setAppName(lookupAppName(packName));
        // The category id comes from AttributeTable's per-package lookup and is narrowed by
        // BleUtils.toByte.
        encsNotification.setCategoryId(BleUtils.toByte(AttributeTable.getInstance().getCategoryId(packName)));
        encsNotification.setPackageName(packName);
        encsNotification.setPostTime(sendNotifyTime);
        encsNotification.setEventId(type);


        Intent intent = new Intent(EncsManager.actionEncsNotify);
        intent.setPackage(LibApplication.requireApplication().getPackageName());
        intent.putExtra("ENCSNotification", encsNotification);
        LibApplication.requireApplication().sendBroadcast(intent);

        EZLog.d("ENCS NotificationService writeToDevice >>>>>>>>>>> sbn :" + encsNotification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        EZLog.d("ENCSManager NotificationService onBind");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts loading AttributeTable's package attributes in the background; the category and
        // QQ/WeChat checks later read them.
        AttributeTable.getInstance().loadAttributesAsync(this);
        EZLog.d("ENCSManager NotificationService Created...");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EZLog.d("ENCSManager NotificationService onDestroy...");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        EZLog.d("ENCSManager NotificationService onNotificationPosted... sbn:" + sbn + ", NotificationService :" + this);

        if (sbn == null) {
            return;
        }
        Notification pNotify = sbn.getNotification();
        String tricker;
        long time = System.currentTimeMillis();
        String pkg = sbn.getPackageName();
        int type = 0;

        // Notification channels exist only from O onward, so the WeChat call check runs only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            EZLog.d("ENCSManager NotificationService pkg :" + pkg + ",channelId :" + pNotify.getChannelId() + ", time :" + time);
            // A WeChat call is forwarded even without ticker text. Setting type to 1 keeps it out
            // of the colon split below, so its title becomes the app label.
            if ("voip_notify_channel_new_id".equals(pNotify.getChannelId())) {
                //微信通话
                tricker = getString(R.string.text_wechat_call);
                type = 1;
            } else {
                CharSequence lastTricker2 = pNotify.tickerText;
                // Notifications without ticker text are skipped and leave the dedup state
                // unchanged.
                if (TextUtils.isEmpty(lastTricker2)) {
                    return;
                }
                tricker = lastTricker2.toString();
            }
        } else {

            CharSequence lastTricker2 = pNotify.tickerText;
            if (TextUtils.isEmpty(lastTricker2)) {
                return;
            }
            tricker = lastTricker2.toString();

        }
        EZLog.d("ENCSManager NotificationService pkg :" + pkg + " , tricker  :" + tricker + ", time :" + time);
        EZLog.d("ENCSManager NotificationService lastTricker :" + lastTicker + " , lastPackageName  :" + lastPackageName + ", lastPostTime :" + lastPostTime);
        // For example, the same ticker from the same package at t=1000 and t=1400 ms drops the
        // second; at t=1700 it passes, since 700 is not below 600.
        if (lastTicker != null && lastPackageName != null && lastTicker.equals(tricker) && lastPackageName.equals(pkg) && Math.abs(time - lastPostTime) < 600) {
            return;
        }

        // The dedup state is updated before the split, so a QQ or WeChat ticker without a colon
        // still counts as last seen, although nothing is sent.
        lastTicker = tricker;
        lastPackageName = pkg;
        lastPostTime = time;
        String text = "";
        String title = "";
        // By Java precedence this reads isQq || (isWechat && type == 0): every QQ ticker is split,
        // and WeChat tickers only when they are not a call.
        if (AttributeTable.getInstance().isQqPackage(pkg) || AttributeTable.getInstance().isWechatPackage(pkg) && type == 0) {
            //正常QQ和微信消息
            String timeStr;
            if (tricker.contains(":")) {
                timeStr = ":";
            } else if (tricker.contains("：")) {
                timeStr = "：";
            } else {
                return;
            }

            // Splits at the first colon: "Ann: hi: there" gives title "Ann" and text " hi: there".
            // The full-width colon is also one char, so +1 skips it in either case.
            title = tricker.substring(0, tricker.indexOf(timeStr));
            text = tricker.substring((tricker.indexOf(timeStr) + 1));
            EZLog.d("title :>>" + title + "<<");
            EZLog.d("text :>>" + text + "<<");
            EZLog.d("pkg :" + sbn.getPackageName());
        } else {
            //其他类型
            title = loadAppName(pkg);
            text = tricker;
        }

        // The event id passed is 0 for every post, the WeChat call included.
        sendNotificationToDevice(title, text, pkg, time, 0);

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // This one-argument variant only logs.
        EZLog.d("ENCSManager NotificationService onNotificationRemoved 1 params ");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rp) {
        EZLog.d("ENCSManager NotificationService onNotificationRemoved ");
        super.onNotificationRemoved(sbn, rp);
        if (sbn == null) {
            return;
        }
        Notification nf = sbn.getNotification();
        CharSequence lastTricker2 = nf.tickerText;
        EZLog.d("onNotificationRemoved pkg :" + sbn.getPackageName());
        // Removals without ticker text are not forwarded.
        if (TextUtils.isEmpty(lastTricker2)) {
            return;
        }
        String pkg = sbn.getPackageName();

        String tricker = lastTricker2.toString();

        EZLog.d("onNotificationRemoved pkg :" + sbn.getPackageName() + " , tricker  :" + tricker);
        String title = "remove " + loadAppName(pkg);
        String text = "remove " + pkg;
        // The removal payload carries only the app label and the package, each prefixed with
        // "remove ", with event id 2.
        sendNotificationToDevice(title, text, pkg, System.currentTimeMillis(), 2);

    }
}
