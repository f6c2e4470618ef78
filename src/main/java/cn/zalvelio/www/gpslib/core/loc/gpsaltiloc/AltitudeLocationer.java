/*
 * Obtains fixes from Android's LocationManager using fine-accuracy criteria that require altitude,
 * and reports each one through a single Callback on the main thread. startLocation posts a task
 * that first registers for updates and then immediately reports the last known location. Every
 * result, whether it comes from the listener or from that query, goes through handleLocation and
 * dispatchResult. stopLocation cancels the pending task and unregisters the listener.
 */
package cn.zalvelio.www.gpslib.core.loc.gpsaltiloc;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.cyrorio.lib.base.utils.EZLog;

public class AltitudeLocationer {

    public interface Callback {
        public void onResult(boolean valid, Location location);
    }

    private Criteria criteria = new Criteria();
    private Callback callback;

    private Context context;
    private LocationManager locationManager;
    private LocationUpdateListener locationListener;

    private Handler handler;
    /**
     * Registering before querying means a start produces an immediate result from the cached last
     * location, and registered updates follow it.
     */
    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            requestUpdates();
            Location lastLocation = queryLastLocation();
            handleLocation(lastLocation);
        }
    };
    public AltitudeLocationer(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Bound to the main looper, so startTask and every callback delivery run on the main
        // thread.
        this.handler = new Handler(context.getMainLooper());

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);// 是否需要海拔数据
        criteria.setBearingRequired(false);//是否需要方向数据
        criteria.setCostAllowed(false);//是否允许付费
        // 对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
    }

    private Location queryLastLocation() {
        // Passing true restricts the choice to enabled providers. When none matches the criteria,
        // the result is null, and the caller reports onResult(false, null).
        String provider = locationManager.getBestProvider(criteria, true);
        if (null == provider)
            return null;
        return locationManager.getLastKnownLocation(provider);
    }

    private void dispatchResult(final boolean valid, final Location location) {
        // Posting defers the call, so the callback is read when the post runs rather than when the
        // result arrived.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != callback)
                    callback.onResult(valid, location);
            }
        });
    }

    private class LocationUpdateListener implements  LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            handleLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * The valid flag is true exactly when a location exists.
     */
    private void handleLocation(Location location) {
        if (null == location)
            dispatchResult(false, null);
        else
            dispatchResult(true, location);
    }

    private void requestUpdates() {
        if (null == locationListener)
            locationListener = new LocationUpdateListener();
        try {
            // 注册监听器
            locationManager.requestLocationUpdates(2000, 30, criteria, locationListener, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void startLocation() {
        EZLog.d("AltitudeLocationer startLocation");
        handler.post(startTask);
    }

    public void stopLocation() {
        EZLog.d("AltitudeLocationer stopLocation");
        // This cancels a start that was posted but has not run yet. Clearing the listener makes
        // the next requestUpdates create a fresh one.
        handler.removeCallbacks(startTask);
        try {
            if (null != locationListener) {
                locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
