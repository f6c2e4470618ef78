/*
 * Foreground keep-alive service for a running sport session, paired with SportDemonServiceBind.
 * Each service starts and binds the other, and each restarts itself from onDestroy unless
 * ACTION_END has been received. This one also holds a PowerLocker lock and watches ACTION_ALIVE
 * pings. After a 5 s delay, a one-second tick checks on every second tick whether a new ping
 * arrived, and stops the service if none did, which leads to an immediate restart. ACTION_END sets
 * isEnd, unbinds, and stops the service 200 ms later, after which it stays stopped.
 */
package cn.zalvelio.www.ezonrunning.manager.daemon;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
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
import android.os.Messenger;
import androidx.core.app.NotificationCompat;

import cn.zalvelio.www.ezonrunning.R;
import cn.zalvelio.www.ezonrunning.manager.sport.ResumeSportChecker;
import cn.zalvelio.www.ezonrunning.manager.sport.SportService;

import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.PowerLocker;

/**
 * 运动时勾起来的保护服务
 * 用于恢复运动的进程处理
 */
public class SportDemonService extends Service {
    /**
     * Notification id for startForeground; it must be non-zero for the service to go foreground.
     */
    private static int NOTIFY_ID = 3001;
    private PowerLocker locker;
    /**
     * Both message codes end in stopSelf: 999 comes from the alive check and 1 from ACTION_END.
     * Built without a looper argument, so it uses the main thread on which the service is created.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 999) {
                stopSelf();
            } else if (msg.what == 1) {
                SportDemonService.this.stopSelf();
            }
        }
    };
    private boolean isEnd = false;
    /**
     * count is the number of ACTION_ALIVE pings received, lastCount is its value at the previous
     * check, and time is the number of ticks since the last check.
     */
    private int count = 0;
    private int time = 0;
    private int lastCount = 0;
    // 每两秒检查一次是否收到了新的存活广播，没有则停止服务
    private Handler mAliveHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // One tick per second and one check every second tick. For example, if pings raise
            // count to 3 by one check, lastCount becomes 3. If no ping arrives before the next
            // check, count still equals lastCount and the service is stopped.
            time++;
            if (time % 2 == 0) {
                if (count == lastCount) {
                    count = 0;
                    lastCount = 0;
                    mHandler.sendEmptyMessage(999);
                } else {
                    lastCount = count;
                }
                time = 0;
            }
            // Reposts itself, so the loop runs until removeMessages(0) in the ACTION_END branch or
            // in onDestroy.
            sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Not called in this class; would start SportService when a session is pending, or send
     * ACTION_END to stop both daemons.
     */
    private void checkResume() {
        if (ResumeSportChecker.getInstance().isHaveResumeSport(this)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplicationContext(), SportService.class));
            startService(intent);
        } else {
            ServiceEnder.sendStopDeamon(getApplicationContext());
        }
    }

    /**
     * Binder returned from onBind; a bound client that sends code 1 or 999 through it stops this
     * service.
     */
    private Messenger messenger = new Messenger(mHandler);
    /**
     * Holds the binding to SportDemonServiceBind. It is set to null once unbound, so the
     * ACTION_END branch and onDestroy do not unbind it twice.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            EZLog.d("ServiceTest SportDemonService onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EZLog.d("ServiceTest SportDemonService onServiceDisconnected");
        }
    };

    private BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ServiceEnder.ACTION_ALIVE.equals(intent.getAction())) {
                count++;
                EZLog.d("ServiceTest alive count :" + count);
            } else if (ServiceEnder.ACTION_END.equals(intent.getAction())) {
                // Set first so that onDestroy sees it and skips the self-restart; the stop itself
                // follows through mHandler code 1 after 200 ms.
                isEnd = true;
                mAliveHandler.removeMessages(0);
                if (connection != null) {
                    unbindService(connection);
                    connection = null;
                }
                mHandler.sendEmptyMessageDelayed(1, 200);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        EZLog.d("ServiceTest SportDemonService onCreate");

        // Goes foreground straight away with the ongoing notification built in buildNotification.
        startForeground(NOTIFY_ID, buildNotification());

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getApplicationContext(), SportDemonServiceBind.class));
        // The partner is started as well as bound, so it keeps running after this binding is
        // dropped. BIND_IMPORTANT asks the system to give the partner the same priority as this
        // foreground service.
        startService(intent);
        bindService(intent, connection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE);
        locker = new PowerLocker(this);
        // Held for the life of the service and released in onDestroy.
        locker.getLock();

        IntentFilter intentFilter = new IntentFilter(ServiceEnder.ACTION_ALIVE);
        intentFilter.addAction(ServiceEnder.ACTION_END);
        // Not exported on Android 13 and later, so alive and end broadcasts are accepted only from
        // this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(registerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(registerReceiver, intentFilter);
        }

        // The first tick comes 5 s after creation and the first check at about 6 s; if no ping has
        // arrived by then, count equals lastCount (0) and the service stops.
        mAliveHandler.sendEmptyMessageDelayed(0, 5000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills the process.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAliveHandler.removeMessages(0);
        mHandler.removeMessages(999);
        if (locker != null) {
            locker.releaseLock();
            locker = null;
        }
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        unregisterReceiver(registerReceiver);
        EZLog.d("ServiceTest SportDemonService onDestroy isEnd :" + isEnd);
        // Unless ACTION_END arrived, a new instance is started at once, including after the alive
        // check has stopped this one.
        if (!isEnd) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplicationContext(), SportDemonService.class));
            startService(intent);
        }
    }

    private Notification buildNotification() {
        Notification notification = new NotificationCompat.Builder(this)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setContentText("正在运动中").setSmallIcon(R.mipmap.ezon_ic)
                .setWhen(System.currentTimeMillis()).build();
        Intent bintent = new Intent("cn.zalvelio.www.ezonrunning.StartActivityBroadcast");
        // Tapping the notification sends the StartActivityBroadcast action instead of opening an
        // activity directly. Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE on a
        // PendingIntent.
        PendingIntent pendingintent = PendingIntent.getBroadcast(this, 0,
                bintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingintent;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        // Ongoing and no-clear, so the user cannot swipe the notification away during the run.
        notification.flags = Notification.FLAG_ONGOING_EVENT
                | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }
}
