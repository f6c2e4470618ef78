// Stand-in for the AMap SDK (com.amap.api), which no registry serves: only the names and members the
// program calls.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Location client handed on to Android LocationManager: GPS in device-sensor mode or when GPS
 * comes first, else the network provider if there is one. A missing permission is reported as
 * error code 12.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener androidListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(new AMapLocation(location));
            if (option.onceLocation) {
                stopLocation();
            }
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

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks Android's LocationManager for the provider's raw fixes, so the coordinates come as that
     * provider gives them and city, province and address stay empty. The AMap SDK locates through
     * its own service and returns map (GCJ-02) coordinates inside China.
     */
    public void startLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            fail(ERROR_NO_PROVIDER, "no location service");
            return;
        }
        String provider = LocationManager.GPS_PROVIDER;
        if (option.mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors && !option.gpsFirst
                && manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }
        try {
            manager.requestLocationUpdates(provider, Math.max(1000, option.interval), 0, androidListener, Looper.getMainLooper());
            started = true;
            if (option.locationCacheEnable) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    deliver(new AMapLocation(last));
                }
            }
        } catch (SecurityException e) {
            fail(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
        } catch (IllegalArgumentException e) {
            fail(ERROR_NO_PROVIDER, "no provider " + provider);
        }
    }

    private static final int ERROR_NO_PROVIDER = 13;

    public void stopLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(androidListener);
        }
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void fail(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        main.post(() -> deliver(location));
    }

    private void deliver(AMapLocation location) {
        AMapLocationListener l = listener;
        if (l != null) {
            l.onLocationChanged(location);
        }
    }
}
