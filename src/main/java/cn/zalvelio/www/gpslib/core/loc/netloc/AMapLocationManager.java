/*
 * Wraps one shared AMap location client as a location source. Construction configures continuous,
 * GPS-first, high-accuracy updates every 2000 ms, with caching and mock locations off. Each
 * successful fix is stored as the last fix, converted to a LocationHolder for the base listener,
 * then passed unchanged to every registered AMapLocationListener. startLocation acts only while
 * not started. destory releases the client and clears the singleton, so the next getInstance
 * builds a fresh manager.
 */
package cn.zalvelio.www.gpslib.core.loc.netloc;

import cn.zalvelio.www.gpslib.app.AppContextHolder;
import cn.zalvelio.www.gpslib.core.loc.BaseLocationSource;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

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

public class AMapLocationManager extends BaseLocationSource implements AMapLocationListener {

    private static AMapLocationManager mInstance;
    private AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Update interval in milliseconds: 2000 at creation, 1000 after updateLocationOptions.
     */
    private int interVal = 2000;

    /**
     * Extra listeners for raw fixes, kept free of nulls and duplicates by addAMapLocationListener.
     * The wrapper makes each single list call lock the list.
     */
    private List<AMapLocationListener> mAMapLocationListenerList = Collections.synchronizedList(new ArrayList<AMapLocationListener>());

    /**
     * Most recent fix with error code 0; null until the first such fix arrives.
     */
    private AMapLocation lastAMapLocation;

    private AMapLocationManager() {
        initClient();
    }

    /**
     * The method is synchronized, so concurrent callers get the same instance until destory clears
     * it.
     */
    public static synchronized AMapLocationManager getInstance() {
        if (mInstance == null) {
            synchronized (AMapLocationManager.class) {
                if (mInstance == null) {
                    mInstance = new AMapLocationManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void updateLocationOptions() {

        // Lowers the interval from 2000 to 1000 ms, then re-applies the option object to the
        // client.
        interVal = 1000;
        if (mLocationOption != null) {
            mLocationOption.setInterval(interVal);
        }
        if (mLocationClient != null) {
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    private void initClient() {
        // The client is built once per manager, so later calls from startLocation leave an
        // existing client and its options unchanged.
        if (mLocationClient == null) {
            //初始化定位
            mLocationClient = new AMapLocationClient(AppContextHolder.getApplication());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);

            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setSensorEnable(true);
            mLocationOption.setGpsFirst(true);
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //关闭缓存机制 在定位质量不佳的时候，定位结果可能是之前缓存的，这将照成很大的偏移量，所以我们不能使用缓存的数据。
            mLocationOption.setLocationCacheEnable(false);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(interVal);

            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
    }

    @Override
    public void startLocation() {
        EZLog.d("AMapLocationManager startLocation \u542f\u52a8\u5b9a\u4f4d................");
        // The started flag turns repeated start calls into no-ops, so the client is started once
        // until stopLocation or destory clears the flag.
        if (!isStart()) {
            super.startLocation();

            initClient();
            EZLog.d("AMapLocationManager startLocation \u6b63\u5f0f\u542f\u52a8\u5b9a\u4f4d................");
            mLocationClient.startLocation();
        }
    }

    @Override
    public void stopLocation() {
        super.stopLocation();

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void destory() {
        super.destory();

        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

        // After this the object is no longer the shared instance, and getInstance creates a new
        // manager with a new client.
        mInstance = null;
    }

    public AMapLocation getLastAMapLocation() {
        return lastAMapLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Null fixes and fixes with a nonzero error code are ignored entirely: the last fix is not
        // updated and no listener is called.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            lastAMapLocation = aMapLocation;

            LocationHolder holder = new LocationHolder();

            long startTime = TimeUtils.getStartupTime();
            long phoneTime = TimeUtils.getPhoneTime();
            long ftime = startTime - (phoneTime - aMapLocation.getTime());

            EZLog.d("onLocationChanged ... startTime:" + startTime + ",phoneTime:" + phoneTime + ",aMapLocation.getTime():" + aMapLocation.getTime());

            holder.setTime(startTime);
            holder.setAccuracy(aMapLocation.getAccuracy());
            holder.setBearing(aMapLocation.getBearing());
            holder.setSpeed(aMapLocation.getSpeed());
            holder.setHasSpeed(aMapLocation.hasSpeed());
            holder.setLocation_type(LocationHolder.LOCATION_TYPE_AMAP);

            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            holder.setLatLng(latLng);

            // Altitude is copied only when the fix reports one; otherwise the holder keeps the
            // altitude it was constructed with.
            if (aMapLocation.hasAltitude()) {
                holder.setAltitude(aMapLocation.getAltitude());
            }

            // The converted holder reaches the base listener before the raw fix reaches the extra
            // listeners.
            notifyLocation(holder);

            callbackLocation(aMapLocation);
        }
    }

    private void callbackLocation(AMapLocation aMapLocation) {
        // Size is read on every pass, so a listener added during dispatch is also called for this
        // fix.
        for (int i = 0; i < mAMapLocationListenerList.size(); i++) {
            mAMapLocationListenerList.get(i).onLocationChanged(aMapLocation);
        }
    }

    public void addAMapLocationListener(AMapLocationListener aMapLocationListener) {

        // Null and already-present listeners are ignored, so each registered listener is called
        // once per fix.
        if (aMapLocationListener != null && !mAMapLocationListenerList.contains(aMapLocationListener)) {
            mAMapLocationListenerList.add(aMapLocationListener);
        }
    }

    public void removeAMapLocationListener(AMapLocationListener aMapLocationListener) {
        if (aMapLocationListener != null && mAMapLocationListenerList.contains(aMapLocationListener)) {
            mAMapLocationListenerList.remove(aMapLocationListener);
        }
    }
}
