/*
 * Keeps two pieces of state while the service lives. The battery level comes from the sticky
 * battery broadcast into a static field that getBatteryLevel reads without a service instance.
 * Step sensor events become step increments in the listener and are handed to a single-thread
 * writer, which alone owns the day's cached row and saves it after each increment. onCreate
 * registers the receiver and sensor listener; onDestroy unregisters both before shutting the
 * writer down.
 */
package com.zalvelio.sport;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.PhoneDayStepEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Started service of the phone side, kept running by BLEService and WakeUpReceiver. It counts the day's steps
 * from the phone's step sensor (the step detector, or the step counter where there is no detector, as steplib's
 * StepService does during a run) into the day's PhoneDayStepEntity row ("yyyyMMdd"), which MovementSyncManager
 * uploads; it also follows the phone's battery level for the BLE service notification.
 */
public class PhoneStepService extends Service implements SensorEventListener {

    /**
     * Static so it can be read without a service instance; stays -1 until an intent with a valid
     * level and scale arrives.
     */
    private static int batteryLevel = -1;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryLevel(intent);
        }
    };

    private SensorManager sensorManager;
    /**
     * The step counter's total at its last event; -1 before the first one.
     */
    private float lastCounterValue = -1;
    /**
     * The day's row as last written; its count goes on after the sync marks it uploaded. Used on the writer only.
     */
    private PhoneDayStepEntity today;
    /**
     * One thread runs all database work in submission order, so today is never touched by two
     * threads at once.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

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
        // Missing extras default to -1, so an intent without them leaves the level unchanged.
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level >= 0 && scale > 0) {
            // Scaled to percent with integer division: level 45 on a scale of 50 gives 90, and 2
            // of 3 gives 66.
            batteryLevel = level * 100 / scale;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The battery broadcast is sticky, so registering returns the current state at once.
        updateBatteryLevel(registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // The detector is preferred and the counter is used only when there is no detector;
            // with neither sensor, no steps are counted.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The receiver and listener are removed first; then the writer stops taking work, while
        // writes already queued still run.
        unregisterReceiver(batteryReceiver);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        writer.shutdown();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            // Each detector event reports in values[0] the steps it stands for.
            addSteps((int) event.values[0]);
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float value = event.values[0];
            // The first total, or one after a reboot, is the new base and no step.
            if (lastCounterValue >= 0 && value > lastCounterValue) {
                // Totals of 1000 then 1012 add 12 steps; the cast drops any fraction.
                addSteps((int) (value - lastCounterValue));
            }
            lastCounterValue = value;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Adds the steps to the day's row, not uploaded; a new day starts from its stored row that is still to be
     * uploaded, else from 0.
     */
    private void addSteps(int steps) {
        // The day is taken when the event arrives, in the default time zone, so a step just before
        // midnight counts for that day even if it is written later. Locale.US keeps the digits
        // ASCII, and a new formatter per call means no formatter is shared between threads.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        writer.execute(() -> {
            // The first write, or a change of day, reloads the day's row from the database; if
            // several rows share the day, the last one found wins.
            if (today == null || !day.equals(today.getDay())) {
                today = new PhoneDayStepEntity(day, 0, false);
                for (PhoneDayStepEntity row : DBDaoFactory.getPhoneDayStepDao().loadAll()) {
                    if (day.equals(row.getDay())) {
                        today = row;
                    }
                }
            }
            // Every write makes a new row with the uploaded flag false, so a day already marked
            // uploaded becomes pending again as soon as it gains steps.
            today = new PhoneDayStepEntity(day, today.getStep() + steps, false);
            // Saved after each increment, so if the process dies, only the steps still queued are
            // lost.
            DBDaoFactory.getPhoneDayStepDao().save(today);
        });
    }
}
