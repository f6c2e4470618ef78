/*
 * Receives LocationHolder updates; SportManager implements it for its location source.
 */
package cn.zalvelio.www.gpslib.core;

import cn.zalvelio.www.gpslib.entity.LocationHolder;

public interface OnLocationHolderLisener {
    void onLocationHolder(LocationHolder holder);
}
