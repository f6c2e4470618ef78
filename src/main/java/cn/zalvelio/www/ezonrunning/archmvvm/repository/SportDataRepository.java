/*
 * Receives sport session callbacks through SportDataViewer and republishes them as LiveData fields
 * and as posts on named LiveDataEventBus channels, which UI code observes through the getters.
 * bindSportData is the main path: each non-null info goes to a bus channel, to sportDataLive and
 * to sportDataEvent, and when the info reports both isSporting and is10Seconds it also grows a
 * heart-rate history. Location start and distance are forwarded only to the bus, while pause and
 * reset set sportingLive.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.repository;

import androidx.lifecycle.CustomLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.CustomEventMutableLiveData;
import androidx.lifecycle.MutableLiveData;

import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.cyrorio.lib.base.eventbus.LiveDataEventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SportDataRepository implements SportDataViewer {
    /**
     * Heart-rate history appended by bindSportData; hrValuesLive publishes this same list object,
     * so observers holding it also see later appends.
     */
    private final List<Integer> hrValues = new ArrayList<>();
    private final CustomEventMutableLiveData<AppSportDataInfo> sportDataEvent = new CustomEventMutableLiveData<>();
    private final MutableLiveData<AppSportDataInfo> sportDataLive = new MutableLiveData<>();
    private final MutableLiveData<LocationHolder> locationLive = new MutableLiveData<>();
    private final CustomEventMutableLiveData<LocationHolder> locationEvent = new CustomEventMutableLiveData<>();
    private final MutableLiveData<LocationHolder> currentLocationLive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sportingLive = new MutableLiveData<>();
    private final CustomEventMutableLiveData<Integer> intervalEvent = new CustomEventMutableLiveData<>();
    private final MutableLiveData<Integer> intervalValue = new MutableLiveData<>();
    private final MutableLiveData<Float> bearingLive = new MutableLiveData<>();

    @Override
    public void onLocationStart(@Nullable LocationHolder holder) {
        LiveDataEventBus.getInstance().getChannel("EVENT_STORT_CURR_LOCATION").post(holder);
    }

    @Override
    public void onLocationUpdate(@Nullable LocationHolder holder) {
    }

    @Override
    public void onLocationStop(@Nullable LocationHolder holder) {
    }

    @Override
    public void reset() {
        // reset posts false and onPause posts true; postValue hands the value to the main thread,
        // so observers see it on a later loop, and if several posts land before dispatch only the
        // last is delivered.
        this.sportingLive.postValue(false);
    }

    @Override
    public void clear() {
    }

    @Override
    public void setDistance(float distance) {
        LiveDataEventBus.getInstance().getChannel("EVENT_STORT_BEARING").post(distance);
    }

    @Override
    public void setCount(int count) {
        this.intervalEvent.post(count);
    }

    @Override
    public void onPause() {
        this.sportingLive.postValue(true);
    }

    @Override
    public void bindSportData(@Nullable AppSportDataInfo info) {
        if (info != null) {
            if (info.isSporting() && info.is10Seconds()) {
                // Example: three qualifying calls with average rates 120, 125 and 130 leave the
                // list as [120, 125, 130], and each call re-posts that whole list.
                this.hrValues.add(info.getAvgHeartRate());
                this.hrValuesLive.postValue(this.hrValues);
            }

            // Published in three places in this order; a null info publishes nothing at all.
            LiveDataEventBus.getInstance().getChannel("EVENT_STORT_DATA_INFO").post(info);
            this.sportDataLive.postValue(info);
            this.sportDataEvent.post(info);
        }

    }

    @NotNull
    public final LiveData<AppSportDataInfo> getSportDataLive() {
        return this.sportDataLive;
    }

    @NotNull
    public final LiveData<LocationHolder> getLocationLive() {
        return this.locationLive;
    }

    @NotNull
    public final CustomLiveData<LocationHolder> getLocationEvent() {
        return this.locationEvent;
    }

    @NotNull
    public final LiveData<LocationHolder> getCurrentLocationLive() {
        return this.currentLocationLive;
    }

    @NotNull
    public final LiveData<Boolean> getSportingLive() {
        return this.sportingLive;
    }

    @NotNull
    public final CustomLiveData<Integer> getIntervalEvent() {
        return this.intervalEvent;
    }

    public void setIntervalValue(int value) {
        this.intervalValue.postValue(value);
    }

    @NotNull
    public final LiveData<Float> getBearingLive() {
        return this.bearingLive;
    }

    @NotNull
    public final CustomLiveData<AppSportDataInfo> getSportDataEvent() {
        return this.sportDataEvent;
    }

    @NotNull
    public final LiveData<List<Integer>> getHrValuesLive() {
        return this.hrValuesLive;
    }

    /**
     * Declared last but initialised with the other fields during construction, before any method
     * can run, so bindSportData never sees it null.
     */
    private final MutableLiveData<List<Integer>> hrValuesLive = new MutableLiveData<>();
}
