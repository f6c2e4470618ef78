/*
 * Runs as a started service that looks up the device's default pressure sensor when created and
 * logs whether one exists. An inner listener takes each reading and rounds it to two decimals. It
 * then raises the reading's ratio to standard sea-level pressure to a small power, as a barometric
 * altitude formula does. onDestroy unregisters that inner listener through the manager obtained in
 * onCreate. The service's own SensorEventListener methods are empty.
 */
package com.zalvelio.sport;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.cyrorio.lib.base.utils.EZLog;

import java.text.DecimalFormat;

public class PressureService extends Service implements SensorEventListener {
    private SensorManager sensorManager = null;
    private Sensor pressureSensor = null;

    // 气压计监听器（未注册）
    private SensorEventListener pressureListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For TYPE_PRESSURE, values[0] is the atmospheric pressure in hPa, which equals
            // millibars.
            float pressure = event.values[0];

            DecimalFormat decimalFormat = new DecimalFormat("0.00");  //构造方法的字符格式这里如果小数不足2位,会以0补足.
            decimalFormat.getRoundingMode();
            double p0 = 1013.25;  //1013.25mba
            String pString = decimalFormat.format(pressure);  //format 返回的是字符串
            // Formatting and then parsing rounds the reading. For example, 1008.456 becomes
            // "1008.46" and then 1008.46.
            double p = Double.parseDouble(pString);

            //海拔计算公式中的幂项，参数p0是气象学家估计的海平面气压；结果未使用。
            Math.pow((p / p0), 1.0 / 5255.0);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only used through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EZLog.d("dev Pressure PressureService onCreate --");

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        //获取气压传感器
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
        // With no pressure sensor the method stops after logging, but sensorManager is already
        // assigned for onDestroy.
        if (null == pressureSensor) {
            EZLog.d("dev Pressure 您的手机不支持气压传感器");
            return;
        } else {
            EZLog.d("dev Pressure 您的手机支持气压传感器");
        }

        EZLog.d("dev Pressure onCreate end ---");
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EZLog.d("dev Pressure PressureService onDestroy --");
        if (null != pressureListener) {
            sensorManager.unregisterListener(pressureListener);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The default result from super asks the system to restart the service if it is killed, on
        // current SDK targets.
        return super.onStartCommand(intent, flags, startId);
    }
}
