/*
 * Storage contract for a run's points: reset, save moving or paused points, split into segments,
 * finish, and read or set the last altitude.
 */
package cn.zalvelio.www.gpslib.data;

import cn.zalvelio.www.gpslib.entity.LocationHolder;

/**
 * 数据保存至内存或数据恢复提供的接口
 */
public interface IDataSaver {

    /**
     * Starts a new run, clearing per-run state.
     */
    void resetOnceData();


    void saveLocationHolder(LocationHolder locationHolder);

    /**
     * 运动结束
     */
    void endSaveData();

    /**
     * 停顿时保存暂停之前上一次的坐标点
     */
    void savePauseLocationHolder(LocationHolder locationHolder);

    double getLastAltitude();

    void setLastAltitude(double atitude);

    /**
     * 分组保存坐标点信息
     */
    public void newSegment();

}
