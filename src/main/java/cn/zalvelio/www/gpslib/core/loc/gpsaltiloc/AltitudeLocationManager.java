/*
 * Turns raw Android location fixes into the app's GPS-typed LocationHolder records and publishes
 * them through one shared instance. The AltitudeLocationer delivers each result on the main thread
 * to onResult. Valid fixes are converted, passed to the base class's dispatchLocation, and then
 * handed unchanged to the optional AltitudeListener. Start and stop calls are forwarded to the
 * locationer. destory drops both the locationer and the shared instance.
 */
package cn.zalvelio.www.gpslib.core.loc.gpsaltiloc;

import android.location.Location;

import cn.zalvelio.www.gpslib.app.AppContextHolder;
import cn.zalvelio.www.gpslib.entity.LocationHolder;
import cn.zalvelio.www.gpslib.location.provider.LocationProviderBase;

import com.amap.api.maps.model.LatLng;
import com.cyrorio.lib.base.utils.TimeUtils;

public class AltitudeLocationManager extends LocationProviderBase implements AltitudeLocationer.Callback {
    private AltitudeLocationer altitudeLocationer;

    public interface AltitudeListener {
        public void onLocation(Location location);
    }

    private AltitudeListener listener;
    private void notifyListener(Location location) {
        if (null != listener)
            listener.onLocation(location);
    }

    private AltitudeLocationManager() {
        this.altitudeLocationer = new AltitudeLocationer(AppContextHolder.getApplication());
        this.altitudeLocationer.setCallback(this);
    }

    private static AltitudeLocationManager instance = null;
    /**
     * Creates the single instance on first use, under the class lock. Because destory resets the
     * instance to null, a later call builds a new manager with a new AltitudeLocationer.
     */
    public static AltitudeLocationManager getInstance() {
        synchronized (AltitudeLocationManager.class) {
            if (null == instance) {
                synchronized (AltitudeLocationManager.class) {
                    if (null == instance) {
                        instance = new AltitudeLocationManager();
                    }
                }
            }
            return instance;
        }
    }

    @Override
    public void onResult(boolean valid, Location location) {
        // Results flagged invalid, meaning no fix was available, are dropped here, so neither the
        // base dispatch nor the listener ever receives a null location.
        if (valid && null != location) {
            LocationHolder holder = new LocationHolder();
            holder.setLocation_type(LocationHolder.LOCATION_TYPE_GPS);
            // 当前手机时间减掉得到一个差值，然后启动时间减掉这个差值即为工具时间
            holder.setTime(TimeUtils.getStartupTime() - (TimeUtils.getPhoneTime() - location.getTime()));
            holder.setAccuracy(location.getAccuracy());
            holder.setBearing(location.getBearing());
            holder.setSpeed(location.getSpeed());
            holder.setHasSpeed(location.hasSpeed());
            holder.setLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            if (location.hasAltitude()) {
                holder.setAltitude(location.getAltitude());
            }
            // Base-class consumers get the converted holder first; only after that does the single
            // listener receive the original Android Location.
            dispatchLocation(holder);
            notifyListener(location);
        }
    }

    @Override
    public void destory() {
        super.destory();
        if (null != this.altitudeLocationer) {
            this.altitudeLocationer.stopLocation();
            this.altitudeLocationer = null;
        }
        instance = null;
    }

    public void setListener(AltitudeListener listener) {
        this.listener = listener;
    }

    @Override
    public void startLocation() {
        // Repeated starts are ignored while already started. stopLocation has no such guard and
        // always forwards the stop, even after destory, when the locationer is null.
        if (isStarted())
            return;
        super.startLocation();
        if (null != this.altitudeLocationer)
            this.altitudeLocationer.startLocation();
    }

    @Override
    public void stopLocation() {
        super.stopLocation();
        if (null != this.altitudeLocationer)
            this.altitudeLocationer.stopLocation();
    }
}
