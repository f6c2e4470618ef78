/*
 * Foreground service that keeps a custom notification showing connection state, today's steps and
 * battery level. It routes broadcasts to the BLE and sport components. onCreate loads cached
 * values, posts the notification, starts the step service and registers stateReceiver. The
 * receiver then updates notifyInfo, todayStep, batteryLevel and isSporting and reposts the
 * notification under one shared ID. It also forwards requests, stores sync data and starts
 * registered services. onDestroy undoes the registrations and destroys BLEManager.
 */
package cn.zalvelio.www.ble;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.connect.data.SportAction;
import cn.zalvelio.www.ble.encs.EncsManager;
import cn.zalvelio.www.ble.entity.LocationData;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.mqtt.R;

import com.zalvelio.sport.PhoneStepService;
import com.zalvelio.sportwatch.ble.RequestService;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.PermissionUIUtils;
import com.cyrorio.lib.base.utils.SPUtils;

public class BLEService extends Service  {
    /**
     * Built in a static initializer from BleConfig's application, so BleConfig.init must run
     * before this class loads, or getPackageName is called on null. The notification's go button
     * sends this action, and stateReceiver reacts to it.
     */
    private static final String startServiceAction = BleConfig.getApplication().getPackageName() + ".ble.StartService";
    /**
     * Public so other components can broadcast sport state; the boolean extra EXTRA_SPORT_STATE
     * carries the value.
     */
    public static final String sportStateAction = BleConfig.getApplication().getPackageName() + ".ACTION_SERVICE_SPORT_STATE";

    /**
     * Status text shown in the notification. The receiver replaces it only while Bluetooth is on,
     * and refreshBluetoothState replaces it when Bluetooth is off.
     */
    private String notifyInfo = "";

    /**
     * Cached values for the notification, reloaded from SPUtils and PhoneStepService when the
     * notification-info broadcast says one of them changed.
     */
    private int todayStep = 0;
    private int batteryLevel = 100;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }


    /**
     * Decides both the go button's icon and whether tapping it opens the app or starts sport.
     */
    private boolean isSporting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        EZLog.d("dev 同步 BLEService onCreate 为了发广播给BLEManagerProxy");
        // Steps and battery are loaded before buildNotification so the first notification shows
        // them. Steps stay 0 when no user ID is cached.
        batteryLevel = PhoneStepService.getBatteryLevel();
        if (!TextUtils.isEmpty(UserCacheManager.getInstance().getUserId())) {
            todayStep = SPUtils.getTodayWatchStep(UserCacheManager.getInstance().getUserId());
        }

        notifyInfo = LibApplication.getResString(R.string.device_yet_connect);
        Notification notification = buildNotification();
        // ID 1009 is reused by every startForeground and notify call, so each update replaces the
        // same notification.
        startForeground(1009, notification);
        startStepService();
        IntentFilter filter = new IntentFilter(BleServiceAction.ACTION_BLE_SERVICE);
        filter.addAction(BleServiceAction.ACTION_REQUEST);
        filter.addAction(BleServiceAction.ACTION_SYNC_DATA);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BleServiceAction.ACTION_NOTIFICATION_INFO);
        filter.addAction(sportStateAction);
        filter.addAction(startServiceAction);
        // Registered as not exported, so only broadcasts from this app reach stateReceiver.
        registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        CodeTokenSaver.getInstance().register();
        BLEManager.getInstance().registerBleReceiver(this);
        // EncsManager is started only when analytics is disabled.
        if (!LibApplication.isAnalyticsEnabled()){
            EncsManager.getInstance().initService();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate set up, ending with destroying BLEManager after its receiver is
        // unregistered.
        EncsManager.release();
        unregisterReceiver(stateReceiver);
        BLEManager.getInstance().unregisterBleReceiver(this);
        CodeTokenSaver.getInstance().unregister();
        BLEManager.getInstance().destroy();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EZLog.d("dev 同步 BLEService onStartCommand  "+"flags:"+flags);

        // Each start command repeats the receiver registrations from onCreate and broadcasts that
        // the service started. START_STICKY asks Android to recreate the service after it is
        // killed.
        CodeTokenSaver.getInstance().register();
        BLEManager.getInstance().registerBleReceiver(this);
        BroadcastSender.sendServiceStarted();

        return START_STICKY;
    }

    public void startStepService(){
        // Any exception from starting the step service is printed and ignored, so onCreate
        // continues.
        try {
            Intent intent = new Intent(this, PhoneStepService.class);
            intent.setPackage(getPackageName());
            startService(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Notification buildNotification() {
        // A device-vendor check picks one of two notification layouts; both use the same view IDs
        // set below.
        RemoteViews view = new RemoteViews(getPackageName(), !PermissionUIUtils.isHuawei() && !PermissionUIUtils.isSamsung() ? R.layout.layout_ble_service_notify_common : R.layout.layout_ble_service_notify);
        view.setImageViewResource(R.id.ivIcon, getApplicationInfo().icon);
        view.setTextViewText(R.id.tvName, getApplicationInfo().loadLabel(getPackageManager()));

        // The icon reflects BLEManager readiness only at build time, so the notification must be
        // rebuilt to show a change.
        int stateIcon = BLEManager.getInstance().isCurrentReady() ? R.mipmap.ic_notify_connected : R.mipmap.ic_notify_dis_connected;
        view.setImageViewResource(R.id.ivState, stateIcon);

        view.setTextViewText(R.id.tvState, notifyInfo);
        view.setTextViewText(R.id.tvStepValue, LibApplication.formatString(R.string.text_value_step_format, todayStep));
        view.setTextViewText(R.id.tvPowerValue,  batteryLevel + "%");

        // When analytics is enabled the go button is hidden but keeps its click intent.
        if (LibApplication.isAnalyticsEnabled()) {
            view.setViewVisibility(R.id.ivGo, View.INVISIBLE);
        }
        view.setImageViewResource(R.id.ivGo, isSporting ? R.mipmap.icon_sport_notify_pause : R.mipmap.icon_sport_notify_go);
        view.setOnClickPendingIntent(R.id.ivGo, buildGoIntent());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_id_01");
        builder.setContent(view);
        builder.setSmallIcon(R.mipmap.ezon_ic);
        builder.setTicker("");
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setDefaults(4);
        builder.setOnlyAlertOnce(true);
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        // Tapping the notification body opens the launcher activity.
        notification.contentIntent = buildContentIntent();

        return notification;
    }

    private PendingIntent buildContentIntent(){
        // Takes the class name from the package's launch intent and rebuilds it as a MAIN/LAUNCHER
        // intent. NEW_TASK with RESET_TASK_IF_NEEDED brings the existing task forward.
        // FLAG_IMMUTABLE meets the requirement on newer Android versions to declare pending-intent
        // mutability.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());

        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.setComponent(new ComponentName(getPackageName(), intent.getComponent().getClassName()));
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent buildGoIntent() {
        // Setting the package keeps the broadcast inside this app, where stateReceiver handles
        // startServiceAction.
        Intent intent = new Intent(startServiceAction);
        intent.setPackage(getPackageName());
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Dispatches on the action string, and each branch either updates cached state and reposts the
     * notification or starts another component.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contxt, Intent intent) {
            String action = intent.getAction();
            if (BleServiceAction.ACTION_REQUEST.equals(action)) {
                // All extras of the request broadcast are copied into the RequestService intent.
                Intent requestIntent = new Intent(contxt, RequestService.class);
                requestIntent.putExtras(intent);
                contxt.startService(requestIntent);
            }else if(BleServiceAction.ACTION_NOTIFICATION_INFO.equals(action)){
                if (intent.hasExtra("notification_info")) {
                    // New status text is applied only while Bluetooth is on, so the off message
                    // set by refreshBluetoothState is not overwritten.
                    if (BLEManager.getInstance().isBluetoothEnabled()) notifyInfo = intent.getStringExtra("notification_info");
                }
                if(intent.hasExtra("notification_value_changed")){
                    // A value of 0 reloads today's steps, and any other value reloads the battery
                    // level.
                    if(intent.getIntExtra("notification_value_changed",0)==0){
                        todayStep = SPUtils.getTodayWatchStep(UserCacheManager.getInstance().getUserId());
                    }else{
                        batteryLevel = PhoneStepService.getBatteryLevel();
                    }
                }
                EZLog.d("BLEService .... RequestConstant.ACTION_NOTIFICATION_INFO .... lastNotifyInfo  :" + notifyInfo);
                // The notification is reposted for this action even when neither extra was
                // present.
                NotificationManagerCompat.from(contxt).notify(1009, buildNotification());
            } else {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    EZLog.d("BLEService .... BluetoothAdapter.ACTION_STATE_CHANGED ....");
                    refreshBluetoothState();
                } else if (startServiceAction.equals(action)) {
                    EZLog.d("BLEService .... ACTION_START_SERVICE ....");
                    // When sport is already running the button brings the app forward; otherwise
                    // it starts the sport service.
                    if (isSporting) {
                        openApp();
                    } else {
                        startSportService();
                    }
                } else if (sportStateAction.equals(action)) {
                    // A missing extra reads as false, which resets the button to its go state.
                    isSporting = intent.getBooleanExtra("EXTRA_SPORT_STATE", false);
                    EZLog.d("BLEService .... ACTION_SERVICE_SPORT_STATE .... isAppSporting  :" + isSporting);
                    NotificationManagerCompat.from(contxt).notify(1009, buildNotification());
                } else if (BleServiceAction.ACTION_SYNC_DATA.equals(action)){
                    // Each parcelable extra is stored in BleDataHolder independently, so a
                    // broadcast may update one or both.
                    if (intent.hasExtra("locationData")) {
                        LocationData locationData = intent.getParcelableExtra("locationData");
                        BleDataHolder.getInstance().setLocationData(locationData);
                    }
                    if (intent.hasExtra("thirdNoticeData")) {
                        ANCSEntity ancsEntity = intent.getParcelableExtra("thirdNoticeData");
                        BleDataHolder.getInstance().setNotice(ancsEntity);
                    }
                } else {
                    // any other action starts the service registered for it
                    Class serviceClz = BleConfig.getServiceClass(action);
                    // ACTION_BLE_SERVICE is the only filtered action without its own branch, so
                    // its registered class decides what starts here. An action with no registered
                    // class yields null and is ignored.
                    if (serviceClz != null) {
                        Intent i = new Intent(contxt, serviceClz);
                        startService(i);
                    }
                }
            }
        }

    };

    private void refreshBluetoothState() {
        // With Bluetooth on, BLEManager schedules a retry. With it off, the status text changes
        // and the notification is reposted through startForeground under the same ID.
        if (BLEManager.getInstance().isBluetoothEnabled()) {
            EZLog.d("BLEService .... readyResearch ....");
            BLEManager.getInstance().scheduleRetry();
        } else {
            notifyInfo = LibApplication.getResString(R.string.text_invalid_ble);
            startForeground(1009, buildNotification());
        }
    }

    private void openApp() {
        try {
            // Builds the same launcher intent as buildContentIntent. NEW_TASK is required because
            // the activity starts from a service context.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
            notificationIntent.setComponent(new ComponentName(getPackageName(), intent.getComponent().getClassName()));
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(notificationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSportService(){
        try {
            // Uses the class registered under KEY_SPORT_SERVICE in BleConfig. On Android O and
            // later a foreground start is used.
            Class clazz = BleConfig.getServiceClass("KEY_SPORT_SERVICE");
            if(clazz != null) {
                Intent intent = new Intent(this, clazz);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This sport-action broadcast is sent even when no class is registered or the start threw,
        // since it sits outside the try.
        BroadcastSender.sendSportAction(new SportAction(1));
    }
}
