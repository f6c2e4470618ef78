/*
 * Runs one running session as a process-wide singleton. Location, step and heart-rate callbacks go
 * to a single-thread executor, which filters GPS fixes, adds up distance, works out pace and step
 * frequency, and writes database rows tagged with the session's flowId. Results come back to the
 * main looper through Handlers, which update the attached IDataViewer, broadcast one value at a
 * time on the lock-screen action, send a summary to the BLE device every second and tick the sport
 * timer. startSport, pauseSport, resumeSport and stopSport move sport_state between idle, pause
 * and sport, record pause segments in startup milliseconds and notify the intercepters.
 * readySportService must run first because it creates the Handlers and the coordinate converter.
 * After the first minute a restore snapshot is written every 30 seconds, and restoreAndResumeSport
 * reads it back to continue a session or to close it.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.zalvelio.www.ble.connect.data.SportInfoData;
import cn.zalvelio.www.ble.entity.HeartRateData;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.ezonrunning.app.EzonRunningApplication;
import cn.zalvelio.www.ezonrunning.devices.BLEManagerProxy;
import cn.zalvelio.www.ezonrunning.manager.daemon.PlayerMusicService;
import cn.zalvelio.www.ezonrunning.manager.daemon.ServiceEnder;
import cn.zalvelio.www.ezonrunning.manager.dataview.IDataViewer;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.ezonrunning.manager.entity.DistanceData;
import cn.zalvelio.www.ezonrunning.manager.entity.PaceDistanceData;
import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.ezonrunning.manager.sport.intercept.AutoPauseIntercepter;
import cn.zalvelio.www.ezonrunning.manager.sport.intercept.IControlIntercepter;
import cn.zalvelio.www.ezonrunning.manager.sport.intercept.SportActionSenderIntercepter;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SPUtils;
import cn.zalvelio.www.gpslib.entity.LocationHolder;
import cn.zalvelio.www.gpslib.geo.AmapCoordinateConverter;
import cn.zalvelio.www.http.UserCacheManager;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cyrorio.lib.base.common.EventClickManager;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TimeUtils;
import com.cyrorio.lib.base.widget.TitleToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens to GPS, step and heart-rate sources at once. State is shared between the main-looper
 * Handlers and the executor thread, so the location snapshots and the running distance are
 * volatile and the sample lists are synchronized. Get the instance with getInstance.
 */
public class ControlCenter implements GPSManager.OnLocationListener, StepManager.StepListener,
        BLEManagerProxy.OnHeartRateMetaListener {

    /**
     * Action of the shared sportIntent. clearSportIntent runs before every send, so each broadcast
     * carries only the one KEY_EXTRA_* value that changed.
     */
    public static final String ACTION_LOCKSCREEN_SPORT_DATA = "cn.zalvelio.www.ezonrunning.LockScreen.SportInfoData";

    /**
     * Used both for the single-value broadcasts and by getDataIntent, which puts all four keys
     * into one Intent.
     */
    public static final String KEY_EXTRA_TIME = "KEY_EXTRA_TIME";
    public static final String KEY_EXTRA_DISTANCE = "KEY_EXTRA_DISTANCE";
    public static final String KEY_EXTRA_PACE = "KEY_EXTRA_PACE";
    public static final String KEY_EXTRA_SPORT_STATUS = "KEY_EXTRA_SPORT_STATUS";

    /**
     * msg.what codes for mDistanceHandler, from 0 to 4. Each one selects a branch in its
     * handleMessage on the main thread.
     */
    private static final int DISTANCE_HANDLE_WHAT_SHOW_HOLDER = 0;
    private static final int DISTANCE_HANDLE_WHAT_VIEW_PACE_DISTANCE = 1;
    private static final int DISTANCE_HANDLE_WHAT_VIEW_AVG_STEP = 2;
    private static final int DISTANCE_HANDLE_WHAT_SHOW_LAST_HOLDER = 3;
    private static final int DISTANCE_HANDLE_WHAT_SHOW_ALL_LATLNG = 4;

    /**
     * Allowed moves: startSport goes from IDLE to SPORT, pauseSport from SPORT to PAUSE,
     * resumeSport from PAUSE to SPORT, and stopSport from any state to IDLE. restoreAndResumeSport
     * first loads the saved state and then forces SPORT.
     */
    private static final int SPORT_STATE_IDLE = 0;
    private static final int SPORT_STATE_PAUSE = 1;
    private static final int SPORT_STATE_SPORT = 2;
    private int sport_state = SPORT_STATE_IDLE;

    private static ControlCenter mInstance;

    public static final int SPORT_TYPE_OUTDOOR = 0;
    public static final int SPORT_TYPE_INDOOR = 1;

    /**
     * Window for pace and step frequency. distanceList is cut back once it passes 63 entries and
     * stepRecordList once it passes 65, always by dropping the oldest entry.
     */
    private final int SAMPLE_DATA_MAX_SIZE = 60;
    /**
     * With fewer than 10 distance samples, calPace sends a pace of 0 and only the distance is
     * real.
     */
    private final int SAMPLE_DATA_MIN_SIZE = 10;
    /**
     * One 0.3 m threshold does three jobs: it decides whether a fix is written to the database,
     * whether it is drawn on the map, and whether a reloaded route point is kept.
     */
    private final float VALID_LOCATION_MOVE_DISTANCE = 0.3f; // 最小移动距离变化
    /**
     * 120 km/h is 33.333 m/s, the factor calDistanceFromLocationHolder multiplies elapsed seconds
     * by to get the largest distance it accepts.
     */
    private final float VALID_LOCATION_MOVE_MAX_SPEED = 120f; // 最大速度(km/h)

    /**
     * Every Handler here is created on the main looper in initHandler. All of them are null until
     * readySportService has run.
     */
    private Handler mEZLogHandler; // 用于显示log日志信息
    private Handler deviceActionHandler;
    private Handler mDistanceHandler;
    private Handler mStepRecordHandler;
    private Handler otherHandler;
    private Handler timeHandler;
    private Handler dataHandler;
    /**
     * One worker thread, so sport, pause, step, heart-rate, save and route-reload tasks run in the
     * order they were submitted and never overlap. That keeps database writes and snapshot updates
     * in sequence.
     */
    private ExecutorService executor;
    /**
     * Created in readySportService. covertLatLng needs it before any location arrives.
     */
    private CoordinateConverter converter;

    private IDataViewer dataViewer;
    /**
     * Decides which intercepters attachIntercepter adds and which analytics event is reported. It
     * is saved with the session as 0 or 1.
     */
    private int sportType = SPORT_TYPE_OUTDOOR;

    /**
     * Wall-clock values from TimeUtils.getPhoneTime. They feed flowId, the saved date strings and
     * the actual duration.
     */
    private long startSportTime; // 运动启动时间戳
    private long endSportTime; // 运动结束时间戳

    /**
     * Values from TimeUtils.getStartupTime. They bound pause segments and the database range
     * calls, and restore compares against them to tell whether the device clock went backwards.
     */
    private long startSportStartupTime; // 运动启动时间戳
    private long endSportStartupTime; // 运动结束时间戳

    /**
     * Built in startSport as wall time + "_" + startup time. For example 1000 and 250 give
     * "1000_250". Every location, step, heart-rate, pause and summary row of the session carries
     * it.
     */
    private String flowId;

    /**
     * Metres, added to only in calPace on the executor. It is volatile so the main-thread timer
     * and the BLE sender read the latest sum. Restore loads it back.
     */
    private volatile float sportLineDistance; // 基于当前所有线段累加计算结果
    /**
     * Written only on the main thread when a pace message is handled, so it lags behind
     * sportLineDistance. It stays null until the first pace message and is read for the Intent
     * extras, the BLE summary and each saved location.
     */
    private PaceDistanceData lastPaceDistanceData; // 最新配速距离数据承载对象

    /**
     * Reference point for sport distance. reset clears it and so does every pause fix, so the
     * first fix after a resume becomes the new base and no distance is counted across a pause.
     */
    private volatile LocationHolder lastSportLocationHolderSnap; // 最后一个运动基准点
    /**
     * Copy of the sport base. HandlePauseRunnable measures pause movement against it and then
     * moves it forward.
     */
    private volatile LocationHolder lastPauseLocationHolderSnap; // 暂停时测试参考点
    /**
     * Copy of the most recent fix passed to saveNewLocationHolder, whatever its accuracy. The main
     * thread reads its bearing and position.
     */
    private volatile LocationHolder lastBearingLocationHolderSnap; // 最后一个方位参考点
    /**
     * Last fix actually written to the database. New fixes are written only when they lie at least
     * 0.3 m from it.
     */
    private volatile LocationHolder lastValidMoveLocationHolderSnap; // 最后一个已保存的有效位移点

    /**
     * Each entry is one accepted sport segment: metres and the milliseconds between its two fixes.
     * reset clears the list.
     */
    private List<DistanceData> distanceList = Collections.synchronizedList(new ArrayList<DistanceData>());// 运动距离样本列表(最后一个是最新的)
    /**
     * Copies of the step snapshot, one per step event while sporting. startSport clears it; reset
     * does not.
     */
    private List<StepTimeData> stepRecordList = Collections.synchronizedList(new ArrayList<StepTimeData>()); // 步数记录表
    /**
     * Changed in place by onStepChanged and restore. Pass copy() to other threads, because this
     * object keeps changing.
     */
    private StepTimeData lastStepTimeDataSnap = new StepTimeData(); // 最新的stepTimeData数据

    /**
     * When false, low-accuracy fixes are still written to the database, but they never change
     * distance, pace or the base points.
     */
    private boolean onlySaveValidAccuracy = false; // 是否只保存准确的gps信号数据

    /**
     * A synchronizedList guards single calls only. The add-then-check-then-remove sequence needs
     * these locks to stay in one piece.
     */
    private static final Object removeOuterDistanceampleDataSyncObj = new Object();
    private static final Object removeOuterStepSampleDataSyncObj = new Object();

    /**
     * Lets only the first accurate fix recenter the viewer. reset clears it so the next session
     * recenters again.
     */
    private boolean isViewCurrlocation; // 是否已经查看过了实时定位，初次定位
    /**
     * Keeps bindService and unbindService from repeating their work when called twice in a row.
     */
    private boolean isBind;

    /**
     * A reading taken while paused is flagged as a pause reading. The single shared runnable is
     * filled in and then queued on the executor.
     */
    @Override
    public void onHeartRate(HeartRateData heartRateData) {
        heartRateRunnable.bindData(heartRateData, !isSporting());
        executor.submit(heartRateRunnable);
    }

    /**
     * Explicit Intent to PlayerMusicService. startSport and restore start it; both stop paths stop
     * it.
     */
    private void startMusicService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext(), PlayerMusicService.class));
        getContext().startService(intent);
    }

    public void stopMusicService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getContext(), PlayerMusicService.class));
        getContext().stopService(intent);
    }

    /**
     * The same value 0 is what removePostMessage removes, and removing it ends the device update
     * loop.
     */
    private final int MSG_DEVICE_SEND_SPORT_INFO = 0;

    /**
     * One entity is reused for every step row. Each save overwrites it with the new time and
     * count.
     */
    private SportStepEntity sportStepEntity = new SportStepEntity();

    /**
     * Runs on whichever thread delivered the step callback. onStepChanged always passes a count of
     * 1, so each step becomes one row, flagged as a pause step when not in the SPORT state.
     */
    private void addSportStepEntity(long time, int step) {
        sportStepEntity.setIsPauseLocation(isSporting() ? 0 : 1);
        sportStepEntity.setTime(time);
        sportStepEntity.setSteps(step);
        sportStepEntity.setFlowId(flowId);
        DBDaoFactory.getSportStepEntityDao().saveOne(sportStepEntity);
    }

    /**
     * True only in the SPORT state. Pause and idle both give false.
     */
    public synchronized boolean isSporting() {
        return sport_state == SPORT_STATE_SPORT;
    }

    /**
     * Lets executor code log: the text goes to the main thread, and mEZLogHandler hands it to
     * dataViewer there.
     */
    private void viewEZLogUseHandler(String log) {
        mEZLogHandler.sendMessage(mEZLogHandler.obtainMessage(0, log));
    }

    public Context getContext() {
        return EzonRunningApplication.getInstance();
    }

    /**
     * Call this before startSport or restoreAndResumeSport. It creates every Handler and the
     * converter; without it the first timer or location callback would meet null fields.
     */
    public void readySportService() {
        initHandler();
        converter = new CoordinateConverter(getContext());
        GPSManager.getInstance().startService();
        StepManager.getInstance().startService();
    }

    @Override
    public void onCurrLocation(LocationHolder newLocationHolder) {
        covertLatLng(newLocationHolder); // 转换坐标系
        viewCurrLocation(newLocationHolder); // 定位当前位置
    }

    /**
     * Changes the holder in place from GPS to the map's coordinate system. Fixes whose
     * location_type is 2 are left as they are. If the conversion throws, the original coordinates
     * stay and the fix is still used.
     */
    private void covertLatLng(LocationHolder newLocationHolder) {
        final LatLng latLng = newLocationHolder.getLatLng();
        if (newLocationHolder.getLocation_type() != 2) {// 类型为2时不转换
            try {
                DPoint dpoint = converter.from(CoordinateConverter.CoordType.GPS)
                        .coord(new DPoint(latLng.latitude, latLng.longitude)).convert();
                newLocationHolder.setLatLng(new LatLng(dpoint.getLatitude(), dpoint.getLongitude()));
                viewEZLog("CoordinateConverter convert locationHolder:" + newLocationHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The viewer may be null at any time. Every view* method checks for null before calling it.
     */
    public void loadView(IDataViewer dataViewer) {
        this.dataViewer = dataViewer;
    }

    private void viewEZLog(String log) {
        if (dataViewer != null) {
            dataViewer.viewLog(log);
        }
    }

    /**
     * Broadcasts kilometres but gives the viewer metres. For example, 1234.5 m is broadcast as
     * NumberUtils.formatKeepTwoNumber(1.2345).
     */
    private void viewDistance(float distance, float acclLineDistance) {
        sendSportData(KEY_EXTRA_DISTANCE, NumberUtils.formatKeepTwoNumber(acclLineDistance / 1000));
        if (dataViewer != null) {
            dataViewer.viewDistance(distance, acclLineDistance);
        }
    }

    public float getDistance() {
        return sportLineDistance;
    }

    public int getTime() {
        return sportTimeSec;
    }

    /**
     * Puts all four values into one Intent for callers that start mid-session. Distance and pace
     * come from lastPaceDistanceData, so before the first pace message both are formatted from 0.
     * Time is formatted from sportTimeSec.
     */
    public Intent getDataIntent() {
        Intent intent = new Intent();
        intent.putExtra(KEY_EXTRA_TIME, PaceUtils.formatTime(sportTimeSec));
        if (lastPaceDistanceData != null) {
            intent.putExtra(KEY_EXTRA_PACE, lastPaceDistanceData.getPaceFormatString());
            intent.putExtra(KEY_EXTRA_DISTANCE, NumberUtils.formatKeepTwoNumber(lastPaceDistanceData.getLineDistance() / 1000));
        } else {
            intent.putExtra(KEY_EXTRA_PACE, PaceUtils.formatPaceString(0f, true, true));
            intent.putExtra(KEY_EXTRA_DISTANCE, NumberUtils.formatKeepTwoNumber(0f));
        }
        intent.putExtra(KEY_EXTRA_SPORT_STATUS, isSporting());

        return intent;
    }

    private void viewPace(String pace, float paceOrigin) {
        sendSportData(KEY_EXTRA_PACE, pace);
        if (dataViewer != null) {
            dataViewer.viewPace(pace, paceOrigin);
        }
    }

    private void viewAvgStep(int avgStep) {
        if (dataViewer != null) {
            dataViewer.viewAvgStep(avgStep);
        }
    }

    /**
     * Also called each time a sport fix is processed, through
     * DISTANCE_HANDLE_WHAT_SHOW_LAST_HOLDER, but the flag lets only the first accurate fix through
     * until reset.
     */
    private void viewCurrLocation(final LocationHolder newLocationHolder) {
        if (dataViewer != null && newLocationHolder.isValidAccuracy() && !isViewCurrlocation) {
            isViewCurrlocation = true;
            viewEZLog("viewCurrLocation :" + newLocationHolder);
            dataViewer.viewCurrLocation(newLocationHolder);
        }
    }

    private void viewAllLocation(List<LatLng> allLocationList) {
        if (dataViewer != null) {
            dataViewer.viewAllLocation(allLocationList);
        }
    }

    public void viewBearing(float bearing) {
        if (dataViewer != null) {
            dataViewer.viewBearing(bearing);
        }
    }

    private void viewLastLocation(LocationHolder lastLocationHolder) {
        if (dataViewer != null) {
            dataViewer.viewLastLocation(lastLocationHolder);
        }
    }

    private void viewStep(StepTimeData stepTimeData) {
        if (dataViewer != null) {
            dataViewer.viewStep(stepTimeData);
        }
    }

    /**
     * Broadcasts the formatted time and passes the raw seconds to the viewer once per timer tick.
     */
    private void viewTime(int timeSec) {
        sendSportData(KEY_EXTRA_TIME, PaceUtils.formatTime(timeSec));
        if (dataViewer != null) {
            dataViewer.viewTime(timeSec);
        }
    }

    /**
     * sportIntent is one shared object. Removing all four extras keeps an old value from riding
     * along in the next broadcast.
     */
    private void clearSportIntent() {
        sportIntent.removeExtra(KEY_EXTRA_DISTANCE);
        sportIntent.removeExtra(KEY_EXTRA_PACE);
        sportIntent.removeExtra(KEY_EXTRA_SPORT_STATUS);
        sportIntent.removeExtra(KEY_EXTRA_TIME);
    }

    /**
     * Clears the Intent, sets the one key and broadcasts with the application context. The boolean
     * overload works the same way for the sport status.
     */
    private void sendSportData(String key, String value) {
        clearSportIntent();

        sportIntent.putExtra(key, value);
        getContext().sendBroadcast(sportIntent);
    }

    private void sendSportData(String key, boolean value) {
        clearSportIntent();

        sportIntent.putExtra(key, value);
        getContext().sendBroadcast(sportIntent);
    }

    /**
     * 销毁控制器内部数据
     */
    public void destory() {
        reset();
        interceptManager.destory();
        
        if (dataViewer != null) {
            dataViewer.clear();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }

        mInstance = null;
    }

    @Override
    public void onSportLocation(LocationHolder newLocationHolder) {
        if(sport_state == SPORT_STATE_IDLE)
        	return;
    	viewEZLog("onSportLocation");
        newLocationHolder.setPauseLocation(false);
        covertLatLng(newLocationHolder); // 转换坐标系
        sportRunnable.bindData(newLocationHolder);
        executor.submit(sportRunnable);
    }

    /**
     * Only shows the fix. Storing it is done in saveNewLocationHolder.
     */
    private void addAndViewLocationHolder(LocationHolder newLocationHolder) {
        if (dataViewer != null) {
            dataViewer.viewNewLocation(newLocationHolder);
        }
    }

    @Override
    public void onPauseLocation(LocationHolder newLocationHolder) {
    	if(sport_state == SPORT_STATE_IDLE)
        	return;
    	viewEZLog("onPauseLocation");
        newLocationHolder.setPauseLocation(true);
        covertLatLng(newLocationHolder); // 转换坐标系
        pauseRunnable.bindData(newLocationHolder);
        executor.submit(pauseRunnable);
    }

    @Override
    public void onStepChanged(StepTimeData stepTimeData) {
        lastStepTimeDataSnap.copyFrom(stepTimeData);
        addSportStepEntity(stepTimeData.getTime(), 1);
        viewStep(stepTimeData);
        mStepRecordHandler.sendEmptyMessage(0);
    }

    /**
     * 绑定运动服务
     */
    public void bindService() {
        if (!isBind) {
            isBind = true;
            GPSManager.getInstance().bindService();
            StepManager.getInstance().startService();
        }
    }

    /**
     * 解绑运动服务
     */
    public void unbindService() {
        // GPSManager stays bound here. isBind is cleared so a later bindService call binds again.
        if (isBind) {
            isBind = false;
            StepManager.getInstance().unbindStepService();
        }
    }

    /**
     * Stops only the GPS service. The step service is handled through StepManager elsewhere.
     */
    public void stopService() {
        GPSManager.getInstance().stopService();
    }

    /**
     * Clears the per-session timers, the pending device messages, the pace samples, the step
     * snapshot, the distance and both base points, then resets each intercepter. stepRecordList
     * and the pause list are cleared by startSport, not here.
     */
    private void reset() {
        isViewCurrlocation = false;
        removePendingTimeCounterHandler();
        removePostMessage();
        
        distanceList.clear();
        
        lastStepTimeDataSnap.reset();
        sportLineDistance = 0f;
        lastSportLocationHolderSnap = null;
        lastPauseLocationHolderSnap = null;

        interceptManager.reset();
    }

    private void saveData() {
        // Date parts come from the wall-clock start. Calendar.MONTH counts from 0, hence the +1
        // when storing the month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startSportTime);

        // If sportTimeSec or sportLineDistance is 0, the average pace is stored as 0. For
        // example, 5000 m in 1500 s gives 3600 / (5 / 0.41667) = 300 s/km.
        int avgPace = (sportLineDistance > 0 && sportTimeSec > 0)
                ? (int) (3600 / (sportLineDistance / 1000 / (sportTimeSec / 3600f))) : 0; // 平均配速计算

        // 运动主表，记录所有运动数据
        SportMovementEntity sportMovementEntity = new SportMovementEntity();
        sportMovementEntity.setFlowId(flowId);
        sportMovementEntity.setStartTimestamp(startSportTime);
        sportMovementEntity.setStartTime(simpleDateFormat.format(new Date(startSportTime)));
        sportMovementEntity.setEndTime(simpleDateFormat.format(new Date(endSportTime)));
        sportMovementEntity.setYear(calendar.get(Calendar.YEAR));
        sportMovementEntity.setMonth(calendar.get(Calendar.MONTH) + 1);
        sportMovementEntity.setDay(calendar.get(Calendar.DAY_OF_MONTH));

        // Duration counts only seconds spent in SPORT. Actual duration is the whole wall-clock
        // span including pauses. For example, 1500 s of running plus a 300 s pause saves 1500 and
        // 1800.
        sportMovementEntity.setDuration(sportTimeSec);
        sportMovementEntity.setActualDuration((int) ((endSportTime - startSportTime) / 1000));
        sportMovementEntity.setTotalMetres((int) sportLineDistance);
        sportMovementEntity.setAvgPace(avgPace);
        sportMovementEntity.setMetaId(0L);
        sportMovementEntity.setUpateTime(0L);
        sportMovementEntity.setUserId(UserCacheManager.getInstance().getUserId());
        sportMovementEntity.setIsDeleted(0);
        sportMovementEntity.setIsLocalDeleted(0);
        sportMovementEntity.setIsSynced(0);
        sportMovementEntity.setSportType(getSportTypeValue());

        // 记录开始时间戳等其他信息，算全局数据
        SportDataEntity sportDataEntity = new SportDataEntity();
        sportDataEntity.setFlowId(flowId);
        sportDataEntity.setSportTimeSec(sportTimeSec);
        sportDataEntity.setStartSportTime(startSportTime);
        sportDataEntity.setTimeZone(TimeUtils.getTimeZoneMin());
        sportDataEntity.setStartSportStartupTime(startSportStartupTime);
        sportDataEntity.setEndSportStartupTime(endSportStartupTime);
        sportDataEntity.setEndSportTime(endSportTime);
        sportDataEntity.setSportLineDistance(sportLineDistance);
        sportDataEntity.setSportType(getSportTypeValue());

        // 运动数据重新整理
        DBDaoFactory.getLocationEntityDao()
                .deleteByTimeRange(flowId, startSportStartupTime, endSportStartupTime);

        DBDaoFactory.getHeartRateEntityDao()
                .deleteHeartRatesBetween(flowId, startSportStartupTime, endSportStartupTime);

        DBDaoFactory.getSportStepEntityDao()
                .deleteRange(flowId, startSportStartupTime, endSportStartupTime);

        // Gives every pause segment the session's flowId before the list is saved. Segments
        // reloaded on restore are set again here.
        for (int i = 0; i < sportPauseTimeEntityList.size(); i++) {
            SportPauseTimeEntity sportPauseTimeEntity = sportPauseTimeEntityList.get(i);
            sportPauseTimeEntity.setFlowId(flowId);
        }

        // The summary row, the global data row and the pause segments are saved in that order.
        // Only then is the save callback posted to the main thread.
        DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
        DBDaoFactory.getSportDataEntityDao().save(sportDataEntity);
        DBDaoFactory.getSportPauseTimeEntityDao().save(sportPauseTimeEntityList);
        callbackDataSave(sportMovementEntity); // 保存回调
    }

    // 运动可恢复临时数据
    private DataRestoreEntity dataRestoreEntity = new DataRestoreEntity();

    /**
     * Runs on the main thread every 30 s once a minute has passed. lastPause and the end times are
     * set to now no matter the real state. If the process dies, a later restore therefore counts
     * the time after the last snapshot as a pause. For example, a snapshot at startup time 90000
     * followed by a restore at 150000 adds a pause segment from 90000 to 150000.
     */
    private void createTempData() {
        dataRestoreEntity.setFlowId(flowId);
        dataRestoreEntity.setSport_state(sport_state);
        dataRestoreEntity.setSportTimeSec(sportTimeSec);
        dataRestoreEntity.setStartSportTime(startSportTime);
        dataRestoreEntity.setStartSportStartupTime(startSportStartupTime);
        dataRestoreEntity.setSportLineDistance(sportLineDistance);
        dataRestoreEntity.setSportType(sportType);
        // A copy, so later step updates do not change the snapshot while it is being saved.
        dataRestoreEntity.setStepTimeData(lastStepTimeDataSnap.copy());
        dataRestoreEntity.setLastPause(TimeUtils.getStartupTime()); // 上一个暂停时间戳为当前时间
        dataRestoreEntity.setEndSportTime(TimeUtils.getPhoneTime());
        dataRestoreEntity.setEndSportStartupTime(TimeUtils.getStartupTime());

        List<SportPauseTimeEntity> saveSportPauseTimeEntityList = new ArrayList<SportPauseTimeEntity>();
        for (int i = 0; i < sportPauseTimeEntityList.size(); i++) {
            SportPauseTimeEntity sportPauseTimeEntity = sportPauseTimeEntityList.get(i);
            sportPauseTimeEntity.setFlowId(flowId);
            saveSportPauseTimeEntityList.add(sportPauseTimeEntity);
        }

        ResumeSportChecker.getInstance().saveTempSport(getContext(), dataRestoreEntity, saveSportPauseTimeEntityList);
    }

    /**
     * Maps indoor to 1 and every other type to 0 for the saved rows.
     */
    private int getSportTypeValue() {
        return sportType == SPORT_TYPE_INDOOR ? 1 : 0;
    }

    /**
     * Inclusive on both ends, in startup milliseconds.
     */
    private boolean isValidPoint(long time) {
        return time >= startSportStartupTime && time <= endSportStartupTime;
    }

    /**
     * True while paused as well as while sporting; false only when idle.
     */
    public boolean isStartedSport() {
        return sport_state != SPORT_STATE_IDLE;
    }

    /**
     * When a session already exists, this only resumes it. A new session takes its timestamps
     * before reset, registers listeners before GPS and step counting start, and sets SPORT before
     * the timer is scheduled, so the first tick, 1000 ms later, counts.
     */
    public void startSport() {
        if (sport_state == SPORT_STATE_IDLE) {
            isResume = false;
            startMusicService();
            SPUtils.saveSportStatus(true);

            startSportTime = TimeUtils.getPhoneTime();
            startSportStartupTime = TimeUtils.getStartupTime();
            flowId = startSportTime + "_" + startSportStartupTime;

            reset();
            sportTimeSec = 0;
            lastPause = 0;
            lastPaceDistanceData = null;
            stepRecordList.clear();
            sportPauseTimeEntityList.clear();

            BLEManagerProxy.getInstance().addOnHeartRateMetaListener(this);
            GPSManager.getInstance().addOnCurrLocationListener(this);
            StepManager.getInstance().setListener(this);

            GPSManager.getInstance().startSport();
            StepManager.getInstance().resetAndStart();

            sport_state = SPORT_STATE_SPORT;

            interceptManager.startSport();

            deviceActionHandler.sendEmptyMessage(MSG_DEVICE_SEND_SPORT_INFO);
            pendingTimeCounterHandler();

            sendSportData(KEY_EXTRA_SPORT_STATUS, isSporting());
        } else {
            resumeSport();
        }
    }

    /**
     * Executor task that appends one step snapshot to the history and recomputes steps per minute.
     * The shared instance is reused and filled in by bindData before each submit.
     */
    private class HandleStepRunnable implements Runnable {

        private StepTimeData stepTimeData;

        private void bindData(StepTimeData stepTimeData) {
            this.stepTimeData = stepTimeData;
        }

        @Override
        public void run() {

            // Appends under the lock and drops the oldest entry when the size reaches 66, keeping
            // at most 65 entries.
            synchronized (removeOuterStepSampleDataSyncObj) {
                stepRecordList.add(stepTimeData);
                if (stepRecordList.size() > SAMPLE_DATA_MAX_SIZE + 5) { // 修复异常多余数据
                    stepRecordList.remove(0); // 移除最旧的数据
                }
            }

            calStepFreq();
            stepTimeData = null;
        }

        /**
         * Uses the newest record and the one sampleSize - 1 places before it. For example, 60
         * records with sportStep 100 at 0 ms and 190 at 45000 ms give 90 steps in 45 s, and 90 *
         * 60 / 45 = 120 steps per minute.
         */
        private void calStepFreq() {
            int stepRecordListSize = stepRecordList.size();
            int sampleSize = Math.min(stepRecordListSize, SAMPLE_DATA_MAX_SIZE);

            // 抽样起始点
            if (sampleSize == 1) {
                return; // 抽样样本必须大于1，用于计算步频计算
            }

            viewEZLogUseHandler("sampleSize :" + sampleSize + ", stepRecordListSize:" + stepRecordListSize);
            StepTimeData sampleLastStepTimeData = stepRecordList.get(stepRecordListSize - 1);
            StepTimeData sampleFirstStepTimeData = stepRecordList.get(stepRecordListSize - sampleSize);

            long time = sampleLastStepTimeData.getTime() - sampleFirstStepTimeData.getTime();
            int step = sampleLastStepTimeData.getSportStep() - sampleFirstStepTimeData.getSportStep();
            int aveStep = (int) (step * 60 / (time / 1000f));

            viewEZLogUseHandler("aveStep :" + aveStep + " ,time : " + time + ",step :" + step);

            // Sent to the main thread, where msg.arg1 goes to viewAvgStep.
            mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_VIEW_AVG_STEP, aveStep, aveStep).sendToTarget();
        }
    }

    /**
     * Changed only on the main thread by timeHandler, and only while in the SPORT state. Restore
     * loads it from the snapshot.
     */
    private int sportTimeSec; // 运动计时

    /**
     * Both handlers run on the main looper, so viewer calls and lastPaceDistanceData updates
     * happen there.
     */
    private void initOutDoorHandler() {
        // 在主线程显示运动数据
        mDistanceHandler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {

                if (msg.what == DISTANCE_HANDLE_WHAT_SHOW_HOLDER) { // 显示新定位点
                    LocationHolder newLocationHolder = (LocationHolder) msg.obj;
                    addAndViewLocationHolder(newLocationHolder);
                } else if (msg.what == DISTANCE_HANDLE_WHAT_VIEW_PACE_DISTANCE) {
                    // Keeps the newest pace object for getDataIntent, the BLE summary and saved
                    // locations, then shows the line distance and pace.
                    PaceDistanceData paceDistanceData = (PaceDistanceData) msg.obj;
                    lastPaceDistanceData = paceDistanceData;
                    viewDistance(paceDistanceData.getLineDistance(), paceDistanceData.getLineDistance());
                    viewPace(paceDistanceData.getPaceFormatString(), paceDistanceData.getPace());
                } else if (msg.what == DISTANCE_HANDLE_WHAT_VIEW_AVG_STEP) {
                    viewAvgStep(msg.arg1);
                } else if (msg.what == DISTANCE_HANDLE_WHAT_SHOW_LAST_HOLDER) {
                    LocationHolder newLocationHolder = (LocationHolder) msg.obj;
                    viewCurrLocation(newLocationHolder);
                } else if (msg.what == DISTANCE_HANDLE_WHAT_SHOW_ALL_LATLNG) {
                    // Shows the bearing of the most recent fix, or 0 when there has been none, and
                    // moves the viewer's last-location marker.
                    viewBearing(lastBearingLocationHolderSnap != null ? lastBearingLocationHolderSnap.getBearing()
                            : 0f);
                    viewLastLocation(lastBearingLocationHolderSnap);
                }
            }
        };

        // Works on a copy of the snapshot, so the executor gets a stable value. A time of 0 is
        // replaced by the current startup time. Nothing is queued unless the session is sporting.
        mStepRecordHandler = new Handler(getContext().getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                StepTimeData stepTimeData = lastStepTimeDataSnap.copy();

                if (stepTimeData.getTime() == 0) { // 步时间为0时取当前开机时间
                    stepTimeData.setTime(TimeUtils.getStartupTime());
                }
                if (isSporting()) {
                    stepRunnable.bindData(stepTimeData);
                    executor.submit(stepRunnable);
                }
            }
        };
    }

    private void initHandler() {

        otherHandler = new Handler(getContext().getMainLooper());

        // Sends the summary whenever BLE is connected and always schedules itself again 1000 ms
        // later. The loop only ends when removePostMessage removes message 0.
        deviceActionHandler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DEVICE_SEND_SPORT_INFO) {
                    if (BLEManagerProxy.getInstance().isConnect()) {
                        BLEManagerProxy.getInstance().sendSportInfoData(createSportInfoData(), null);
                    }

                    sendEmptyMessageDelayed(MSG_DEVICE_SEND_SPORT_INFO, 1000);
                }
            }

        };

        mEZLogHandler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                viewEZLog(msg.obj.toString());
            }
        };

        // Always schedules the next tick, even while paused, but counts only while sporting. For
        // example, at 60 s it asks for a snapshot and, on a fresh session, the one-minute event;
        // after that, snapshots follow at 90 s, 120 s and so on.
        timeHandler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (isSporting()) {
                    sportTimeSec++;
                    viewTime(sportTimeSec);

                    if (sportTimeSec >= 60 && sportTimeSec % 30 == 0) { // 满1分钟后每30秒保存一次临时数据
                        dataHandler.sendEmptyMessage(MSG_CREATE_TEMP_DATA);
                    }

                    // isResume is true for restored sessions, so the one-minute event is not
                    // reported a second time.
                    if (sportTimeSec == 60 && !isResume) {
                        dataHandler.sendEmptyMessage(MSG_MORETHAN_ONE_MINS);
                    }
                }

                pendingTimeCounterHandler();
            }
        };

        // Posts snapshot writes and analytics on the main thread, separate from the timer's own
        // messages.
        dataHandler = new Handler(getContext().getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_CREATE_TEMP_DATA) {
                    createTempData();
                } else if (msg.what == MSG_MORETHAN_ONE_MINS) {
                    eventMorethanOneMins();
                }
            }
        };

        initOutDoorHandler();
    }

    private static final int MSG_CREATE_TEMP_DATA = 0;
    private static final int MSG_MORETHAN_ONE_MINS = 1;

    /**
     * Used when restore finds the startup clock below its saved end value. The session ends with
     * the snapshot's end times instead of now, so the saved record stops at the last snapshot.
     * Unlike stopSport, it always saves and reports the end event.
     */
    private void stopSportCanotResume(final long elapsedRealtime, final long timeStamp) {
        eventEnd();
        sport_state = SPORT_STATE_IDLE;

        if (lastPause != 0) {
            sportPauseTimeEntityList.add(new SportPauseTimeEntity(lastPause, elapsedRealtime));
        }

        interceptManager.stopSport();

        removePendingTimeCounterHandler();
        removePostMessage();

        mStepRecordHandler.removeMessages(0);

        BLEManagerProxy.getInstance().removeOnHeartRateMetaListener(this);
        GPSManager.getInstance().removeOnLocationListener(this);
        StepManager.getInstance().setListener(null);

        GPSManager.getInstance().stopSport();
        StepManager.getInstance().stopCounting();

        endSportTime = timeStamp;
        endSportStartupTime = elapsedRealtime;

        ResumeSportChecker.getInstance().deleteTempData(getContext()); // 删除临时缓存数据
        executor.submit(new Runnable() {
            @Override
            public void run() {
                saveData();
                EZLog.d("ControlCenter", "保存已完成");
            }
        });

        stopMusicService();
    }

    public boolean isOutDoorSport() {
        return sportType == SPORT_TYPE_OUTDOOR;
    }

    /**
     * True when the session came from restoreAndResumeSport. startSport sets it back to false.
     */
    private boolean isResume;

    /**
     * With no snapshot this behaves like a fresh startSport. Otherwise it loads the saved
     * counters, redraws the stored route on the executor, reloads the pause segments, restarts GPS
     * and steps, and either resumes or, when the startup clock is now lower than the saved end
     * value, closes the session through stopSportCanotResume.
     */
    public void restoreAndResumeSport() {
        isResume = true;

        DataRestoreEntity dataRestoreEntity = ResumeSportChecker.getInstance().getTempDataRestoreEntity(getContext());
        if (dataRestoreEntity == null) {
            startSport();
        } else {
            flowId = dataRestoreEntity.getFlowId();
            // Only kept until SPORT is forced below. Pause handling uses lastPause, not this
            // value.
            sport_state = dataRestoreEntity.getSport_state();
            sportTimeSec = dataRestoreEntity.getSportTimeSec();
            startSportTime = dataRestoreEntity.getStartSportTime();
            startSportStartupTime = dataRestoreEntity.getStartSportStartupTime();
            sportLineDistance = dataRestoreEntity.getSportLineDistance();
            sportType = dataRestoreEntity.getSportType();

            lastStepTimeDataSnap.copyFrom(dataRestoreEntity.getStepTimeData());
            lastPause = dataRestoreEntity.getLastPause();

            // Each stored location is converted for the map and filtered by checkAddInList, then
            // the whole route goes to the viewer in one call. It runs on the executor because it
            // reads the database.
            executor.submit(new Runnable() { // 负责加载路线显示地图

                        @Override
                        public void run() {

                            // 只取这个flowId的数据
                            List<LocationEntity> locationEntityList = DBDaoFactory.getLocationEntityDao()
                                    .getLocations(flowId);

                            List<LatLng> locationList = new ArrayList<LatLng>();

                            for (int i = 0; i < locationEntityList.size(); i++) {
                                LocationEntity locationEntity = locationEntityList.get(i);
                                LocationHolder locationHolder = LocationHolder.createFromLocationEntity(locationEntity);

                                LatLng newLatLng = AmapCoordinateConverter.convert(locationHolder.getLatLng());

                                // 是否添加显示在地图上
                                checkAddInList(locationList, newLatLng);
                            }

                            viewAllLocation(locationList);

                            locationEntityList.clear();
                        }
                    });

            startMusicService();

            // 恢复累计距离信息
            lastPaceDistanceData = new PaceDistanceData(sportLineDistance, 0f);

            // 暂停段恢复
            sportPauseTimeEntityList.addAll(DBDaoFactory.getSportPauseTimeEntityDao()
                    .loadByFlowId(flowId));

            BLEManagerProxy.getInstance().addOnHeartRateMetaListener(this);
            GPSManager.getInstance().addOnCurrLocationListener(this);
            StepManager.getInstance().setListener(this);

            // 重新启动定位和计步
            GPSManager.getInstance().startSport();
            StepManager.getInstance().restoreStepData(lastStepTimeDataSnap);

            // 标识为运动中，不管是暂停或运动中，都恢复运动状态
            sport_state = SPORT_STATE_SPORT;

            // A restore snapshot always has lastPause set to its own time, so the gap from the
            // snapshot to now is saved as a pause segment and lastPause goes back to 0.
            if (lastPause != 0 && TimeUtils.getStartupTime() >= dataRestoreEntity.getEndSportStartupTime()) {
                sportPauseTimeEntityList.add(new SportPauseTimeEntity(lastPause, TimeUtils.getStartupTime()));
                lastPause = 0;
            }

            if (TimeUtils.getStartupTime() < dataRestoreEntity.getEndSportStartupTime()) { // 开机时间小于上次记录的开机时间，无法继续运动
                // Passes the saved end values so the closed session does not use the current
                // clock, which is lower than before.
                stopSportCanotResume(dataRestoreEntity.getEndSportStartupTime(), dataRestoreEntity.getEndSportTime());

                TitleToast.makeText(getContext(), "无法继续运动，数据已保存", Toast.LENGTH_SHORT).show();
                EventClickManager.eventAbnormalFaildCount();
            } else {
                SPUtils.saveSportStatus(true);
                // 运动前拦截消息
                interceptManager.startSport();

                // Starts the one-second device loop and the timer again, then pushes the restored
                // status, distance and time to listeners at once.
                deviceActionHandler.sendEmptyMessage(MSG_DEVICE_SEND_SPORT_INFO);
                pendingTimeCounterHandler();

                sendSportData(KEY_EXTRA_SPORT_STATUS, isSporting());
                viewDistance(sportLineDistance, sportLineDistance);
                viewTime(sportTimeSec);
                EventClickManager.eventAbnormalCountinueSuccessStartCount();
            }
        }
    }

    /**
     * The first point is always kept. Each later point is kept only when it lies at least 0.3 m
     * from the last kept point, not from the last point seen. For example, three points 0.2 m
     * apart keep the first and third, which are 0.4 m from each other.
     */
    private void checkAddInList(List<LatLng> locationList, LatLng newLatLng) {
        if (locationList.size() > 0) {
            LatLng lastLatLng = locationList.get(locationList.size() - 1);
            float disOffset = AMapUtils.calculateLineDistance(lastLatLng, newLatLng);

            if (disOffset >= VALID_LOCATION_MOVE_DISTANCE) { // 只有移动超过0.3米我们才记录了显示
                locationList.add(newLatLng);
            } else {
                EZLog.d("disOffset >>" + disOffset + ", 不加入.......size :" + locationList.size());
            }
        } else {
            locationList.add(newLatLng);
        }
    }

    /**
     * Does something only when not in the SPORT state. The closed pause segment runs from
     * lastPause to now in startup milliseconds. Counting and intercepters are restarted before the
     * status broadcast.
     */
    protected void resumeSport() {

        if (!isSporting()) {
            sport_state = SPORT_STATE_SPORT;

            // lastPause is 0 when there was no pause. It is reset after the segment is added
            // here, so a later stop does not append a second segment from the same lastPause.
            if (lastPause != 0) { // 存在暂停时才加入
                sportPauseTimeEntityList.add(new SportPauseTimeEntity(lastPause, TimeUtils.getStartupTime()));
                lastPause = 0;
            }

            GPSManager.getInstance().startSport();
            StepManager.getInstance().startCounting();

            interceptManager.resumeSport();

            sendSportData(KEY_EXTRA_SPORT_STATUS, isSporting());
        }
    }

    /**
     * One object is reused for every one-second device update. Each call overwrites all of its
     * fields.
     */
    private SportInfoData sportInfoData;

    /**
     * Averages come from the totals. For example, 3000 m in 900 s gives 3 / 0.25 = 12 km/h and an
     * average pace of 3600 / 12 = 300. The current pace is the latest sample pace cut to an int,
     * and the speed is 3600 divided by it, 0 when the pace is 0.
     */
    private SportInfoData createSportInfoData() {
        if (sportInfoData == null) {
            sportInfoData = new SportInfoData();
        }

        sportInfoData.setDistance((int) sportLineDistance);
        sportInfoData.setSportSecond(sportTimeSec);
        // With sportTimeSec at 0, this is NaN or Infinity. An average speed that is not positive,
        // including NaN, gives an average pace of 0, and an Infinity speed also gives 0.
        sportInfoData.setAvgSpeed(sportLineDistance / 1000f / (sportTimeSec / 3600f));
        sportInfoData.setAvgPace(sportInfoData.getAvgSpeed() > 0 ? (int) (3600 / sportInfoData.getAvgSpeed()) : 0);

        sportInfoData.setPace(lastPaceDistanceData == null ? 0 : (int) lastPaceDistanceData.getPace());
        sportInfoData.setSpeed(sportInfoData.getPace() == 0 ? 0 : 3600 / sportInfoData.getPace());

        return sportInfoData;
    }

    /**
     * Only acts in the SPORT state. lastPause records the pause start in startup milliseconds, and
     * resume or stop closes it into a segment.
     */
    public void pauseSport() {

        if (isSporting()) {
            sport_state = SPORT_STATE_PAUSE;

            lastPause = TimeUtils.getStartupTime();

            GPSManager.getInstance().pauseSport();
            StepManager.getInstance().pauseCounting();

            interceptManager.pauseSport();

            sendSportData(KEY_EXTRA_SPORT_STATUS, isSporting());
        }
    }

    /**
     * Pause segments are pairs of startup milliseconds. They are saved with the session and with
     * every restore snapshot.
     */
    private long lastPause = 0; // 0标识不存在，单位毫秒
    private List<SportPauseTimeEntity> sportPauseTimeEntityList = Collections
            .synchronizedList(new ArrayList<SportPauseTimeEntity>());

    /**
     * Always pauses first and always reports PAUSE to the state listener. Under 60 s the
     * intercepters are warned and onStopTips is called; otherwise onPerformStop is called.
     * Stopping itself is left to the caller.
     */
    public void checkStop(OnCheckStopListener listener) {
        if (sportTimeSec < 60 && interceptManager != null) {
            interceptManager.canotSaveConfirm(); // 提示前进行一次未达标运动项的提示
        }
        pauseSport();
        if (sportTimeSec < 60) {
            EZLog.d("checkStop canotSaveConfirm>>>" + System.currentTimeMillis());
            if (listener != null) {
                listener.onStopTips();
            }
        } else {
            if (listener != null) {
                listener.onPerformStop();
            }
        }

        callbackSportStateChange(OnAutoPauseStateListener.PAUSE); // 如果取消自动暂停时，按下停止会出现
    }

    private InterceptManager interceptManager = new InterceptManager();

    /**
     * Passes each lifecycle call to every attached intercepter in the order they were attached. An
     * intercepter already in the list is not added again.
     */
    private class InterceptManager {

        private List<IControlIntercepter> intercepterList = new ArrayList<IControlIntercepter>();

        private void addIControlIntercepter(IControlIntercepter intercepter) {
            if (!intercepterList.contains(intercepter)) {
                intercepterList.add(intercepter);
            }
        }

        private void reset() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.reset();
            }
        }

        private void startSport() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.startSport();
            }
        }

        private void readyCountDown() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.readyCountDown();
            }
        }


        private void resumeSport() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.resumeSport();
            }
        }

        private void pauseSport() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.pauseSport();
            }
        }

        private void canotSaveConfirm() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.canotSaveConfirm();
            }
        }

        private void stopSport() {
            for (int i = 0; i < intercepterList.size(); i++) {
                IControlIntercepter intercepter = intercepterList.get(i);
                intercepter.stopSport();
            }
        }

        /**
         * Removes all intercepters. setSportType must run again before another session can use
         * them.
         */
        private void destory() {
            intercepterList.clear();
        }
    }

    /**
     * The opposite of isStartedSport: true only when idle.
     */
    public boolean isNotStart() {
        return sport_state == SPORT_STATE_IDLE;
    }

    public interface OnCheckStopListener {
        void onStopTips();

        void onPerformStop();
    }

    /**
     * Closes any open pause at now, stops timers, listeners, GPS, step counting and the service
     * daemon, and records the end times. Only with isSave true is the restore snapshot deleted and
     * the summary saved on the executor; with false the snapshot is left in place.
     */
    public void stopSport(final boolean isSave) {

        sport_state = SPORT_STATE_IDLE;

        if (lastPause != 0) {
            sportPauseTimeEntityList.add(new SportPauseTimeEntity(lastPause, TimeUtils.getStartupTime()));
        }

        interceptManager.stopSport();

        removePendingTimeCounterHandler();
        removePostMessage();

        mStepRecordHandler.removeMessages(0);

        BLEManagerProxy.getInstance().removeOnHeartRateMetaListener(this);
        GPSManager.getInstance().removeOnLocationListener(this);
        StepManager.getInstance().setListener(null);

        GPSManager.getInstance().stopSport();
        StepManager.getInstance().stopCounting();

        ServiceEnder.sendStopDeamon(getContext());
        stopMusicService();

        endSportTime = TimeUtils.getPhoneTime();
        endSportStartupTime = TimeUtils.getStartupTime();

        if (isSave) {
            ResumeSportChecker.getInstance().deleteTempData(getContext()); // 删除临时缓存数据
            executor.submit(new Runnable() {
                @Override
                public void run() {

                    saveData();
                    EZLog.d("ControlCenter", "保存已完成");
                }
            });
        }
    }

    /**
     * Removes what-0 messages from both handlers. On deviceActionHandler this ends the one-second
     * device loop.
     */
    private void removePostMessage() {
        if (otherHandler != null) {
            otherHandler.removeMessages(0);
        }

        if (deviceActionHandler != null) {
            deviceActionHandler.removeMessages(0);
        }
    }

    /**
     * Schedules one tick. timeHandler schedules each later tick itself.
     */
    private void pendingTimeCounterHandler() {
        if (timeHandler != null) {
            timeHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    private void removePendingTimeCounterHandler() {
        if (timeHandler != null) {
            timeHandler.removeMessages(0);
        }
    }

    /**
     * Returns the live object, not a copy.
     */
    protected LocationHolder getLastPauseLocationHolderSnap() {
        return lastPauseLocationHolderSnap;
    }

    /**
     * Returns the live snapshot that onStepChanged keeps changing. Callers that keep it should
     * copy it.
     */
    protected StepTimeData getLastStepTimeDataSnap() {
        return lastStepTimeDataSnap;
    }

    /**
     * Executor task for one sport fix. Low-accuracy fixes are only stored; accurate ones are
     * stored, checked against the sport base, and when accepted move the base, count distance and
     * update pace.
     */
    private class HandleSportRunnable implements Runnable {

        private float[] result = new float[4]; // distance,maxValidDisInTime,slipsecond,lineDistance
        private LocationHolder newLocationHolder;

        private void bindData(LocationHolder newLocationHolder) {
            this.newLocationHolder = newLocationHolder;
        }

        @Override
        public void run() {
            // A low-accuracy fix neither moves the base nor adds distance, so the next accurate
            // fix is measured from the older base over the longer interval.
            if (!newLocationHolder.isValidAccuracy()) { // 只需要准确度高的
                viewEZLogUseHandler("Accuracy is to large filter newLocationHolder :" + newLocationHolder);

                if (!onlySaveValidAccuracy) {
                    saveNewLocationHolder(newLocationHolder);
                }

                newLocationHolder = null;
                return;
            }

            saveNewLocationHolder(newLocationHolder);

            // 测试计算基准点不为空
            if (lastSportLocationHolderSnap != null) {
                // 计算与基准点的距离
                calDistanceFromLocationHolder(result, newLocationHolder, lastSportLocationHolderSnap);

                viewEZLogUseHandler("calculateLineDistance newLocationHolder:" + newLocationHolder
                        + ", \nlastSportLocationHolderSnap :" + lastSportLocationHolderSnap + " ,\nmaxDisInTime :"
                        + result[1] + " , distance:" + result[0]);

                // The raw line distance must be below the largest distance possible at 120 km/h.
                // For example, fixes 5 s apart allow 166.667 m, so a 20 m step passes and a 200 m
                // jump is dropped without moving the base.
                if (result[3] < result[1]) { // 有效的实际移动位偏差值小于最大可接受位偏差值

                    lastSportLocationHolderSnap = newLocationHolder;
                    // The pause reference follows the sport base, so if a pause starts now,
                    // movement is measured from here.
                    lastPauseLocationHolderSnap = lastSportLocationHolderSnap.copy(); // 同步到上一个定位点

                    // 是否添加显示在地图上
                    if (result[3] >= VALID_LOCATION_MOVE_DISTANCE) {// 只有移动距离变化大于指定距离才
                        viewEZLogUseHandler("send newLocationHolder  distance :" + result[0]);
                        mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_SHOW_HOLDER, newLocationHolder)
                                .sendToTarget();
                    } else {
                        viewEZLogUseHandler("not send newLocationHolder distance :" + result[0]);
                    }

                    // Elapsed milliseconds and the raw metres go into the pace samples even when
                    // the move is too short to draw.
                    calPace((long) result[2], result[3]); // slipsecond

                } else {
                    viewEZLogUseHandler("not calPace");
                }
            } else {
                viewEZLogUseHandler("lastSportLocationHolderSnap is null newLocationHolder:" + newLocationHolder);
                // First accurate fix after start, reset or a pause. It becomes the base without
                // adding distance.
                mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_SHOW_HOLDER, newLocationHolder).sendToTarget();

                lastSportLocationHolderSnap = newLocationHolder;
                lastPauseLocationHolderSnap = lastSportLocationHolderSnap.copy(); // 同步到上一个定位点
            }

            // Sends the current base. viewCurrLocation lets only the first one through per
            // session.
            mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_SHOW_LAST_HOLDER, lastSportLocationHolderSnap)
                    .sendToTarget();

            newLocationHolder = null;
        }

        /**
         * Adds the segment to the total, records the sample, and sends distance plus pace to the
         * main thread. calSamplePace divides total milliseconds by total metres over every entry
         * in the list, which equals seconds per km. For example, ten samples of 3 m in 1000 ms
         * give 10000 / 30, cut to 333 s/km.
         */
        private void calPace(long slipsecond, float distance) {
            sportLineDistance += distance;

            synchronized (removeOuterDistanceampleDataSyncObj) {
                distanceList.add(new DistanceData(distance, slipsecond));
                // Drops the oldest sample once the list passes 63, so at most 63 entries are kept.
                if (distanceList.size() > SAMPLE_DATA_MAX_SIZE + 3) { // 修复异常多余数据
                    distanceList.remove(0);
                }
            }

            viewEZLogUseHandler(",sportLineDistance :" + sportLineDistance + " ,distanceList :" + distanceList.size());

            // 用于排序以及抽样选择
            int distanceLisSize = distanceList.size();

            int sampleSize = Math.min(distanceLisSize, SAMPLE_DATA_MAX_SIZE);

            // 显示不足最小样本点也显示配速
            if (sampleSize < SAMPLE_DATA_MIN_SIZE) {
                PaceDistanceData paceDistanceData = new PaceDistanceData(sportLineDistance, 0);

                mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_VIEW_PACE_DISTANCE, paceDistanceData)
                        .sendToTarget();
                
            } else {

                float pace = calSamplePace(distanceList, distanceLisSize);
                PaceDistanceData paceDistanceData = new PaceDistanceData(sportLineDistance, pace);

                mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_VIEW_PACE_DISTANCE, paceDistanceData)
                        .sendToTarget();
                
            }

        }
        
       
    }

    /**
     * Executor task for one pause fix. It moves the pause reference and may draw the fix, but
     * never adds distance or pace samples.
     */
    private class HandlePauseRunnable implements Runnable {

        private float[] result = new float[4];
        private LocationHolder newLocationHolder;

        private void bindData(LocationHolder newLocationHolder) {
            this.newLocationHolder = newLocationHolder;
        }

        @Override
        public void run() {

            // Clearing the sport base here means the first fix after a resume starts a new base,
            // so movement during the pause is not counted.
            lastSportLocationHolderSnap = null; // 由于已经暂停，需要移除运动基准点

            if (!newLocationHolder.isValidAccuracy()) { // 只需要准确度高的
                viewEZLogUseHandler("Pause Accuracy is to large filter newLocationHolder :" + newLocationHolder);
                if (!onlySaveValidAccuracy) {
                    saveNewLocationHolder(newLocationHolder);
                }
                newLocationHolder = null;
                return;
            }

            saveNewLocationHolder(newLocationHolder);

            calDistanceFromLocationHolder(result, newLocationHolder, lastPauseLocationHolderSnap);
            // Unlike the sport path, this compares the rounded distance. An accepted fix becomes
            // the new pause reference; only moves of 0.3 m or more are drawn.
            if (result[0] < result[1]) { // 有效的实际移动位偏差值小于最大可接受位偏差值

                lastPauseLocationHolderSnap = newLocationHolder.copy();
                if (result[0] >= VALID_LOCATION_MOVE_DISTANCE) {// 只有移动距离变化大于指定距离才
                    mDistanceHandler.obtainMessage(DISTANCE_HANDLE_WHAT_SHOW_HOLDER, newLocationHolder).sendToTarget();
                }
            }
            
            newLocationHolder = null;
        }
    }

    /**
     * Runs on the executor for every fix. A fix is written only if it is the first or lies at
     * least 0.3 m from the last written fix, together with the current pace and distance. The
     * bearing snapshot is updated and the main thread refreshes bearing and last location either
     * way.
     */
    private void saveNewLocationHolder(LocationHolder newLocationHolder) {
        if (lastValidMoveLocationHolderSnap == null // 首个点直接保存
                || (lastValidMoveLocationHolderSnap != null && AMapUtils.calculateLineDistance(
                        lastValidMoveLocationHolderSnap.getLatLng(), newLocationHolder.getLatLng()) >= VALID_LOCATION_MOVE_DISTANCE)) { // 0.3精度保存

            DBDaoFactory.getLocationEntityDao().insertLocation(
                    newLocationHolder.convertToLocationEntity(flowId, true,
                            lastPaceDistanceData == null ? 0 : lastPaceDistanceData.getPace(), getDistance()));
            lastValidMoveLocationHolderSnap = newLocationHolder.copy();
        } else {
            EZLog.d("INVALID 无效位移，不保存>>>>>>");
        }

        EZLog.d("newLocationHolder LatLng :>>" + newLocationHolder.getLatLng() + ",Accuracy :"
                + newLocationHolder.getAccuracy() + ",Bearing :" + newLocationHolder.getBearing());

        lastBearingLocationHolderSnap = newLocationHolder.copy();
        mDistanceHandler.sendEmptyMessage(DISTANCE_HANDLE_WHAT_SHOW_ALL_LATLNG);
    }

    /**
     * Fills result with the rounded distance, the largest allowed distance, the absolute time gap
     * in ms and the raw line distance. For example, fixes 2500 ms apart allow 2.5 * 33.333336,
     * about 83.333 m. The absolute value keeps out-of-order timestamps from making a negative
     * limit.
     */
    private void calDistanceFromLocationHolder(float[] result, LocationHolder newLocationHolder,
            LocationHolder lastLocationHolder) {
        final LatLng latLng = newLocationHolder.getLatLng();
        final LatLng lastLatLng = lastLocationHolder.getLatLng();
        final long slipsecond = Math.abs(newLocationHolder.getTime() - lastLocationHolder.getTime());
        final float sceond = slipsecond / 1000f;
        // 两点间直线距离
        float lineDistance = AMapUtils.calculateLineDistance(lastLatLng, latLng);

        viewEZLogUseHandler(",lineDistance :" + lineDistance);

        float distance = lineDistance;
        distance = NumberUtils.formatKeepThreeNumberF(distance);

        float maxValidDisInTime = sceond * 33.333336f; // 按最大速度(米/秒)计算时间段内最大可移动距离
        maxValidDisInTime = NumberUtils.formatKeepThreeNumberF(maxValidDisInTime);

        result[0] = distance;
        result[1] = maxValidDisInTime;
        result[2] = slipsecond;

        result[3] = lineDistance;
    }

    /**
     * Sums the first sampleSize entries of the list in order. calPace passes the full list size,
     * so up to 63 entries count. The result is milliseconds per metre cut to an int.
     */
    private int calSamplePace(List<DistanceData> sampleDistanceDataList, int sampleSize) {
        
        float segmentSumDistance = 0, defaultPace = 0;
        long segmentSumTime = 0;
        for (int i = 0; i < sampleSize; i++) {
            DistanceData distanceData = sampleDistanceDataList.get(i);
            
            segmentSumDistance += distanceData.getDistance();
            segmentSumTime += distanceData.getOffsetTime();
        }

        return (int) (segmentSumDistance != 0f ? segmentSumTime / segmentSumDistance : defaultPace); // 防止除数为0

    }

    /**
     * 运动自动暂停状态监听回调接口
     */
    public interface OnAutoPauseStateListener {

        /**
         * Values passed to onStateChange. They are separate from the private sport_state
         * constants.
         */
        int PAUSE = 1;
        int SPORT = 2;

        // sportState 1标识暂停状态，2标识运动状态
        void onStateChange(int sportState);
    }

    private OnAutoPauseStateListener mOnAutoPauseStateListener;

    public void setOnAutoPauseStateListener(OnAutoPauseStateListener listener) {
        this.mOnAutoPauseStateListener = listener;
    }

    /**
     * Runs the listener on the caller's thread and does nothing when no listener is set.
     */
    private void callbackSportStateChange(int sportState) {
        if (mOnAutoPauseStateListener != null) {
            mOnAutoPauseStateListener.onStateChange(sportState);
        }
    }

    // 步频计算任务
    private HandleStepRunnable stepRunnable = new HandleStepRunnable();

    private HandleSportRunnable sportRunnable = new HandleSportRunnable();
    private HandlePauseRunnable pauseRunnable = new HandlePauseRunnable();
    private HandleHeartRateRunnable heartRateRunnable = new HandleHeartRateRunnable();

    // 心率数据保存任务
    private class HandleHeartRateRunnable implements Runnable {

        private HeartRateEntity entity = new HeartRateEntity();
        private HeartRateData heartRateData;
        private boolean isPause;

        private void bindData(HeartRateData heartRateData, boolean isPause) {
            this.heartRateData = heartRateData;
            this.isPause = isPause;
        }

        @Override
        public void run() {
            entity.setIsPauseLocation(isPause ? 1 : 0);
            entity.setTime(heartRateData.getTime());
            entity.setValue(heartRateData.getValue());
            entity.setFlowId(flowId);

            DBDaoFactory.getHeartRateEntityDao().insertHeartRate(entity);
            heartRateData = null;
        }
    }

    /**
     * Reports PAUSE or SPORT to the state listener on the caller's thread.
     */
    protected void callbackPause() {
        callbackSportStateChange(OnAutoPauseStateListener.PAUSE);
    }

    protected void callbackSport() {
        callbackSportStateChange(OnAutoPauseStateListener.SPORT);
    }

    public interface OnDataSaveListener {
        void onDataSaved(SportMovementEntity newSportMovementEntity);
    }

    private OnDataSaveListener mOnDataSaveListener;

    public void setOnDataSaveListener(OnDataSaveListener listener) {
        this.mOnDataSaveListener = listener;
    }

    /**
     * saveData calls this on the executor. Posting through otherHandler delivers onDataSaved on
     * the main thread after all summary rows are written.
     */
    private void callbackDataSave(final SportMovementEntity entity) {
        otherHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnDataSaveListener != null) {
                    mOnDataSaveListener.onDataSaved(entity);
                }
            }
        });
    }

    /**
     * Reports the end of an outdoor or indoor session to EventClickManager, chosen by sportType.
     */
    private void eventEnd() {
        if (isOutDoorSport()) {
            EventClickManager.eventEndOutdoor();
        } else {
            EventClickManager.eventEndIndoor();
        }
    }

    /**
     * Reports that the session passed one minute, split the same way by sportType.
     */
    private void eventMorethanOneMins() {
        if (isOutDoorSport()) {
            EventClickManager.eventMorethanOneMinsOutdoor();
        } else {
            EventClickManager.eventMorethanOneMinsIndoor();
        }
    }

    /**
     * Shared by every sendSportData call and cleared before each send.
     */
    private Intent sportIntent = new Intent(ACTION_LOCKSCREEN_SPORT_DATA);

    /**
     * Passes the countdown start to each attached intercepter.
     */
    public void readyCountDown() {
        if (interceptManager != null) {
            interceptManager.readyCountDown();
        }
    }

    /**
     * 初始化运动类型
     */
    public void setSportType(int sportType) {
        this.sportType = sportType;
        attachIntercepter(sportType);
    }

    /**
     * 绑定运动类型对应的拦截器
     */
    private void attachIntercepter(int sportType) {
        if (sportType == SPORT_TYPE_OUTDOOR) {
            // Gets this controller so it can drive pause and resume itself. init runs before it is
            // attached.
            IControlIntercepter autoPauseIntercepter = new AutoPauseIntercepter(this);// 自动暂停
            autoPauseIntercepter.init();
            interceptManager.addIControlIntercepter(autoPauseIntercepter);
        }

        IControlIntercepter actionSenderIntercepter = new SportActionSenderIntercepter(getContext());// 运动过程广播分发
        actionSenderIntercepter.init();
        interceptManager.addIControlIntercepter(actionSenderIntercepter);
    }

    /**
     * 单件访问,用于外部控制运动状态
     *
     * @return ControlCenter对象
     */
    public static synchronized ControlCenter getInstance() { // 同步方法
        // The whole method is synchronized, so the inner block on the class lock adds nothing; one
        // instance is created until destory clears it.
        if (mInstance == null) {
            synchronized (ControlCenter.class) {
                if (mInstance == null) {
                    mInstance = new ControlCenter();
                }
            }
        }
        return mInstance;
    }

    /**
     * Lets callers check for a live controller without creating one.
     */
    public static synchronized boolean haveInstance() {
        return mInstance != null;
    }

    /**
     * Only getInstance calls this. Each new instance gets its own single-thread executor.
     */
    private ControlCenter() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Formats the start and end strings in saveData. It is used only there, on the executor
     * thread.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

}
