/*
 * Bound service that listens to one step sensor and forwards step events to a single client
 * Messenger. The handler records the client from its registration message. The sensor callbacks
 * turn events into onNewStep or onStepChange, and send drops messages while no client is known.
 * The handler and the sensor listener both run on the main thread, so client, lastCounterValue and
 * lastStepTime are only touched there.
 */
package cn.zalvelio.www.steplib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cn.zalvelio.www.steplib.config.StepServiceConst;
import cn.zalvelio.www.steplib.core.OnSensorChangeListener;

import com.cyrorio.lib.base.utils.EZLog;

/**
 * Counts the phone's steps with its step sensor and reports them to the bound client by Messenger.
 * The client's MSG_FROM_STEP_SERVICE_CLIENT message makes its replyTo the receiver; each new step
 * is sent as MSG_FROM_STEP_SERVICE_STEP_INCREASE with its time (milliseconds since boot) and the
 * number of steps. Uses the step detector, or the step counter where there is no detector.
 */
public class StepService extends Service implements SensorEventListener, OnSensorChangeListener {

    private static final String BUNDLE_KEY_STEP = "step";

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == StepServiceConst.MSG_FROM_STEP_SERVICE_CLIENT) {
                // A later registration replaces the earlier client, and a message with no replyTo
                // leaves send silent.
                client = msg.replyTo;
                // Answers at once, so the client knows the service is counting.
                onStepChange(lastStepTime);
            }
        }
    };

    private final Messenger messenger = new Messenger(handler);
    private Messenger client;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * The step counter's total at its last event; -1 before the first one.
     */
    private float lastCounterValue = -1;
    /**
     * Milliseconds since boot of the last step sent. It is 0 until the first step, and it is the
     * time a newly registered client is told.
     */
    private long lastStepTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // The detector comes first because each of its events is one step, while the counter
            // gives running totals that have to be differenced.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (sensor == null) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            }
            if (sensor != null) {
                // Registered without a Handler, so events arrive on the main thread. When the
                // phone has neither sensor nothing is registered, and the client only hears the
                // reply to its registration.
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
        EZLog.d("StepService", "onCreate step sensor :" + sensor);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Cleared so that no later message is sent to a client of a destroyed service.
        client = null;
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Sensor timestamps are nanoseconds since boot.
        long time = event.timestamp / 1000000L;
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            // A detector event normally holds 1.0, so this usually sends one step.
            onNewStep(time, (int) event.values[0]);
        } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            float value = event.values[0];
            if (lastCounterValue < 0 || value < lastCounterValue) {
                // The first total, or one after a reboot, is the new base and no step.
                lastCounterValue = value;
                onStepChange(time);
            } else {
                // With a base of 1000 and a total of 1003, three steps are sent and 1003 becomes
                // the base. An equal total sends nothing.
                int newStep = (int) (value - lastCounterValue);
                lastCounterValue = value;
                if (newStep > 0) {
                    onNewStep(time, newStep);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onNewStep(long time, int newStep) {
        // Set before sending, so a client that registers later is answered with this step's time.
        lastStepTime = time;
        Bundle bundle = new Bundle();
        bundle.putLong(StepServiceConst.BUNDLE_KEY_TIME, time);
        bundle.putInt(BUNDLE_KEY_STEP, newStep);
        send(StepServiceConst.MSG_FROM_STEP_SERVICE_STEP_INCREASE, bundle);
    }

    @Override
    public void onStepChange(long time) {
        Bundle bundle = new Bundle();
        bundle.putLong(StepServiceConst.BUNDLE_KEY_TIME, time);
        send(StepServiceConst.MSG_FROM_STEP_SERVICE, bundle);
    }

    private void send(int what, Bundle data) {
        if (client == null) {
            return;
        }
        // The Bundle goes in the message's data, so the client reads BUNDLE_KEY_TIME and the key
        // "step" from getData().
        Message message = Message.obtain(null, what);
        message.setData(data);
        try {
            client.send(message);
        } catch (RemoteException e) {
            // The client is gone; it binds again and sends a new replyTo.
            client = null;
        }
    }
}
