/*
 * Queues incoming points onto the main thread. There one handler fills in missing altitudes and
 * hands each point to a subclass store as a moving or a paused point. The value -9999 marks an
 * unknown altitude. The first real altitude after resetOnceData triggers syncAlititude to
 * back-fill earlier points, and later points without an altitude get the last known one.
 */
package cn.zalvelio.www.gpslib.data;

import android.os.Handler;
import android.os.Message;

import cn.zalvelio.www.gpslib.app.AppContextHolder;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

public abstract class BaseDataSaver implements IDataSaver {

    private final int SAVE_DATA_TYPE_SPORT = 0;
    private final int SAVE_DATA_TYPE_PAUSE = 1;

    private Handler mSaveHandler;
    /**
     * Last real altitude seen since resetOnceData, or -9999 when none has been seen; read and
     * written only on the main thread.
     */
    private double lastAltitude = -9999l;//本次运动的高度
    /**
     * Altitude returned by getLastAltitude; it can also be set from outside and is not cleared by
     * resetOnceData.
     */
    private double lastTempAltitude = -9999l;

    protected BaseDataSaver() {
        // Bound to the main looper, so messages are handled one at a time in the order they were
        // sent.
        mSaveHandler = new Handler(AppContextHolder.getApplication().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                try {
                    LocationHolder locationHolder = (LocationHolder) msg.obj;

                    // Example: after a reset, points with altitudes -9999, 120, -9999 arrive. The
                    // first is stored unchanged, the second triggers syncAlititude and records
                    // 120, and the third is stored with 120.
                    if (locationHolder.getAltitude() != -9999l) {
                        if (lastAltitude == -9999l) {
                            //第一次同步高度，需要同步高度
                            syncAlititude(locationHolder);
                        }
                        lastAltitude = locationHolder.getAltitude();
                        lastTempAltitude = lastAltitude;
                    } else if (lastAltitude != -9999l) {
                        locationHolder.setAltitude(lastAltitude);
                    }

                    if (msg.what == SAVE_DATA_TYPE_SPORT) {
                        storageSportLocationHolder(locationHolder);
                    } else if (msg.what == SAVE_DATA_TYPE_PAUSE) {
                        storagePauseLocationHolder(locationHolder);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }


    abstract void storageSportLocationHolder(LocationHolder locationHolder);

    abstract void storagePauseLocationHolder(LocationHolder locationHolder);

    @Override
    public void resetOnceData() {
        lastAltitude = -9999l;
    }

    @Override
    public void endSaveData() {

    }

    abstract void syncAlititude(LocationHolder locationHolder);

    @Override
    public void saveLocationHolder(LocationHolder locationHolder) {

        // Returns at once, and the point is stored later on the main thread, so it cannot be read
        // back right after this call.
        mSaveHandler
                .obtainMessage(SAVE_DATA_TYPE_SPORT, locationHolder)
                .sendToTarget();
    }

    @Override
    public void savePauseLocationHolder(LocationHolder locationHolder) {

        mSaveHandler
                .obtainMessage(SAVE_DATA_TYPE_PAUSE, locationHolder)
                .sendToTarget();
    }

    @Override
    public double getLastAltitude() {
        return lastTempAltitude;
    }

    @Override
    public void setLastAltitude(double lastAltitude) {
        this.lastTempAltitude = lastAltitude;
    }
}
