/*
 * Callback through which a location provider hands each fix to its consumer.
 */
package cn.zalvelio.www.gpslib.location;

import cn.zalvelio.www.gpslib.entity.LocationHolder;

public interface LocationCallback {
    void onLocation(LocationHolder locationHolder);
}
