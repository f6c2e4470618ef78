/*
 * Keeps a run's points in memory as two lists of segments, one for moving stretches and one for
 * pauses. resetOnceData starts a run with one empty moving segment and no pause segment, and each
 * newSegment adds one of each. endSaveData flattens all segments in time order and sends them
 * through ActionProxy.sendRunningResult.
 */
package cn.zalvelio.www.gpslib.data;

import android.util.Log;

import cn.zalvelio.www.gpslib.ActionProxy;
import cn.zalvelio.www.gpslib.app.AppContextHolder;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 内存保存数据
 */
public class MemoryDataSaver extends BaseDataSaver {


    /**
     * Moving segments; new moving points go to the last one.
     */
    private List<List<LocationHolder>> sportDataLocation = new ArrayList<>();
    /**
     * Pause segments; in normal use this holds one fewer segment than sportDataLocation.
     */
    private List<List<LocationHolder>> pausedataLocation = new ArrayList<>();


    protected MemoryDataSaver() {
        super();
    }

    @Override
    void syncAlititude(LocationHolder locationHolder) {

        long start = System.currentTimeMillis();

        //同步高度
        List<LocationHolder> sportLocationHolderList = getLastSportLocationHolderList();
        // Both newest segments are back-filled with the run's first real altitude.
        syncLocationList(locationHolder, sportLocationHolderList);

        List<LocationHolder> pauseLocationHolderList = getLastPauseLocationHolderList();
        syncLocationList(locationHolder, pauseLocationHolderList);

        long end = System.currentTimeMillis();

        Log.d("MemoryDataSaver","sync use time :"+(end - start));
    }

    /**
     * Walks back from the newest point, copying the new altitude into each point that still holds
     * -9999. It stops at the first point with a real altitude, or when the index reaches the first
     * element. Null and empty lists are skipped.
     */
    private void syncLocationList(LocationHolder locationHolder, List<LocationHolder> sportLocationHolderList) {
        if (sportLocationHolderList != null && sportLocationHolderList.size() > 0) {
            int index = sportLocationHolderList.size() - 1;

            LocationHolder oldLocationHolder = sportLocationHolderList.get(index);
            while (oldLocationHolder.getAltitude() == -9999l && index > 0) {
                oldLocationHolder.setAltitude(locationHolder.getAltitude());
                index--;
                oldLocationHolder = sportLocationHolderList.get(index);
            }
        }
    }

    @Override
    void storageSportLocationHolder(LocationHolder locationHolder) {
        locationHolder.setPauseLocation(false);

        // A segment must exist from resetOnceData or newSegment. Otherwise the list is null, the
        // add throws, the base handler catches it, and the point is lost.
        List<LocationHolder> locationHolderList = getLastSportLocationHolderList();
        locationHolderList.add(locationHolder);
    }

    @Override
    void storagePauseLocationHolder(LocationHolder locationHolder) {
        locationHolder.setPauseLocation(true);

        // Pause lists exist only after newSegment, so a pause point saved before the first
        // newSegment is lost the same way.
        List<LocationHolder> locationHolderList = getLastPauseLocationHolderList();
        locationHolderList.add(locationHolder);
    }


    @Override
    public void resetOnceData() {
        super.resetOnceData();

        sportDataLocation.clear();
        sportDataLocation.add(new LinkedList<LocationHolder>());

        pausedataLocation.clear();
    }

    private List<LocationHolder> getLastSportLocationHolderList() {
        return sportDataLocation.size() == 0 ? null : sportDataLocation.get(sportDataLocation.size() - 1);
    }

    private List<LocationHolder> getLastPauseLocationHolderList() {
        return pausedataLocation.size() == 0 ? null : pausedataLocation.get(pausedataLocation.size() - 1);
    }


    @Override
    public void endSaveData() {
        send();
        super.endSaveData();
    }

    private void print(List<List<LocationHolder>> dataLocationList) {
        for (int j = 0; j < dataLocationList.size(); j++) {
            List<LocationHolder> locationHolderList = dataLocationList.get(j);
            for (int i = 0; i < locationHolderList.size(); i++) {
                LocationHolder aMapLocation = locationHolderList.get(i);

                Log.d("SportManager", "aMapLocation[" + i + "] :" + String.valueOf(aMapLocation));
            }
        }
    }

    /**
     * Interleaves segment i of moving points with segment i of pause points. Example: after
     * resetOnceData and two newSegment calls, the moving segments are s0, s1, s2 and the pause
     * segments are p0, p1, so the order sent is s0, p0, s1, p1, s2.
     */
    private void send() {

        ArrayList<LocationHolder> reallySportLocationholder = new ArrayList<>();

        int i;
        for (i = 0; i < sportDataLocation.size(); i++) {
            List<LocationHolder> locationHolderList = sportDataLocation.get(i);

            reallySportLocationholder.addAll(locationHolderList);

            if (i < pausedataLocation.size()) {
                List<LocationHolder> pauseLocationHolderList = pausedataLocation.get(i);
                reallySportLocationholder.addAll(pauseLocationHolderList);
            }
        }

        // Appends any pause segments beyond the number of moving segments. With the usual
        // one-fewer pause list, this loop adds nothing.
        for (; i < pausedataLocation.size(); i++) {
            List<LocationHolder> locationHolderList = pausedataLocation.get(i);
            reallySportLocationholder.addAll(locationHolderList);
        }

        ActionProxy.sendRunningResult(AppContextHolder.getApplication(), reallySportLocationholder);
    }

    @Override
    public void newSegment() {
        sportDataLocation.add(new LinkedList<LocationHolder>());

        pausedataLocation.add(new LinkedList<LocationHolder>());
    }
}
