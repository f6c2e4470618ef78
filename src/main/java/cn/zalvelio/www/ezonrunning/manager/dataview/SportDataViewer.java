/*
 * Contract for a live sport data panel: bindSportData takes each data snapshot, setCount shows a
 * single count, reset restores the placeholder, and the other callbacks pass on pause, clear,
 * location and distance events.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

public interface SportDataViewer {
    void reset();

    void bindSportData(AppSportDataInfo appSportDataInfo);

    void setCount(int count);

    void clear();

    void onPause();

    void onLocationStart(LocationHolder locationHolder);

    void onLocationUpdate(LocationHolder locationHolder);

    void onLocationStop(LocationHolder locationHolder);

    void setDistance(float distance);
}
