/*
 * Base for location sources: keeps a started flag that start, stop and destory set or clear, and
 * forwards each location to one optional listener. Subclasses call the super methods so the flag
 * stays in step.
 */
package cn.zalvelio.www.gpslib.core.loc;

import cn.zalvelio.www.gpslib.core.OnLocationHolderLisener;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

/**
 * 抽象基类
 */
public abstract class BaseLocationSource implements ILocationSource {

    private boolean isStart = false;

    public boolean isStart() {
        return isStart;
    }

    @Override
    public void startLocation() {
        isStart = true;
    }

    @Override
    public void stopLocation() {
        isStart = false;
    }

    @Override
    public void updateLocationOptions() {

    }

    @Override
    public void destory() {
        isStart = false;
    }

    private OnLocationHolderLisener mOnLocationHolderLisener;

    @Override
    public void setOnLocationHolderLisener(OnLocationHolderLisener l) {
        mOnLocationHolderLisener = l;
    }

    /**
     * With no listener set, the holder is dropped without notice. Setting a new listener replaces
     * the previous one.
     */
    protected void notifyLocation(LocationHolder holder) {
        if(mOnLocationHolderLisener != null) {
            mOnLocationHolderLisener.onLocationHolder(holder);
        }
    }
}
