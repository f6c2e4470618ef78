/*
 * Holds the run page's shared state as LiveData, each with a read-only getter and a setter.
 * Training mode, sport type and rope mode are each kept twice, as a plain int for direct reads and
 * as LiveData for observers, and their setters update both together. Two listeners are attached in
 * the constructor, one for user info and one for the event channel, and both are detached in
 * onCleared. Some setters use postValue so they can be called off the main thread, while the rest
 * use setValue and must run on it.
 */
package cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.sub;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.ezonrunning.archmvvm.viewmodel.BaseViewModel;
import cn.zalvelio.www.database.dao.SportMovementEntityDao;
import cn.zalvelio.www.ezonrunning.view.activities.ActivitiesEntity;
import cn.zalvelio.www.gpslib.entity.LocationHolder;
import cn.zalvelio.www.http.UserCacheManager;

import com.cyrorio.lib.base.eventbus.LiveDataEventBus;
import com.cyrorio.lib.base.eventbus.LiveDataEventData;
import com.cyrorio.lib.base.utils.SPUtils;
import com.zalvelio.protocbuf.entity.Movement;
import com.zalvelio.protocbuf.entity.User;

import kotlin.Triple;

/**
 * State of the run page (RunDataFragment and its RunSportItemFragment pages): RunDataFragment feeds
 * it from the main view model, the location and the heart rate; the pages read it and pick the
 * modes. The training settings screens tell it to reload the chosen mode's values over
 * "RunSportViewModelEventChannel".
 */
public class RunSportViewModel extends BaseViewModel implements UserCacheManager.UserInfoListener, Observer<LiveDataEventData> {

    /**
     * Starts as false, so getSportRunning is false before any setter call.
     */
    private final MutableLiveData<Boolean> sportRunningLive = new MutableLiveData<>(false);
    private final MutableLiveData<List<ActivitiesEntity>> trainingList = new MutableLiveData<>();
    // Heart rate shown on the status widget; a negative value means no heart rate source.
    private final MutableLiveData<Integer> sportDuration = new MutableLiveData<>();
    private final MutableLiveData<Triple<Integer, Integer, String>> runTrainingTypeLive = new MutableLiveData<>();
    private final MutableLiveData<SportMovementEntity> savedRecord = new MutableLiveData<>();
    private final MutableLiveData<SportMovementEntity> pendingRecord = new MutableLiveData<>();
    private final MutableLiveData<SportMovementEntity> recordDraft = new MutableLiveData<>();
    private final MutableLiveData<SportMovementEntity> indoorRecordLive = new MutableLiveData<>();
    private final MutableLiveData<User.GetUserInfoResponse> userInfo = new MutableLiveData<>();
    private final MutableLiveData<Integer> sportTypeLive = new MutableLiveData<>();
    private final MutableLiveData<Integer> ropeModeLive = new MutableLiveData<>();
    private final MutableLiveData<Movement.MovementVolumeResponse> ropeVolume = new MutableLiveData<>();
    private final MutableLiveData<LocationHolder> location = new MutableLiveData<>();
    // 1 = GPS animation, 2 = heart-rate indicator.
    private final MutableLiveData<Integer> speed = new MutableLiveData<>();
    private final MutableLiveData<String> statusText = new MutableLiveData<>();
    // Sport index whose total data page is to be opened.
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>();
    // Status widget tapped: 1 GPS, 2 heart rate, 3 weather.
    private final MutableLiveData<Integer> calorie = new MutableLiveData<>();

    /**
     * Mirrors the mode behind runTrainingTypeLive. onChanged reloads values from this field, so
     * the mode must be changed through setRunTrainingType.
     */
    private int runTrainingType = 0;
    /**
     * Starts on the run type from SportMovementEntityDao; sportTypeLive is seeded with it in the
     * constructor.
     */
    private int sportType = SportMovementEntityDao.Companion.getRunType();
    private int ropeMode = 0;

    public RunSportViewModel(@NonNull Application application) {
        super(application);
        // Seeds the three mode LiveData so observers get a value at once: mode 0 gives (0, 0, "").
        runTrainingTypeLive.setValue(loadTrainingParams(runTrainingType));
        sportTypeLive.setValue(sportType);
        ropeModeLive.setValue(ropeMode);
        // observeForever needs no lifecycle owner, so the channel keeps this view model registered
        // until onCleared removes it.
        UserCacheManager.getInstance().addUserInfoListener(false, this);
        LiveDataEventBus.getInstance().getTypedChannel("RunSportViewModelEventChannel", LiveDataEventData.class).observeForever(this);
    }

    /**
     * The values of a training mode (modes as the page's mode list: 0 free, 1 cadence, 2 heart
     * rate, 3 pace, 4 time, 5 distance, 6 marathon), read from what the training settings screens
     * saved: (high value, low value, marathon voice file).
     */
    private Triple<Integer, Integer, String> loadTrainingParams(int type) {
        // Each case falls back to a default when nothing was saved, e.g. mode 2 with no saved
        // values gives (150, 140, "") and mode 3 gives (390, 330, ""). Any mode outside 1 to 6,
        // including 0, gives zeros and an empty path.
        switch (type) {
            case 1:
                return new Triple<>(SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_STEP, 180), 0, "");
            case 2:
                return new Triple<>(SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_HR_HIGH, 150), SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_HR_LOW, 140), "");
            case 3:
                return new Triple<>(SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_PACE_HIGH, 390), SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_PACE_LOW, 330), "");
            case 4:
                return new Triple<>(SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_LSD, 60 * 60), 0, "");
            case 5:
                return new Triple<>(SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_DISTANCE, 5000), 0, "");
            case 6:
                return new Triple<>(0, 0, SPUtils.readSP(SPUtils.KEY_SPEAK_TRANING_MODE_MARATHON_FILEPATH, "default_marathon_half.txt"));
            default:
                return new Triple<>(0, 0, "");
        }
    }

    @Override
    public void onChanged(LiveDataEventData data) {
        if (data == null) {
            return;
        }
        // The training refresh rereads the values of the current mode. The rope refresh only
        // re-emits the current rope mode, so rope observers run again with the same value. Any
        // other key does nothing.
        if ("EVENT_BUS_KEY_RUN_DATA_TRAINING_REFRESH".equals(data.getEventKey())) {
            runTrainingTypeLive.setValue(loadTrainingParams(runTrainingType));
        } else if ("EVENT_BUS_KEY_ROPE_TRAINING_REFRESH".equals(data.getEventKey())) {
            ropeModeLive.setValue(ropeMode);
        }
    }

    @Override
    public void onUserInfo(User.GetUserInfoResponse getUserInfoResponse) {
        // A null response keeps the last user info; postValue lets the listener call in from any
        // thread.
        if (getUserInfoResponse != null) {
            userInfo.postValue(getUserInfoResponse);
        }
    }

    public LiveData<Boolean> getSportRunningLive() {
        return sportRunningLive;
    }

    public boolean getSportRunning() {
        // Boolean.TRUE.equals treats a null value as false.
        return Boolean.TRUE.equals(sportRunningLive.getValue());
    }

    public void setSportRunning(boolean running) {
        sportRunningLive.setValue(running);
    }

    public LiveData<List<ActivitiesEntity>> getTrainingList() {
        return trainingList;
    }

    public void setTrainingList(List<ActivitiesEntity> list) {
        trainingList.setValue(list);
    }

    public LiveData<Integer> getSportDuration() {
        return sportDuration;
    }

    public void setSportDuration(int value) {
        // postValue lets a background thread set it; if several values are posted before the main
        // thread runs, observers see only the last.
        sportDuration.postValue(value);
    }

    public LiveData<Triple<Integer, Integer, String>> getRunTrainingTypeLive() {
        return runTrainingTypeLive;
    }

    public int getRunTrainingType() {
        return runTrainingType;
    }

    public void setRunTrainingType(int type) {
        // Field first, then the values, so a later refresh event reloads this mode, e.g.
        // setRunTrainingType(1) emits (saved cadence or 180, 0, "").
        runTrainingType = type;
        runTrainingTypeLive.setValue(loadTrainingParams(type));
    }

    public LiveData<SportMovementEntity> getSavedRecord() {
        return savedRecord;
    }

    public void setSavedRecord(SportMovementEntity entity) {
        savedRecord.setValue(entity);
    }

    public LiveData<SportMovementEntity> getPendingRecord() {
        return pendingRecord;
    }

    public void setPendingRecord(SportMovementEntity entity) {
        pendingRecord.setValue(entity);
    }

    public LiveData<SportMovementEntity> getRecordDraft() {
        return recordDraft;
    }

    public void setRecordDraft(SportMovementEntity entity) {
        recordDraft.setValue(entity);
    }

    /**
     * The last indoor record (the page of every sport that has no record of its own).
     */
    public LiveData<SportMovementEntity> getIndoorRecordLive() {
        return indoorRecordLive;
    }

    /**
     * Writes indoorRecordLive, the value getIndoorRecordLive returns.
     */
    public void setSportRecord(SportMovementEntity entity) {
        indoorRecordLive.setValue(entity);
    }

    public LiveData<User.GetUserInfoResponse> getUserInfo() {
        return userInfo;
    }

    public LiveData<Integer> getSportTypeLive() {
        return sportTypeLive;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int type) {
        // Field and LiveData are set together so getSportType and sportTypeLive agree.
        sportType = type;
        sportTypeLive.setValue(type);
    }

    public LiveData<Integer> getRopeModeLive() {
        return ropeModeLive;
    }

    public int getRopeMode() {
        return ropeMode;
    }

    public void setRopeMode(int mode) {
        // Keeps ropeMode in step with ropeModeLive, which the rope refresh event re-emits.
        ropeMode = mode;
        ropeModeLive.setValue(mode);
    }

    public LiveData<Movement.MovementVolumeResponse> getRopeVolume() {
        return ropeVolume;
    }

    public void setRopeVolume(Movement.MovementVolumeResponse response) {
        ropeVolume.setValue(response);
    }

    public LiveData<LocationHolder> getLocation() {
        return location;
    }

    public void setLocation(LocationHolder holder) {
        // Posted, so a location callback on another thread can set it; the value reaches observers
        // on the main thread later.
        location.postValue(holder);
    }

    public LiveData<Integer> getSpeed() {
        return speed;
    }

    public void setSpeed(int value) {
        speed.postValue(value);
    }

    public LiveData<String> getStatusText() {
        return statusText;
    }

    public void setStatusText(String text) {
        statusText.postValue(text);
    }

    public LiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int sportIndex) {
        currentPage.setValue(sportIndex);
    }

    public LiveData<Integer> getCalorie() {
        return calorie;
    }

    public void setCalorie(int position) {
        // setValue dispatches even an equal value, so passing the same position twice notifies
        // observers twice.
        calorie.setValue(position);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Ends the two registrations made in the constructor. The channel name must match the one
        // used there, or the observer stays attached.
        UserCacheManager.getInstance().removeUserInfoListener(this);
        LiveDataEventBus.getInstance().getTypedChannel("RunSportViewModelEventChannel", LiveDataEventData.class).removeObserver(this);
    }
}
