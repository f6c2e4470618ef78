/*
 * Base for location providers that tracks a started flag through startLocation, stopLocation and
 * destory, and stores the callback. Subclasses override what they need and pass each fix to
 * dispatchLocation. reset and enableSportMode do nothing here.
 */
package cn.zalvelio.www.gpslib.location.provider;

import cn.zalvelio.www.gpslib.location.LocationCallback;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

public abstract class LocationProviderBase implements LocationProvider {

    private LocationCallback callback;
    private boolean started = false;

    @Override
    public void reset() {

    }

    @Override
    public void enableSportMode() {

    }

    @Override
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void destory() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }


    protected void dispatchLocation(LocationHolder locationHolder) {
        // Copied to a local, so a setCallback from another thread between the check and the call
        // cannot make it null.
        LocationCallback current = callback;
        if (current != null) {
            current.onLocation(locationHolder);
        }
    }


    @Override
    public void startLocation() {
        started = true;
    }

    @Override
    public void stopLocation() {
        started = false;
    }
}
