/*
 * Foreground service that keeps a sport session alive. onCreate registers a receiver for screen
 * and sport broadcasts, loads the stored sport parameters, shows an ongoing notification, starts a
 * daemon service and queues a wake lock for 5 s later. onStartCommand binds to that daemon and
 * schedules a periodic JobDeamonService job, and a daemon disconnect queues a rebind on the
 * main-thread handler. Sport data broadcasts refresh the notification while the screen is on, and
 * screen-off queues the lock-screen activity and a daemon alarm. The ServiceChannel stop callback
 * clears notifications, marks the service stopped, broadcasts the stop action (which makes the
 * receiver unbind the daemon) and cancels the job; the exit action calls stopSelf, and onDestroy
 * releases everything.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.ezonrunning.common.R;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.manager.entity.SportParams;
import cn.zalvelio.www.ezonrunning.manager.sport.core.ServiceChannel;
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportParamsStore;
import cn.zalvelio.www.ezonrunning.ui.LockScreenActivity;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;

import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

public class SportService extends Service implements ServiceChannel.StopListener {

    /**
     * Every startForeground call uses this same id, so each call replaces the shown notification
     * instead of adding another.
     */
    private static int NOTIFY_ID = 1000;
    private static final int MSG_START_LOCK = 1;
    private static final int MSG_END_LOCK = 2;
    private static final int MSG_ADD_WAKELOCK = 3;                                      //5 s 后再加wakelock
    private static final int MSG_RE_BIND_DEAMON_SERVICE = 4;//rebind dameon service ,重连守护服务
    private ServiceChannel channelBuilder;
    private ServiceConnection connection;
    private BroadcastReceiver screenReceiver;
    /**
     * Set only in onStop. Once true, rebindDeamonService no longer restarts or rebinds the daemon,
     * and screen-on no longer refreshes the notification.
     */
    private boolean isStop = false;
    /**
     * Replaced by each SPORT_DATA_ACTION broadcast. It is read by buildNotification and passed to
     * LockScreenActivity.
     */
    private AppSportDataInfo dataInfo;
    /**
     * Bound to the main looper, so the lock-screen, wake-lock and rebind actions all run on the
     * main thread. It is set to null in onDestroy, which is why the disconnect callback checks for
     * null.
     */
    private Handler mStartActivityHandler;
    private boolean isScreenOn = true;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    @Override
    public IBinder onBind(Intent intent) {
        EZLog.d("SportService", "onBind");

        // Android runs onCreate before onBind, so channelBuilder is already created here.
        return channelBuilder.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EZLog.d("SportService", "onCreate");
        mStartActivityHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (MSG_START_LOCK == msg.what) {
                    LockScreenActivity.start(getApplication(), dataInfo);
                } else if (MSG_END_LOCK == msg.what) {
                    LockScreenActivity.closeExisting();
                } else if (MSG_ADD_WAKELOCK == msg.what) {
                    installWakeLock();
                } else if (MSG_RE_BIND_DEAMON_SERVICE == msg.what) {
                    rebindDeamonService();
                }
            }
        };
        screenReceiver = new BroadcastReceiver() {
            // Starting at -1 makes the first data broadcast raise the count to 0 and refresh the
            // notification at once.
            private int updateCount = -1;

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (SportConstants.SPORT_DATA_ACTION.equals(action)) {//得到数据
                    dataInfo = intent.getParcelableExtra("KEY_EXTRA_APP_SPORT_DATA");
                    // 每 5 次数据更新刷新一次通知栏
                    if (++updateCount % 5 == 0) {
                        updateCount = 0;
                        if (isScreenOn) {
                            startForeground(NOTIFY_ID, buildNotification());
                        }
                    }
                } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    isScreenOn = false;
                    // Dropping any pending message first means several screen-off events within
                    // 200 ms open the lock screen only once.
                    mStartActivityHandler.removeMessages(MSG_START_LOCK);
                    mStartActivityHandler.sendEmptyMessageDelayed(MSG_START_LOCK, 200);

                    // Installed on screen-off and cancelled again on screen-on, so the alarm
                    // exists only while the screen is dark.
                    SportDeamonBroadcastReceiver.installDeamonAlarm(context.getApplicationContext());
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {//暂不使用这个广播
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    isScreenOn = true;
                    if (dataInfo != null && !isStop) {
                        startForeground(NOTIFY_ID, buildNotification());
                    }
                    SportDeamonBroadcastReceiver.cancelDeamonAlarm(context.getApplicationContext());

                } else if (SportConstants.SPORT_STOP_ACTION.equals(action)) {
                    EZLog.d("SportDeamon SportService ACTION_SERVICE_SPORT_STOP");
                    // SPORT_STOP_ACTION is sent by this service's own onStop. After unbinding,
                    // connection is null, so the later unbind in onDestroy does nothing.
                    unbindToDeamonService();//关闭的时候注销掉
                } else if (SportConstants.SPORT_STOP_EXIT_ACTION.equals(action)) {
                    EZLog.d("SportDeamon SportService ACTION_SERVICE_SPORT_STOP_EXIT");
                    // stopSelf lets the system call onDestroy, which performs the cleanup.
                    stopSelf();
                }
            }
        };
        registerReceiver();
        CodeTokenSaver.getInstance().loadAllCache();
        channelBuilder = new ServiceChannel();
        // Registering this service as listener is what makes ServiceChannel call onStop.
        channelBuilder.setStopListener(this);
        SportParams params = SportParamsStore.loadSportParams(this, CodeTokenSaver.getInstance().getUserId());
        // Zero-valued placeholder so buildNotification has data before the first broadcast
        // arrives. Only the sport type comes from the stored params, and it picks the notification
        // layout.
        dataInfo = new AppSportDataInfo(0, 0f, 0f, "", 0f, 0f, true);
        dataInfo.setSportType(params.getSportType());
        startForeground(NOTIFY_ID, buildNotification());//显示通知栏

        startDeamonService();

        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 5000 ms, handled by MSG_ADD_WAKELOCK in the handler above.
        mStartActivityHandler.sendEmptyMessageDelayed(MSG_ADD_WAKELOCK, 5000);//延时加 wakelock
    }


    private void rebindDeamonService() {
        // With connection null, bindToDeamonService passes its guard and creates a fresh
        // connection; otherwise the old one would block the rebind.
        connection = null;//先置空，表示已经断开链接
        if (!isStop) {
            startDeamonService();
            bindToDeamonService();
        }
    }

    private void installWakeLock() {
        // Any lock already held is released first, so repeated installs never leave a second lock
        // acquired.
        releaseWakeLock();
        if (mPowerManager != null) {
            // A partial wake lock keeps the CPU running with the screen off. acquire() has no
            // timeout, so the lock is held until releaseWakeLock.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SportService.class.getName());
            if (mWakeLock != null) {
                mWakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * The same id is used to schedule the job and to cancel it in cancelJobTask.
     */
    private int JOB_INFO_ID = 10004;

    private void cancelJobTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (null != js) {
                js.cancel(JOB_INFO_ID);
            }
        }
    }

    private void installJobDeamonServiceTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (null != js) {
                // cancelAll removes every job this app has scheduled, not only JOB_INFO_ID, so
                // each onStartCommand replaces the previous schedule.
                js.cancelAll();
                JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(JOB_INFO_ID, new ComponentName(this, JobDeamonService.class))
                        .setBackoffCriteria(30000, JobInfo
                                .BACKOFF_POLICY_EXPONENTIAL);//退避策略 设置退后延迟
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    // With the 5-minute flex, the job may run anywhere in the last 5 minutes of
                    // each 15-minute period.
                    jobInfoBuilder.setPeriodic(15 * 60 * 1000, 5 * 60 * 1000);//周期 15 分钟，弹性区间 5 分钟
                } else {
                    // Before Android N the period is 5 minutes, 300000 ms.
                    jobInfoBuilder.setPeriodic(5 * 60 * 1000);
                }


                js.schedule(jobInfoBuilder.build());
            }
            EZLog.d("SportDeamon SportService perform installJobDeamonServiceTask");
        }
    }


    private void bindToDeamonService() {

        // The null guard keeps repeated onStartCommand calls from binding to the daemon more than
        // once.
        if (connection == null) {
            connection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    EZLog.d("SportDeamon SportService onServiceConnected");
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    EZLog.d("SportDeamon SportService onServiceDisconnected isStop :" + isStop);
                    // 断开后稍后重新绑定守护服务
                    if (mStartActivityHandler != null) {
                        mStartActivityHandler.removeMessages(MSG_RE_BIND_DEAMON_SERVICE);
                        // Removing the pending message first collapses several disconnects into
                        // one rebind 50 ms later.
                        mStartActivityHandler.sendEmptyMessageDelayed(MSG_RE_BIND_DEAMON_SERVICE, 50);
                    }

                }
            };
            // BIND_AUTO_CREATE creates the daemon if it is not running.
            bindService(new Intent(this, SportDeamonService.class), connection, Service.BIND_AUTO_CREATE | Service.BIND_IMPORTANT);//BIND_IMPORTANT 表示服务对于用户来说是非常重要的
            EZLog.d("SportDeamon SportService perform bindToDeamonService");
        }
        EZLog.d("SportDeamon SportService bindToDeamonService");
    }

    private void unbindToDeamonService() {
        EZLog.d("SportDeamon SportService unbindToDeamonService connection :" + connection);
        // The null check lets this be called from both the stop broadcast and onDestroy;
        // unbindService on a connection that is no longer bound throws IllegalArgumentException.
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
    }

    private void startDeamonService() {
        EZLog.d("SportDeamon SportService startDeamonService");
        // Starting the daemon as well as binding to it keeps the daemon alive after an unbind,
        // since a started service outlives its bindings.
        startService(new Intent(this, SportDeamonService.class));
    }

    private Notification buildNotification() {
        // Sport types 03, 06 and 08 show time, distance and pace; type 07 shows time, distance and
        // speed in km/h; any other type uses the indoor layout with time only.
        boolean needWrapDistance = dataInfo.getSportType() == SportConstants.SPORT_INDEX_03 || dataInfo.getSportType() == SportConstants.SPORT_INDEX_06 || dataInfo.getSportType() == SportConstants.SPORT_INDEX_08;
        RemoteViews contentView;
        if (needWrapDistance) {
            contentView = new RemoteViews(getPackageName(), R.layout.layout_sport_notify);

            //通知栏显示所用到的布局文件

            contentView.setImageViewResource(R.id.iv_notify_icon, getApplicationInfo().icon);//当引用应用程序的资源时，可以用getApplicationInfo().icon得到，也就是在AndroidManifest.xml中application节点下面的icon的属性值

            contentView.setTextViewText(R.id.tv_notify_time, PaceUtils.formatTime(dataInfo.getTime()));

            // The distance is cast to int before formatting, so any fraction is dropped.
            contentView.setTextViewText(R.id.tv_notify_dis, NumberUtils.formatKeepTwoNumber((int) dataInfo.getDistance()));

            contentView.setTextViewText(R.id.tv_notify_pace, PaceUtils.formatPaceString(dataInfo.getPace(), true, true));
        } else if (dataInfo.getSportType() == SportConstants.SPORT_INDEX_07) {// 这里使用 km/h 作为单位
            contentView = new RemoteViews(getPackageName(), R.layout.layout_sport_notify);

            //通知栏显示所用到的布局文件

            contentView.setImageViewResource(R.id.iv_notify_icon, getApplicationInfo().icon);//当引用应用程序的资源时，可以用getApplicationInfo().icon得到，也就是在AndroidManifest.xml中application节点下面的icon的属性值

            contentView.setTextViewText(R.id.tv_notify_time, PaceUtils.formatTime(dataInfo.getTime()));

            contentView.setTextViewText(R.id.tv_notify_dis, NumberUtils.formatKeepTwoNumber((int) dataInfo.getDistance()));

            float speed = PaceUtils.paceToSpeed(dataInfo.getPace());
            // Speeds below 1.0 km/h show "---" instead of a number.
            if (speed < 1.0f) {
                contentView.setTextViewText(R.id.tv_notify_pace, "---");
            } else {
                contentView.setTextViewText(R.id.tv_notify_pace, NumberUtils.formatKeepOneNumber(speed) + " km/h");
            }


            contentView.setTextViewText(R.id.tv_notify_text, LibApplication.getString(R.string.text_speed));
        } else {
            contentView = new RemoteViews(getPackageName(), R.layout.layout_sport_notify_indoor);

            //通知栏显示所用到的布局文件

            contentView.setImageViewResource(R.id.iv_notify_icon, getApplicationInfo().icon);//当引用应用程序的资源时，可以用getApplicationInfo().icon得到，也就是在AndroidManifest.xml中application节点下面的icon的属性值

            contentView.setTextViewText(R.id.tv_notify_time, PaceUtils.formatTime(dataInfo.getTime()));


        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_id_01");//通知栏的id

        builder.setCustomContentView(contentView);//把remoteviews注册进builder里面

        builder.setSmallIcon(R.mipmap.ezon_ic);//设置通知小图标

        builder.setTicker("");


        // Ongoing, so the user cannot swipe the notification away while the session runs.
        builder.setOngoing(true);

        builder.setAutoCancel(true);

        builder.setPriority(4);

        builder.setOnlyAlertOnce(true);

        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());

        builder.setWhen(System.currentTimeMillis());

        Notification mNotification = builder.build();//最后生成方法就是build（）

        // The content intent is set on the built Notification rather than through the builder.
        mNotification.contentIntent = SportDeamonBroadcastReceiver.createLaunchPendingIntent(this);

        return mNotification;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(SportConstants.SPORT_DATA_ACTION);
        filter.addAction(SportConstants.SPORT_STOP_ACTION);
        filter.addAction(SportConstants.SPORT_STOP_EXIT_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the receiver is registered as not exported, so the custom sport
            // actions reach it only from within the app, while system screen broadcasts still
            // arrive.
            registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, filter);
        }
        // Auto-sync stays off for the whole session and is turned back on in onDestroy.
        BLEManagerProxy.getInstance().setAutoSyncEnabled(false);
        BLEManagerProxy.getInstance().registerActionReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {//onCreate 之后执行了这步
        EZLog.d("SportDeamon SportService onStartCommand");

        bindToDeamonService();

        installJobDeamonServiceTask();
        // START_STICKY makes the system recreate the service after it is killed and call this
        // again with a null intent, which is harmless here because the intent is not read.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BLEManagerProxy.getInstance().release();
        unbindToDeamonService();
        EZLog.d("SportDeamon SportService onDestroy");
        BLEManagerProxy.getInstance().setAutoSyncEnabled(true);
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;

        }

        if (mStartActivityHandler != null) {
            // Dropping every pending message keeps a lock-screen, wake-lock or rebind action from
            // firing after destroy. Nulling the handler makes the disconnect callback skip its
            // rebind.
            mStartActivityHandler.removeCallbacksAndMessages(null);
            mStartActivityHandler = null;
        }
        // Releasing the wake lock lets the CPU sleep once the service is gone.
        releaseWakeLock();
        mPowerManager = null;
        if (channelBuilder != null) {
            channelBuilder.release();
            channelBuilder = null;
        }

        EZLog.d("SportService", "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EZLog.d("SportService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onStop() {
        // Clears every notification this app has posted, not only NOTIFY_ID.
        androidx.core.app.NotificationManagerCompat.from(SportService.this).cancelAll();
        isStop = true;
        // This service's own receiver picks up the broadcast and unbinds the daemon. The service
        // itself stays up until the exit action or a stopSelf.
        sendBroadcast(new Intent(SportConstants.SPORT_STOP_ACTION));
        // Cancelling the periodic job stops JobDeamonService from restarting this service.
        cancelJobTask();
    }

}
