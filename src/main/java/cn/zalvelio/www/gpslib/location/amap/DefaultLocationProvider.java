/*
 * Wraps one AMap location client as a shared location provider. Successful fixes are converted
 * into AMap-typed LocationHolder records for the base class's dispatchLocation and are also passed
 * to the registered AMapLocationListeners. A failed fix schedules a restart on a main-thread
 * handler after 10 seconds. intervalMs selects between two option sets: a 2000 ms device-sensor
 * mode without addresses (enableSportMode) and a high-accuracy mode with addresses (reset, 4000
 * ms). initClient, reset and enableSportMode each apply the selected set. destory cancels pending
 * restarts, tears down the client and clears the instance.
 */
package cn.zalvelio.www.gpslib.location.amap;

import android.hardware.GeomagneticField;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.zalvelio.www.gpslib.app.AppContextHolder;
import cn.zalvelio.www.gpslib.entity.LocationHolder;
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter;
import cn.zalvelio.www.gpslib.location.provider.LocationProviderBase;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DefaultLocationProvider extends LocationProviderBase implements AMapLocationListener {

    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption clientOption = null;

    /**
     * A value of exactly 2000 selects the sport options in initClient and restartLocation; any
     * other value selects the high-accuracy options.
     */
    private int intervalMs = 4 * 1000;

    private AMapLocation lastLocation;
    private List<AMapLocationListener> listeners = Collections.synchronizedList(new ArrayList());

    /**
     * Any message triggers a restart, because msg.what is not inspected.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 更新
            restartLocation();
        }
    };

    private DefaultLocationProvider() {
        initClient();
    }

    /**
     * 定位回调，定位失败时10秒后重启定位
     *
     * @param location
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // The accuracy is logged before the error code is checked, so failed fixes are logged too.
        EZLog.d("AMapLocationManager onLocationChanged .......... aMapLocation :" + location + " ,acc :" + location.getAccuracy());

        if (location.getErrorCode() == 0) {
            logMagneticDeclination(location);
            lastLocation = location;

            LocationHolder holder = new LocationHolder();
            // The stored time is the startup time at delivery, not the fix's own time.
            holder.setTime(TimeUtils.getStartupTime());
            holder.setAccuracy(location.getAccuracy());
            holder.setBearing(location.getBearing());
            holder.setSpeed(location.getSpeed());
            holder.setHasSpeed(location.hasSpeed());
            holder.setLocation_type(LocationHolder.LOCATION_TYPE_AMAP);
            holder.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            if (location.hasAltitude()) {
                holder.setAltitude(location.getAltitude());
            }
            dispatchLocation(holder);
            notifyListeners(location);
        } else {
            // reconnect...
            if (null != handler) {
                // Removing any pending restart keeps at most one scheduled. For example, failures
                // at 0 s and 3 s give a single restart at 13 s.
                handler.removeMessages(WHAT_RECONNECT);
                handler.sendEmptyMessageDelayed(WHAT_RECONNECT, 10 * 1000);
            }

        }
    }

    private void notifyListeners(AMapLocation aMapLocation) {
        // Iterates by index over the synchronized list and calls each listener in insertion order
        // on the thread that delivered the fix.
        for (int idx = 0; idx < listeners.size(); idx++) {
            listeners.get(idx).onLocationChanged(aMapLocation);
        }
    }

    private static final int WHAT_RECONNECT = 0;
    private static DefaultLocationProvider instance = null;

    public static DefaultLocationProvider getInstance() {
        synchronized (DefaultLocationProvider.class) {
            if (null == instance) {
                synchronized (DefaultLocationProvider.class) {
                    if (null == instance) {
                        instance = new DefaultLocationProvider();
                    }
                }
            }
            return instance;
        }
    }

    private void initClient() {
        // The client and options are built only while no client exists. With the initial
        // intervalMs of 4000, this picks Hight_Accuracy with addresses.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(AppContextHolder.getApplication());
            locationClient.setLocationListener(this);
            clientOption = new AMapLocationClientOption();
            clientOption.setSensorEnable(true);
            clientOption.setGpsFirst(true);

            clientOption.setWifiScan(false);

            if (intervalMs == 2000) {
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                clientOption.setNeedAddress(false);
            } else {
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                clientOption.setNeedAddress(true);
            }

            EZLog.d("AMapLocationManager initClient LocationMode :" + (intervalMs == 2000 ? "Device_Sensors" : "Hight_Accuracy"));

            clientOption.setLocationCacheEnable(true);
            clientOption.setOnceLocation(false);
            clientOption.setMockEnable(false);
            clientOption.setInterval(intervalMs);
            locationClient.setLocationOption(clientOption);
        }
    }

    private void logMagneticDeclination(AMapLocation location) {
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        // The AMap coordinates are converted to WGS-84 before being passed to GeomagneticField.
        // The declination is only logged.
        LatLng wgsLl = AmapCoordinateConverter.toWgs84(ll);
        GeomagneticField gma = new GeomagneticField((float) wgsLl.latitude, (float) wgsLl.longitude, (float) location.getAltitude(), System.currentTimeMillis());
        float declination = gma.getDeclination();
        EZLog.d("AMapLocationManager", "declination :" + declination);
        EZLog.d("AMapLocationManager", String.format("磁偏角：%7.3f", declination));
    }

    private void restartLocation() {
        // The client is stopped, the option set matching the current intervalMs is re-applied, and
        // the client is started again, so a restart keeps whichever mode was last chosen.
        stopLocation();
        if (intervalMs == 2000) {
            enableSportMode();
        } else {
            reset();
        }
        startLocation();
    }


    @Override
    public void reset() {
        // Restores the 4000 ms high-accuracy option set, with address lookup, and applies it to
        // the client if one exists.
        intervalMs = 4000;
        if (null != clientOption) {
            clientOption.setInterval(intervalMs);
            clientOption.setNeedAddress(true);
            clientOption.setWifiScan(false);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
        if (null != locationClient)
            locationClient.setLocationOption(clientOption);
    }

    @Override
    public void enableSportMode() {
        // Switches to 2000 ms device-sensor mode without address lookup. restartLocation relies on
        // this exact value to keep the mode across restarts.
        intervalMs = 2000;
        if (null != clientOption) {
            clientOption.setNeedAddress(false);
            clientOption.setInterval(intervalMs);
            clientOption.setWifiScan(false);
            clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            EZLog.d("AMapLocationManager updateLocationOptions  setLocationMode Device_Sensors");
        }
        if (null != locationClient)
            locationClient.setLocationOption(clientOption);
    }

    @Override
    public void destory() {
        super.destory();
        EZLog.d("AMapLocationManager destory ................");
        if (null != handler) {
            // Pending restarts are dropped, and the handler is nulled, so the failure branch in
            // onLocationChanged no longer schedules any.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the instance makes the next getInstance build a new provider.
        instance = null;
    }

    @Override
    public void startLocation() {
        EZLog.d("AMapLocationManager startLocation 启动定位................");
        if (isStarted())
            return;
        super.startLocation();
        // Ensures a client exists before it is started.
        initClient();
        EZLog.d("AMapLocationManager startLocation 正式启动定位................");
        locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        super.stopLocation();
        EZLog.d("AMapLocationManager stopLocation 停止定位................");
        if (null != locationClient) locationClient.stopLocation();
    }
}
