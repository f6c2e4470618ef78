/*
 * Provides an IDataViewer in which every method does nothing, so a display class can extend it and
 * override only the updates it actually shows. Calls a subclass leaves alone, including clear, are
 * dropped silently.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * Both viewers in this package extend this class, so a caller can push every kind of update to
 * either one without checking what it supports.
 */
public class DataViewerAdapter implements IDataViewer {

    @Override
    public void viewCurrLocation(LocationHolder locationHolder) {

    }

    @Override
    public void viewLastLocation(LocationHolder locationHolder) {

    }

    @Override
    public void viewNewLocation(LocationHolder locationHolder) {

    }

    @Override
    public void viewBearing(float bearing) {

    }

    @Override
    public void viewAllLocation(List<LatLng> locationHolderList) {

    }

    @Override
    public void viewStep(StepTimeData timeData) {

    }

    @Override
    public void viewAvgStep(int step) {

    }

    @Override
    public void viewTime(int time) {

    }

    @Override
    public void viewLog(String log) {

    }

    @Override
    public void viewDistance(float sportDistance, float lineDistance) {

    }

    @Override
    public void viewPace(String pace, float paceValue) {

    }
    @Override
    public void clear() {

    }
}
