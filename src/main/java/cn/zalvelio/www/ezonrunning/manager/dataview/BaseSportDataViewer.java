/*
 * Gives empty bodies for the pause, clear, location and distance callbacks of SportDataViewer, so
 * subclasses only implement reset, bindSportData and setCount and override the rest when needed.
 */
package cn.zalvelio.www.ezonrunning.manager.dataview;

import cn.zalvelio.www.gpslib.entity.LocationHolder;

public abstract class BaseSportDataViewer  implements SportDataViewer {
    @Override
    public void onPause() {

    }

    @Override
    public void clear() {

    }

    @Override
    public void onLocationStart(LocationHolder locationHolder) {

    }

    @Override
    public void onLocationUpdate(LocationHolder locationHolder) {

    }

    @Override
    public void onLocationStop(LocationHolder locationHolder) {

    }

    @Override
    public void setDistance(float distance) {

    }
}
