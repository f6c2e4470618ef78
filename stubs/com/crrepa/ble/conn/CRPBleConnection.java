// Stand-in for the DaFit watch SDK (com.crrepa.ble), which no registry serves: only the names and members
// the program calls. It connects through Android BluetoothGatt; the vendor protocol (commands and
// data) is not known here, so commands are not sent and no data arrives.
package com.crrepa.ble.conn;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.bean.CRPAlarmClockInfo;
import com.crrepa.ble.conn.bean.CRPFutureWeatherInfo;
import com.crrepa.ble.conn.bean.CRPTodayWeatherInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.listener.CRPBleConnectionStateListener;
import com.crrepa.ble.conn.listener.CRPDeviceBatteryListener;
import com.crrepa.ble.conn.listener.CRPDeviceFirmwareVersionListener;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;

/**
 * A GATT connection to the watch; state changes go to the connection state listener
 * (BluetoothProfile states). The watch commands below need the vendor protocol and do nothing.
 */
public class CRPBleConnection {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private CRPBleConnectionStateListener stateListener;

    CRPBleConnection(Context context, BluetoothDevice device) {
        if (device == null) {
            main.post(() -> state(BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                connected = newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS;
                main.post(() -> state(connected ? BluetoothProfile.STATE_CONNECTED : newState));
            }
        });
    }

    private void state(int newState) {
        if (stateListener != null) {
            stateListener.onConnectionStateChange(newState);
        }
    }

    boolean isConnected() {
        return connected;
    }

    void close() {
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    public void setConnectionStateListener(CRPBleConnectionStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * The listener is not kept, so onStepChange and onPastStepChange never run; the SDK calls it
     * with step data from the watch.
     */
    public void setStepChangeListener(CRPStepChangeListener listener) {
    }

    /**
     * Dropped here, so sleep results never arrive.
     */
    public void setSleepChangeListener(CRPSleepChangeListener listener) {
    }

    /**
     * Dropped here, so no heart rate callback ever runs.
     */
    public void setHeartRateChangeListener(CRPHeartRateChangeListener listener) {
    }

    /**
     * The listener is never called here, while the SDK answers with the watch's battery level.
     */
    public void queryDeviceBattery(CRPDeviceBatteryListener listener) {
    }

    public void queryFrimwareVersion(CRPDeviceFirmwareVersionListener listener) {
    }

    public void queryPastHeartRate() {
    }

    public void queryTodayHeartRate(int type) {
    }

    public void openTimingMeasureHeartRate(int interval) {
    }

    public void closeTimingMeasureHeartRate() {
    }

    public void startMeasureBloodOxygen() {
    }

    public void startMeasureBloodPressure() {
    }

    public void switchCameraView() {
    }

    public void syncTime() {
    }

    public void syncStep() {
    }

    public void syncSleep() {
    }

    public void syncPastStep(byte day) {
    }

    public void syncPastSleep(byte day) {
    }

    public void sendAlarmClock(CRPAlarmClockInfo info) {
    }

    public void sendTodayWeather(CRPTodayWeatherInfo info) {
    }

    public void sendFutureWeather(CRPFutureWeatherInfo info) {
    }

    public void sendUserInfo(CRPUserInfo info) {
    }

    public void sendGoalSteps(int steps) {
    }

    public void sendMessage(String text, int type, int version) {
    }

    public void sendTimeSystem(byte mode) {
    }

    public void sendDeviceLanguage(byte language) {
    }

    public void sendDeviceVersion(byte version) {
    }

    public void sendWatchFaces(byte face) {
    }

    public void sendSedentaryReminder(boolean enable) {
    }
}
