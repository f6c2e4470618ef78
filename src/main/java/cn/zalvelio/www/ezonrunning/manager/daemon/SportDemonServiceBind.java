/*
 * Second half of the keep-alive pair with SportDemonService. On creation it starts and binds that
 * service, and its own onDestroy starts a new instance of itself unless ACTION_END has arrived.
 * Unlike its partner it has no alive check and no wake lock. ACTION_END is the only broadcast it
 * registers for; on it, the service unbinds and stops itself 200 ms later.
 */
package cn.zalvelio.www.ezonrunning.manager.daemon;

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

import com.cyrorio.lib.base.utils.EZLog;

/**
 * 运动时勾起来的保护服务
 * 用于恢复运动的进程处理
 */
public class SportDemonServiceBind extends Service {
    /**
     * Stops the service on code 1, which is posted by the ACTION_END receiver or sent by a bound
     * client through messenger.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                SportDemonServiceBind.this.stopSelf();
            }
        }
    };
    /**
     * Binder returned from onBind; SportDemonService binds to it from its onCreate.
     */
    private Messenger messenger = new Messenger(mHandler);
    /**
     * Holds the binding to SportDemonService and is set to null after unbinding, so onDestroy does
     * not unbind it a second time.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            EZLog.d("ServiceTest SportDemonServiceBind onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EZLog.d("ServiceTest SportDemonServiceBind onServiceDisconnected");
        }
    };
    private boolean isEnd = false;
    private BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ServiceEnder.ACTION_END.equals(intent.getAction())) {
                // Set before the delayed stop so that onDestroy skips the self-restart.
                isEnd = true;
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
        EZLog.d("ServiceTest SportDemonServiceBind onCreate");
        startForeground(0, null);

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getApplicationContext(), SportDemonService.class));
        // Started and bound, the same pattern the partner uses toward this service, so whichever
        // starts first brings up the other.
        startService(intent);
        bindService(intent, connection, Context.BIND_IMPORTANT |  Context.BIND_AUTO_CREATE);

        IntentFilter intentFilter = new IntentFilter(ServiceEnder.ACTION_END);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Not exported on Android 13 and later, so only ACTION_END broadcasts from this app
            // are received.
            registerReceiver(registerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(registerReceiver, intentFilter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY, so the system recreates the service after killing the process.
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
        if (connection != null) {
            unbindService(connection);
            connection = null;
        }
        EZLog.d("ServiceTest SportDemonServiceBind onDestroy isEnd :"+isEnd);
        // Without ACTION_END, every destroy is followed by a fresh start of this service.
        if (!isEnd) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(getApplicationContext(), SportDemonServiceBind.class));
            startService(intent);
        }
    }

}
