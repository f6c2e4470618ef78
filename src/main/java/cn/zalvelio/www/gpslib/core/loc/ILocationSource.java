/*
 * Contract for a location source: start, stop, reconfigure, destory, and register the single
 * listener for each location.
 */
package cn.zalvelio.www.gpslib.core.loc;

import cn.zalvelio.www.gpslib.core.OnLocationHolderLisener;

/**
 * 定位源接口
 */
public interface ILocationSource {

    void startLocation();

    void stopLocation();

    void updateLocationOptions();

    void destory();

    void setOnLocationHolderLisener(OnLocationHolderLisener listener);
}
