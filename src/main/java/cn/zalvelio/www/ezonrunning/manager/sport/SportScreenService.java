/*
 * Sticky, unbound service that watches screen and app broadcasts during a sport and drives the
 * lock-screen activity from them. Screen off records the state and replaces any lock screen with a
 * new one. Screen on and user present post a "StartActivityBroadcast" through the main-thread
 * handler. Closing system dialogs closes the lock screen, and the END action closes it and stops
 * the service. RESTART reopens the lock screen only while the screen is recorded as off. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import androidx.annotation.Nullable;

import cn.zalvelio.www.ezonrunning.ui.LockScreenActivity;

public class SportScreenService extends Service {
    private BroadcastReceiver screenReceiver;
    /**
     * Set by screen off and cleared by screen on, and read only by the RESTART branch.
     */
    private boolean isScreenOff = false;

    private Handler mHandler;

    public SportScreenService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent's
        // contents are ignored.
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bound to the main looper and used only by showAcitivity.
        mHandler = new Handler(getMainLooper());
        screenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    isScreenOff = true;
                    // Any existing lock screen is closed before a new one is started.
                    LockScreenActivity.closeExisting();
                    LockScreenActivity.start(context, null);
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    isScreenOff = false;
                    showAcitivity();
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    showAcitivity();
                } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                    LockScreenActivity.closeExisting();
                } else if ("cn.zalvelio.www.ezonrunning.ACTION_END".equals(intent.getAction())) {
                    LockScreenActivity.closeExisting();
                    // stopSelf leads to onDestroy, where the receiver is unregistered.
                    stopSelf();
                } else if ("cn.zalvelio.www.ezonrunning.ACTION_RESTART".equals(intent.getAction())) {
                    if(isScreenOff) {
                        LockScreenActivity.closeExisting();
                        LockScreenActivity.start(context, null);
                    }
                }
            }
        };
        registerReceiver();
    }

    private void showAcitivity() {
        // Posting defers the broadcast to the main thread's queue instead of sending it inside
        // onReceive.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent bintent = new Intent("cn.zalvelio.www.ezonrunning.StartActivityBroadcast");
                sendBroadcast(bintent);
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction("cn.zalvelio.www.ezonrunning.ACTION_END");
        intentFilter.addAction("cn.zalvelio.www.ezonrunning.ACTION_RESTART");
        // From Android 13 the receiver is registered as not exported, so other apps cannot deliver
        // the END and RESTART actions, while system screen broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenReceiver, intentFilter);
        }
    }


    @Override
    public void onDestroy() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        // Runnables posted with post carry a what of 0, so this drops any broadcast that
        // showAcitivity has queued but not yet sent.
        mHandler.removeMessages(0);
        super.onDestroy();

    }
}
