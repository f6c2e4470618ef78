package com.zalvelio.sport;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Started service of the phone side, kept running by BLEService and WakeUpReceiver; it follows the
 * phone's battery level for the BLE service notification.
 */
public class PhoneStepService extends Service {

    private static int batteryLevel = -1;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryLevel(intent);
        }
    };

    /**
     * Battery level in percent, -1 while unknown.
     */
    public static int getBatteryLevel() {
        return batteryLevel;
    }

    private static void updateBatteryLevel(Intent intent) {
        if (intent == null) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0) {
            batteryLevel = level * 100 / scale;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The battery broadcast is sticky, so registering returns the current state at once.
        updateBatteryLevel(registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
