/*
 * Defines the calls a data source uses to push live sport values to a display: positions, heading,
 * route, steps, time, log text, distance and pace, plus clear. Each implementation decides which
 * it shows; DataViewerAdapter supplies empty defaults.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public interface IDataViewer {

    void viewCurrLocation(LocationHolder locationHolder);

    void viewLastLocation(LocationHolder locationHolder);

    void viewNewLocation(LocationHolder locationHolder);

    void viewBearing(float bearing);

    void viewAllLocation(List<LatLng> locationHolderList);

    void viewStep(StepTimeData timeData);

    void viewAvgStep(int step);

    void viewTime(int time);

    void viewLog(String log);

    void viewDistance(float sportDistance, float lineDistance);

    void viewPace(String pace, float paceValue);

    void clear();
}
