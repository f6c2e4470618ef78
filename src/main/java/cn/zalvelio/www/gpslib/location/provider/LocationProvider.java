/*
 * Contract for a location source: callback registration, start and stop, reset, sport mode and
 * teardown, as driven by LocationTracker.
 */
package cn.zalvelio.www.gpslib.location.provider;

import cn.zalvelio.www.gpslib.location.LocationCallback;

public interface LocationProvider {
    void reset();

    void enableSportMode();

    void setCallback(LocationCallback callback);

    void destory();

    void startLocation();

    void stopLocation();

}
