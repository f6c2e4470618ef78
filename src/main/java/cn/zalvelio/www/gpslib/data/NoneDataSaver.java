/*
 * Discards every point: its store, sync and segment methods do nothing. The base class still
 * queues each point and tracks altitude, so getLastAltitude keeps changing.
 */
package cn.zalvelio.www.gpslib.data;

import cn.zalvelio.www.gpslib.entity.LocationHolder;

public class NoneDataSaver extends BaseDataSaver {


    protected NoneDataSaver() {
        super();
    }

    @Override
    void syncAlititude(LocationHolder locationHolder) {

    }

    @Override
    void storageSportLocationHolder(LocationHolder locationHolder) {

    }

    @Override
    void storagePauseLocationHolder(LocationHolder locationHolder) {

    }

    @Override
    public void resetOnceData() {
        super.resetOnceData();

    }

    @Override
    public void endSaveData() {
        super.endSaveData();

    }

    @Override
    public void newSegment() {

    }
}
