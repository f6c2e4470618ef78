/*
 * Runs one workout as a single shared instance: starting, pausing, resuming, stopping and
 * restoring it from a temporary snapshot. Two HandlerThreads do the work. The control thread runs
 * a one-second tick, a per-second push to the BLE device, periodic temp saves and callbacks. The
 * sport thread receives pace results and viewer notifications. Location fixes, step snapshots and
 * heart-rate samples are processed on the ThreadPoolManager and update shared distance, pace, kcal
 * and step fields. Each tick sends a snapshot to the SportDataViewer, and stopping saves the
 * session under flowId. setSportParams must run before startSport, because calcKcal and
 * saveSportData dereference userParams and sportParams.
 */
package cn.zalvelio.www.ezonrunning.manager.sport;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.zalvelio.www.ble.connect.data.DeviceSportDataInfo;
import cn.zalvelio.www.ble.connect.data.RopeSportData;
import cn.zalvelio.www.ble.entity.HeartRateData;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity;
import cn.zalvelio.www.ezonrunning.app.AbsRunningApplication;
import cn.zalvelio.www.ezonrunning.manager.HeartRateZoneConfig;
import cn.zalvelio.www.ezonrunning.manager.common.VoiceBroadcastManager;
import cn.zalvelio.www.ezonrunning.manager.daemon.ServiceEnder;
import cn.zalvelio.www.ezonrunning.manager.daemon.PlaySteperService;
import cn.zalvelio.www.ezonrunning.manager.daemon.PlayerMusicService;
import cn.zalvelio.www.ezonrunning.manager.dataview.SportDataViewer;
import cn.zalvelio.www.ezonrunning.manager.entity.AppSportDataInfo;
import cn.zalvelio.www.ezonrunning.manager.entity.DataRestoreEntity;
import cn.zalvelio.www.ezonrunning.manager.entity.HeartRateInfo;
import cn.zalvelio.www.ezonrunning.manager.entity.PaceDistanceData;
import cn.zalvelio.www.ezonrunning.manager.entity.SportInitInfo;
import cn.zalvelio.www.ezonrunning.manager.entity.SportParams;
import cn.zalvelio.www.ezonrunning.manager.entity.StepTimeData;
import cn.zalvelio.www.ezonrunning.manager.entity.TimedValue;
import cn.zalvelio.www.ezonrunning.manager.entity.UserParams;
import cn.zalvelio.www.ezonrunning.manager.sport.control.HeartRateController;
import cn.zalvelio.www.ezonrunning.manager.sport.control.SportActionSender;
import cn.zalvelio.www.ezonrunning.manager.sport.message.SportTypeHelper;
import cn.zalvelio.www.ezonrunning.utils.PaceUtils;
import cn.zalvelio.www.ezonrunning.utils.SportFormat;
import cn.zalvelio.www.gpslib.location.LocationCallback;
import cn.zalvelio.www.gpslib.core.loc.gpsaltiloc.AltitudeLocationManager;
import cn.zalvelio.www.gpslib.entity.LocationHolder;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zalvelio.sportwatch.ble2.BLEManagerProxy;
import com.cyrorio.lib.base.common.EventTracker;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements every listener interface it needs, so location, step, heart-rate, rope-jump and
 * handler callbacks all arrive at this one object returned by getInstance.
 */
public class SportController implements LocationManager2.LocationListener, LocationCallback, StepManager.StepListener, BLEManagerProxy.HeartRateListener, BLEManagerProxy.RopeJumpListener, SportListener {

	/**
	 * isNotStarted tests STOP and isSporting tests SPORT. pauseSport sets PAUSE, and restoreSport
	 * can also load any of the three from saved state before it overwrites it.
	 */
	static final int SPORT_STATE_STOP = 0;
	static final int SPORT_STATE_PAUSE = 1;
	static final int SPORT_STATE_SPORT = 2;

	private static final int ONE_SECOND = 1000;
	/**
	 * Has the same value as SPORT_STATE_PAUSE. checkAndFinish passes it to notifyModeChange, which
	 * compares it with SPORT_STATE_PAUSE.
	 */
	private static final int PAUSE_MODE_CHANGED = 1;
	/**
	 * Period in seconds of temp saves. From second 60 onward, every tick whose second is divisible
	 * by 20 triggers a save: 60, 80, 100 and so on.
	 */
	private static final int TIME_COUNT = 20;

	/**
	 * stepLock guards the add-and-trim of stepTimeList in StepDataTask, and paceLock guards the
	 * add-and-trim of paceSamples in calcPace. Both are static, so they are shared across
	 * instances.
	 */
	private static final Object stepLock = new Object();
	private static final Object paceLock = new Object();
	private static SportController instance;

	/**
	 * checkAndFinish calls exactly one of these three methods per call, and only when a callback
	 * is given.
	 */
	public interface SportStopCallback {
		void onSaveResult(boolean isTooShortForDuration, boolean isTooShortForDistance);

		void onTooShort();

		void onSaveAllowed();
	}

	/**
	 * onDataSaved and onSportStart are posted to callbackHandler. onSportEnd is called from
	 * saveHandler message 2. All three therefore run on the control thread.
	 */
	public interface SportEventListener {
		void onDataSaved(SportMovementEntity data);

		void onSportStart();

		void onSportEnd();
	}

	/**
	 * Receives the state value that notifyModeChange lets through.
	 */
	public interface PauseStateListener {
		void onModeChanged(int id);
	}

	/**
	 * For the rope type this holds the total jump count taken from the device, not metres.
	 * saveSportToDb, saveSteps and calcKcal read it that way for that type.
	 */
	private float sportDistance; // 5 运动总距离  单位：米
	/**
	 * Created in initLocationConverter. convertCoordinate uses it for every fix that is not an
	 * AMap fix.
	 */
	private CoordinateConverter coordinateConverter;
	/**
	 * Created lazily and reused, so each one-second push overwrites the same object.
	 */
	private DeviceSportDataInfo deviceSportDataInfo; // 跟设备端交互的运动信息
	private SportDataViewer dataViewListener;
	/**
	 * Wall-clock milliseconds from TimeUtils.getPhoneTime. For the rope type, parseRopeStartTime
	 * replaces it with the start time reported by the device.
	 */
	private long startSportTime; // 开始运动时间，用毫秒表示
	private long endSportTime; // 6 结束运动时间
	private Handler timeHandler; // 定时器处理器
	private boolean locationStarted; // 定位是否已经开启，正在定位中
	private int sportState = SPORT_STATE_STOP; // 运动状态
	private Handler stepHandler; // 子线程中定义的handler,用于分析步数数据
	/**
	 * Formed as the phone time and the uptime joined by an underscore. It keys every database row
	 * of the session. The rope path rebuilds it from the device start time.
	 */
	private String flowId;
	private HandlerThread controlThread; // 控制中心
	private HandlerThread sportThread; // 运动中心
	private Handler callbackHandler; // 回调函数处理器
	private SportHandlerGroup sportHandlerGroup; // 运动处理器集合
	private int avgHeartRate; //8 心率
	/**
	 * Holds the raw values received since the last ten-second average. calAvgHeartRate empties it
	 * after averaging.
	 */
	private List<Integer> heartRateList = Collections.synchronizedList(new ArrayList<Integer>()); // 跟设备交互的心率数据
	private int sportType = SportConstants.SPORT_INDEX_03;  //2 运动模式
	private PauseStateListener pauseListener;
	private SportEventListener eventListener;
	// 步段统计数据处理Task
	private StepDataTask stepDataTask = new StepDataTask();
	/**
	 * Reused for every step row: saveStepEntity overwrites all of its fields before each save.
	 */
	private SportStepEntity stepEntity = new SportStepEntity();
	/**
	 * Heart-rate zone table loaded in initLocationConverter. calcTrainingValue returns 0 while it
	 * is still null.
	 */
	private HeartRateZoneConfig segmentTable;

	/**
	 * Metres per step. setSportParams sets it from a step size in centimetres, so 80 becomes 0.8.
	 * StepDataTask multiplies step deltas by it to get distance for SPORT_INDEX_06.
	 */
	private float stepLength = 75.0f / 100f; // 8  步幅，单位：米，默认步幅
	private float kcal = 0; // 7 运动期间，消耗的路面跑动卡路里

	private int stamina = 0; // 9  体力值
	private int aerobicStaminaSurplus = 0; //10  有氧耐力消耗
	private int anaerobicStaminaSurplus = 0; // 11 无氧耐力
	private float aerobicTraining = 0; //12 有氧能力
	private float anaerobicTraining = 0; //13 无氧能力
	/**
	 * Holds (segment distance, segment time in ms) pairs. calcPace trims it to the newest 63
	 * entries.
	 */
	private List<TimedValue> paceSamples = Collections.synchronizedList(new ArrayList<TimedValue>());
	private Handler locationHandler; // 用于分析定位数据
	/**
	 * Holds step snapshots, about one per tick while sporting, trimmed to 65 entries.
	 * calcStepFrequency reads the newest 60 at most.
	 */
	private List<StepTimeData> stepTimeList = Collections.synchronizedList(new ArrayList<StepTimeData>());
	/**
	 * Latest step state. onStepChanged copies new data into it, the stepHandler copies it out each
	 * tick, and saveSportData stores it for restore.
	 */
	private StepTimeData lastStepTimeData = new StepTimeData(); // 最后一次步段数据

	/**
	 * For the rope type this is the device's current continuous jump count. For other types
	 * calcStepFrequency writes steps per minute here. Either value fills the same AppSportDataInfo
	 * slot.
	 */
	private int continuousJump = 0;  // 跟绳交互时，连续跳数累计
	private int sportStep = 0; // 运动步数
	/**
	 * Message 0 runs a temp save on the pool, message 1 sends the one-minute tracking event, and
	 * message 2 ends the session through onSportTick.
	 */
	private Handler saveHandler; //保存运动数据Handler, 定时保存了数据

	private int maxContinuousJump = 0;
	private int breakJump = 0; // 断点跳绳数量，累计
	private UserParams userParams; // 用户基础参数
	/**
	 * Anchor for the next distance segment while sporting. PauseLocationTask clears it, so the
	 * first fix after a pause becomes a new anchor rather than bridging the paused stretch.
	 */
	private LocationHolder lastSportLocation; // 最后一个运动定位数据
	/**
	 * Last fix accepted by processLocation. It is used to drop repeats and fixes that arrive too
	 * soon after it.
	 */
	private LocationHolder lastLocationHolder = null;
	private SportLocationTask sportLocationTask = new SportLocationTask();
	private PauseLocationTask pauseLocationTask = new PauseLocationTask();

	/**
	 * When true, fixes come from LocationManager2; when false, from AltitudeLocationManager. Every
	 * start, stop and release path branches on it the same way.
	 */
	private boolean useGps = true; // 是否使用GPS导航

	/**
	 * Each entry spans one pause, from lastPauseTime to the moment the session resumed, stopped or
	 * was restored. Every entry is stamped with flowId before it is saved.
	 */
	private List<SportPauseTimeEntity> pauseTimes = Collections.synchronizedList(new ArrayList<SportPauseTimeEntity>()); // 总的暂停时间点信息



	/**
	 * Used both to format start and end times for the summary row and to parse the rope start
	 * time, so both sides use the yyyyMMddHHmmss layout.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

	/**
	 * For non-rope types it is derived from sportTimeMs on each tick. For the rope type it comes
	 * straight from the device packet.
	 */
	private int sportTimeSec; // 运动时间，单位：秒

	/**
	 * A single object reused by every temp save.
	 */
	private DataRestoreEntity restoreEntity = new DataRestoreEntity();
 // 恢复标示
	private boolean restoring = false;

	/**
	 * Uptime milliseconds. Together with endStartupTime it gives the range that saveSportToDb
	 * passes to each DAO's updateFlowId.
	 */
	private long startStartupTime; // 开始时间点，用开机的毫秒表示
	private long endStartupTime;  // 结束时间点
	/**
	 * Uptime when the latest pause began; 0 means no pause yet. While it is nonzero, resume, stop
	 * and restore each append a pause entry from it to the current time.
	 */
	private long lastPauseTime = 0;
	private LocationHolder lastLocation; // 最后一个有效位置点
	private LocationHolder lastRecordLocation; // 最后保存到数据库的位置点，距离小于0.5米不再保存
	/**
	 * Set only by saveLocation. locationHandler messages 4 and 5 read it on the sport thread.
	 */
	private LocationHolder currentLocation; // 当前位置点
	/**
	 * Wall time of the previous tick. Every tick calls updatePhoneTime, but only sporting ticks
	 * add the difference to sportTimeMs, so time spent paused is never counted.
	 */
	private long lastPhoneTime; // 最后的手机时间，根据手机时间，计算运动时间
	private long sportTimeMs;  // 运动时间，单位：毫秒
	/**
	 * Used to drop a second sample that falls within the same whole second as the previous one.
	 */
	private HeartRateData lastHeartRate = null;
	private HeartRateTask heartRateTask = new HeartRateTask();
	/**
	 * Collects samples in HeartRateTask. Its validity and average choose the branch in the stamina
	 * and surplus formulas, and postAppSportData reads its last value.
	 */
	private HeartRateInfo heartRateCalc = new HeartRateInfo();
	private SportParams sportParams;

	/**
	 * onRopeJump and realStop subtract these bases from the current jump count and time to size
	 * the lap that is ending.
	 */
	private int ropeJumpBase; // 当前一圈跳绳的起始跳数
	private int ropeTimeBase; // 当前一圈跳绳的起始时间，单位：秒
	private LapTask lapTask = new LapTask();
	/**
	 * Empty until the first rope packet has been parsed. A non-empty buffer means the start time
	 * is already fixed, so parseRopeStartTime does its work only once.
	 */
	private StringBuffer dateBuffer = new StringBuffer();
	/**
	 * Jump count that saveSteps has already written as step rows.
	 */
	private int lastStepCount = 0;

	private int lastBreakJump = 0;

	/**
	 * A value of 1 makes getDisplayTime count down from sportModeValue seconds, and 2 makes
	 * getRemainingDistance count down from sportModeValue.
	 */
	private int sportModeType = 0; // 当跟设备跳绳时，运动模式类型
	private int sportModeValue = 0; // 运动模式数据

	/**
	 * Both are assigned only on the sport thread, through locationHandler messages 1 and 6.
	 * Readers on other threads see the latest assigned object.
	 */
	private PaceDistanceData pace; // 当前配速
	private PaceDistanceData kmPace; // 每公里配速
	/**
	 * Whole kilometres already passed inside calcPaceBefore1Km. The per-km pace is recomputed only
	 * when this count rises.
	 */
	private int kmCount = 0;
	/**
	 * Distance and time of the segment at which the current kilometre started being measured.
	 */
	private TimedValue lastKmPoint;
	private float distanceBefore1Km = 0; // 计算每公里的距离
	private long timeBefore1Km = 0;
	private float paceBefore1Km = 0;


	/**
	 * Lazy singleton, synchronized on the class. destroy sets instance back to null, so the next
	 * call builds a new controller with fresh threads.
	 */
	public static SportController getInstance() {
		synchronized( SportController.class ) {
			if( instance == null ) {
				instance = new SportController();
			}
			return instance;
		}
	}

	/**
	 * The handlers are created in onLooperPrepared on each thread, so they are null for a short
	 * time after construction. The scheduling and remove helpers check for null.
	 */
	private SportController() {
		controlThread = new HandlerThread("ControlCenter") {
			protected void onLooperPrepared() {
				initHandlers(getLooper());
			}
		};
		controlThread.start();

		sportThread = new HandlerThread("ControlCenter-SportHandlerThread") {
			protected void onLooperPrepared() {
				initStepHandlers(getLooper());
			}
		};
		sportThread.start();
		sportHandlerGroup = new SportHandlerGroup();
	}

	/**
	 * Fills the device packet from the totals. Example: 1500 m, 600 s and 2000 net steps give a
	 * stride of 75 cm, capped at 220, and an average speed of 1.5 / (600/3600) = 9 km/h. The
	 * current speed is 3600 divided by the integer pace, or 0 when the pace is 0.
	 */
	private DeviceSportDataInfo getDeviceSportData() {
		if( deviceSportDataInfo == null ) {
			deviceSportDataInfo = new DeviceSportDataInfo();
		}
		deviceSportDataInfo.setDistance((int) sportDistance);
		deviceSportDataInfo.setSportSecond(sportTimeSec);
		// Net steps are real steps minus steps counted while paused.
		int totalStep = lastStepTimeData.getRealStep() - lastStepTimeData.getPauseStep();
		deviceSportDataInfo.setTotalStep(totalStep);
		int stepLen = totalStep == 0 ? 0 : (int) (sportDistance * 100 / totalStep);
		stepLen = Math.min(220, stepLen);
		deviceSportDataInfo.setStepLen(stepLen );
		deviceSportDataInfo.setAvgSpeed(sportDistance / 1000 / (sportTimeSec / 3600f));
		deviceSportDataInfo.setAvgPace((int) PaceUtils.paceToSpeed(deviceSportDataInfo.getAvgSpeed()));
		deviceSportDataInfo.setPace(pace != null ? SportFormat.clampPaceToInt(pace.getPace()) : 0);
		deviceSportDataInfo.setSpeed(deviceSportDataInfo.getPace() == 0 ? 0 : 3600f / deviceSportDataInfo.getPace());
		EZLog.d("createDeviceSportDataInfo DeviceSportDataInfo :" + deviceSportDataInfo);
		return deviceSportDataInfo;
	}

	// 保存运动数据
	/** 在时间定时器中调用，保存运动数据 */
	private void saveSportData() {
		// Writes a restore snapshot through SportRecoveryManager. saveHandler message 0 runs it on
		// the thread pool every 20 s after the first minute.
		restoreEntity.setFlowId(flowId);
		restoreEntity.setSport_state(sportState);
		restoreEntity.setSportTimeSec(sportTimeSec);
		restoreEntity.setStartSportTime(startSportTime);
		restoreEntity.setStartSportStartupTime(startStartupTime);
		restoreEntity.setSportLineDistance(sportDistance);
		restoreEntity.setSportType(sportType);
		int speakTraningMode = sportParams.getSportTrainningModeParams().getSpeakTraningMode();
		// Training modes 4, 5 and 6 store progress as distance in metres; every other mode stores
		// it as elapsed seconds.
		if( speakTraningMode == 4 || speakTraningMode == 5 || speakTraningMode == 6 ) {
			sportParams.getSportTrainningModeParams().setCurrValue((int) sportDistance);
		} else {
			sportParams.getSportTrainningModeParams().setCurrValue(sportTimeSec);
		}
		restoreEntity.setSportTrainningModeParams(sportParams.getSportTrainningModeParams());
		restoreEntity.setStepTimeData(lastStepTimeData.copy());
		// Saving the current uptime as the last pause means that, on restore, the gap between this
		// save and the restart is recorded as a pause entry.
		restoreEntity.setLastPause(TimeUtils.getStartupTime());
		restoreEntity.setEndSportTime(TimeUtils.getPhoneTime());
		restoreEntity.setEndSportStartupTime(TimeUtils.getStartupTime());
		restoreEntity.setKcal(kcal);
		restoreEntity.setStamina(stamina);
		restoreEntity.setAerobicTraining(aerobicTraining);
		restoreEntity.setAnaerobicTraining(anaerobicTraining);
		restoreEntity.setAerobicStaminaSurplus(aerobicStaminaSurplus);
		restoreEntity.setAnaerobicStaminaSurplus(anaerobicStaminaSurplus);
		// The pause records themselves are stamped with flowId, so the shared pauseTimes entries
		// change as well.
		List<SportPauseTimeEntity> pauseList = new ArrayList<>();
		for( int i = 0; i < pauseTimes.size(); i++ ) {
			SportPauseTimeEntity record = pauseTimes.get(i);
			record.setFlowId(flowId);
			pauseList.add(record);
		}
		SportRecoveryManager.getInstance().saveTempSport(getContext(), restoreEntity, pauseList);
	}

	/** 恢复生成的运动数据 */
	private void finishRestoredSport(long recoveryStartup, long recoveryPhone) {
		// restoreSport calls this when the uptime clock has gone backwards. It closes any open
		// pause at the saved end uptime, ends the session at the last snapshot's times, deletes
		// the temp data and saves the session on the pool.
		acquireWakeLock();

		sportState = SPORT_STATE_STOP;
		if( lastPauseTime != 0 ) {
			SportPauseTimeEntity pauseTimeEntity = new SportPauseTimeEntity(lastPauseTime, recoveryStartup);
			pauseTimes.add(pauseTimeEntity);
		}

		sportHandlerGroup.setPausedAll(false);
		stopSportServices();
		endSportTime = recoveryPhone;
		endStartupTime = recoveryStartup;

		SportRecoveryManager.getInstance().deleteTempSport(getContext());

		ThreadPoolManager.getInstance().executeSingle(this::saveSportToDb);
	}

	private void acquireWakeLock() {
		// Only sends an abnormal-end tracking event.
		EventTracker.trackAbnormalEnd();
	}

	private boolean isGpsSportType() {
		int sportType = this.sportType;
		// These four types are the ones that start and stop location services. Every other type
		// relies on steps or on the rope device.
		return sportType == SportConstants.SPORT_INDEX_03 || sportType == SportConstants.SPORT_INDEX_07 || sportType == SportConstants.SPORT_INDEX_08
				|| sportType == SportConstants.SPORT_INDEX_09;
	}

	/**
	 * 获取系统时间
	 */
	private void updatePhoneTime() {
		lastPhoneTime = TimeUtils.getPhoneTime();
	}

	private void releaseWakeLock() {
		if( isGpsSportType() ) {
			// Sends a one-minute event, outdoor or indoor depending on the type. It is triggered
			// once at second 60 of a non-restored session.
			EventTracker.trackOutdoorOneMinute();
		} else {
			EventTracker.trackIndoorOneMinute();
		}
	}

	private boolean isRopeSport() {
		return sportType == SportConstants.SPORT_INDEX_26;
	}

	/** 是否需要计算卡路里 */
	private boolean isCalorieSport() {
		int sportType = this.sportType;
		// Only these types get a kcal value from calcKcal. initSportHandlers adds a
		// HeartRateController only for types outside this set.
		boolean needCalKcal = sportType == SportConstants.SPORT_INDEX_03 || sportType == SportConstants.SPORT_INDEX_07 || sportType == SportConstants.SPORT_INDEX_08
				|| sportType == SportConstants.SPORT_INDEX_26 || sportType == SportConstants.SPORT_INDEX_09
				|| sportType == SportConstants.SPORT_INDEX_06;
		return needCalKcal;
	}

	public void initLocationConverter() {
		// Must run before the first non-AMap fix is converted. It also loads the heart-rate zones
		// used by calcTrainingValue.
		coordinateConverter = new CoordinateConverter(getContext());
		segmentTable = new HeartRateZoneConfig();
		segmentTable.refreshFromUserData();
	}

	private void notifyBearing(float b) {
		// Forwards the current fix's bearing to the viewer through setDistance. It is reached from
		// locationHandler message 5.
		if( dataViewListener != null ) {
			dataViewListener.setDistance(b);
		}
	}

	private void initHandlers(Looper looper) {
		// 设置控制中心的计时器处理器，能更新运动数据，保存数据等
		callbackHandler = new Handler(looper);
		// Message 0 reposts itself every second, whether or not a device is connected. startSport
		// and restoreSport start it, and removeDeviceMessages stops it.
		deviceDataHandler = new Handler(looper) {
			public void handleMessage(final Message msg) {
				switch( msg.what ) {
					case 0:
						if( BLEManagerProxy.getInstance().isConnected() ) {
							DeviceSportDataInfo data = getDeviceSportData();
							BLEManagerProxy.getInstance().sendSpeedDistance(data, null);
						}
						sendEmptyMessageDelayed(0, ONE_SECOND);
						break;
				}
			}
		};
		// Ticks every second for as long as a session is active, including while paused. Pause
		// only skips the counting part of the work.
		timeHandler = new Handler(looper) {
			public void handleMessage(final Message msg) {
				// 更新运动数据
				if( isSporting() ) {
					EZLog.d("timeHandler :  sportTimeSec :" + sportTimeSec);
					if( !isRopeSport() ) {
						// Adds the wall time since the previous tick. Example: sportTimeMs 59 800
						// plus 1 003 ms gives 60 803, so sportTimeSec becomes 60.
						sportTimeMs = sportTimeMs + (TimeUtils.getPhoneTime() - lastPhoneTime);
						sportTimeSec = (int) (sportTimeMs / 1000);
					}
					// 每20s保存运动数据
					if( !isRopeSport() ) {
						if( sportTimeSec >= 60 && sportTimeSec % TIME_COUNT == 0 ) {
							saveHandler.sendEmptyMessage(0);
						}
						// The == 60 test fires once per session, and restored sessions skip it.
						if( sportTimeSec == 60 && !restoring ) {
							saveHandler.sendEmptyMessage(1);
						}
						//	  体力值计算
						calcStamina();
						calAerobicStaminaSurplus();
						calAnaerobicStaminaSurplus();
					} else {
						// For the rope type the time comes from the device, so each tick only
						// refreshes kcal and writes new jumps as step rows.
						calcKcal();
						saveSteps();
					}
					// Every 10 s the buffered heart rates are averaged. A nonzero average feeds
					// the training totals for non-rope types.
					if( sportTimeSec > 0 && sportTimeSec % 10 == 0 ) {
						calAvgHeartRate();
						if( avgHeartRate != 0 && !isRopeSport() ) {
							calcTrainingStamina(avgHeartRate);
						}
					}
				}
				if( !isRopeSport() ) {
					// The step snapshot request is sent even while paused; the stepHandler itself
					// queues the task only while sporting.
					stepHandler.sendEmptyMessage(0);
				}
				postAppSportData();
				updatePhoneTime();
				// Rescheduling at the end keeps roughly one tick per second. removeTimeMessages
				// breaks the chain.
				scheduleTimer();
			}
		};

		saveHandler = new Handler(looper) {
			public void handleMessage(final Message msg) {
				switch( msg.what ) {
					case 0:
						// The temp save runs on the pool, so file I/O does not hold up the tick
						// thread.
						ThreadPoolManager.getInstance().submitCached(() -> saveSportData());
						break;
					case 1:
						releaseWakeLock();
						break;
					case 2:
						onSportTick();
						break;
				}
			}
		};
	}

	private void notifyCurrentLocation(LocationHolder location) {
		if (dataViewListener != null) {
			dataViewListener.onLocationUpdate(location);
		}
	}

	private void notifyLocationUpdated(LocationHolder location) {
		if( dataViewListener != null ) {
			dataViewListener.onLocationStop(location);
		}
	}

	private void initStepHandlers(Looper looper) {
		//用于运动数据的计算和假如运动点到地图
		locationHandler = new Handler(looper) {
			public void handleMessage(android.os.Message msg) {
				switch( msg.what ) {
					case 0:
						LocationHolder location = (LocationHolder) msg.obj;
						notifySportLocation(location);
						break;
					case 1:
						pace = (PaceDistanceData) msg.obj;
						break;
					case 3:
						location = (LocationHolder) msg.obj;
						notifyCurrentLocation(location);
						break;
					case 4:
						notifyLocationUpdated(currentLocation);
						break;
					case 5:
						notifyBearing(currentLocation.getBearing());
						break;
					case 6:
						kmPace = (PaceDistanceData) msg.obj;
						break;
				}
			}
		};
		stepHandler = new Handler(looper) {
			public void handleMessage(Message msg) {
				// The snapshot is taken from lastStepTimeData and stamped with the current uptime.
				// calcStepFrequency later uses that stamp for the time difference.
				StepTimeData stepData = lastStepTimeData.copy();
				stepData.setTime(TimeUtils.getStartupTime());
				if( isSporting() ) {
					stepDataTask.setStepData(stepData);
					ThreadPoolManager.getInstance().executeSingle(stepDataTask);
				}
			}
		};
	}

	private void notifySportLocation(LocationHolder location) {
		if (dataViewListener != null) {
			dataViewListener.onLocationStart(location);
		}
	}


	private void addSportHandler(cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler) {
		// Wires this controller as the handler's listener and initialises it with the current
		// sportType and userParams, so setSportParams must have set them first. The group ignores
		// the same instance added twice.
		if( handler != null ) {
			handler.setListener(this);
			handler.init(sportType, userParams);
			sportHandlerGroup.addHandler(handler);
		}
	}


	private void scheduleStepSync(long delay) {
		// Debounce for rope packets: each call moves message 2 later, so onSportEnd fires only
		// after a quiet gap of 4 s after start or 3 s after the latest packet.
		saveHandler.removeMessages(2);
		saveHandler.sendEmptyMessageDelayed(2, delay);
	}

	private void saveStepEntity(long time, int step) {
		// Rows are flagged 1 while not sporting. The save runs synchronously on the calling
		// thread.
		stepEntity.setIsPauseLocation(isSporting() ? 0 : 1);
		stepEntity.setTime(time);
		stepEntity.setSteps(step);
		stepEntity.setFlowId(flowId);
		DBDaoFactory.getSportStepEntityDao().saveOne(stepEntity);
	}

	private void scheduleTimer() {
		EZLog.d("pendingTimeCounterHandler : " + timeHandler);
		if( timeHandler != null ) {
			timeHandler.sendEmptyMessageDelayed(0, ONE_SECOND);
		}
	}

	private void initSportHandlers() {
		// Every non-rope type gets a SportActionSender, and only non-calorie types get a
		// HeartRateController.
		if( sportType != SportConstants.SPORT_INDEX_26 ) {
			addSportHandler(new SportActionSender());
		}
		if( !isCalorieSport() ) {
			addSportHandler(new HeartRateController());
		}
	}


	// 暂停和开始切换模式，通知app页面
	private void notifyModeChange(int sportStatus) {
		// Notifies only when the requested state differs from the current one: sporting with a
		// PAUSE request, or not sporting with a SPORT request.
		if( isSporting() && sportStatus == SPORT_STATE_PAUSE || !isSporting() && sportStatus == SPORT_STATE_SPORT ) {
			if( pauseListener != null ) {
				pauseListener.onModeChanged(sportStatus);
			}
		}
	}

	/** 取消定位 */
	public void releaseLocation() {
		// Counterpart of startLocationTracking; it releases whichever location source was bound
		// and stops the step service.
		if( isGpsSportType() ) {
			if( useGps ) {
				LocationManager2.getInstance().unbindLocationService();
			} else {
				AltitudeLocationManager.getInstance().destory();
			}
		}
		StepManager.getInstance().stopStepService(getContext());
	}

	public Context getContext() {
		return AbsRunningApplication.getInstance();
	}

	// 开启服务
	private void startMusicService() {
		// 启用音乐服务
		Intent intent = new Intent(AbsRunningApplication.getInstance(), PlayerMusicService.class);
		// Paired with stopMusicService, which stopSportLocation calls.
		AbsRunningApplication.getInstance().startService(intent);
	}

	private void notifySaveComplete(final SportMovementEntity sportMovementEntity) {
		// Posted to the control thread, so listeners never run on the pool thread that saved the
		// data.
		callbackHandler.post(() -> {
			if( eventListener != null ) {
				eventListener.onDataSaved(sportMovementEntity);
			}
		});
	}

	private void notifySportStarted() {
		callbackHandler.post(() -> {
			if( eventListener != null ) {
				eventListener.onSportStart();
			}
		});
	}

	// ----------------------------------------------------------------
	private float getRemainingDistance() {
		// With a distance target of 5000 and 1200 covered this returns 3800, and never less than
		// 0. Without a distance target it returns the total.
		if( sportModeType == 2 ) {
			// 目标是距离
			return Math.max(0, sportModeValue - sportDistance);
		}
		return sportDistance;
	}

	private void processLocation(LocationHolder location) {
		// A fix is accepted only when accuracy is at most 30, and, after the first one, only when
		// it is at a new LatLng and at least 800 ms later than the last accepted fix. The pause
		// flag then decides which task analyses it.
		if( location.getAccuracy() <= 30 ) {
			if( lastLocationHolder == null || !lastLocationHolder.getLatLng().equals(location.getLatLng()) && location.getTime() - lastLocationHolder.getTime() >= 800 ) {
				EZLog.d("ControlCenter processLocation ...   :" + location);
				lastLocationHolder = location.copy();
				if( location.isPauseLocation() ) {
					pauseLocationTask.setLocation(location);
					ThreadPoolManager.getInstance().executeSingle(pauseLocationTask);
				} else {
					// 根据距离计算配速
					sportLocationTask.setLocation(location);
					ThreadPoolManager.getInstance().executeSingle(sportLocationTask);
				}
			}
		}
	}

	private void calcDistance(float[] distance, LocationHolder location, LocationHolder lastLocation) {
		LatLng latLng1 = location.getLatLng();
		LatLng latLng0 = lastLocation.getLatLng();
		// 当前时间到上一个点时间的时间差
		float timeDiffMm = Math.abs(location.getTime() - lastLocation.getTime());
		float pointDistance = AMapUtils.calculateLineDistance(latLng0, latLng1);

		// Example: a 3000 ms gap allows 100 m; a longer jump between two fixes is rejected by the
		// callers.
		float allowErrorDistance = (timeDiffMm / 1000f) * 33.333336f; // 允许误差值，时间间隔(秒)*33.333336m/s
		// 保存两个点的限制距离和时间间隔，加上两个点的直线距离等
		distance[0] = pointDistance;
		distance[1] = allowErrorDistance;
		distance[2] = timeDiffMm;
		distance[3] = pointDistance;
	}

	private void calcPace(long time, float pointDistance) {
		// Adds the segment to the total, recomputes kcal from the new total, and stores the sample
		// for the rolling pace.
		sportDistance += pointDistance;
		calcKcal();
		EZLog.d("calPace offsetTime: " + time + " , lineDistance  :" + pointDistance + ", sportLineDistance :" + sportDistance + " , Kcal :" + kcal);
		synchronized( paceLock ) {
			paceSamples.add(new TimedValue(pointDistance, time));
			if( paceSamples.size() > 63 ) {
				paceSamples.remove(0);
			}
		}
		int sampleCount = paceSamples.size();
		int useCount = Math.min(sampleCount, 60);
		Message msg;
		// Below 10 samples the pace is sent as 0. From 10 on, the average covers every stored
		// sample (up to 63); useCount only sets that threshold.
		if( useCount < 10 ) {
			PaceDistanceData pd = new PaceDistanceData(sportDistance, 0);
			msg = locationHandler.obtainMessage(1, pd);
		} else {
			float oldPace = calcAvgPace(paceSamples, sampleCount);
			PaceDistanceData pd = new PaceDistanceData(sportDistance, oldPace);
			msg = locationHandler.obtainMessage(1, pd);
		}
		msg.sendToTarget();
	}

	/**
	 * Returns total milliseconds divided by total metres, which equals seconds per kilometre.
	 * Example: ten 10 m segments of 3000 ms give 30000 / 100 = 300. It returns 0 when no distance
	 * was recorded.
	 */
	private int calcAvgPace(List<TimedValue> data, int len) {
		float sum = 0;
		long sumTime = 0;

		for( int i = 0; i < len; i++ ) {
			TimedValue tv = data.get(i);
			sum = sum + tv.getValue();
			sumTime = sumTime + tv.getTime();
		}

		if( sum != 0 ) {
			return (int) (sumTime / sum);
		}

		return 0;
	}

	/** 保存运动录入到db数据库 */
	private void saveSportToDb() {
		// Builds the summary row and the detail row, saves them with the pause list, moves rows in
		// the session's time range to flowId, deletes the temp data and notifies listeners. Any
		// exception is logged, and onDataSaved is then not called.
		try {
			EZLog.d("ControlCenter task\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002saveData ");
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(startSportTime);
			int sportStep = 0;
			if( sportType == SportConstants.SPORT_INDEX_26 ) {
				// For the rope type the total jump count is stored as the step total.
				sportStep = (int) sportDistance;
			} else {
				EZLog.d("保存运动数据 lastStepTimeDataSnap: " + lastStepTimeData);
				if( lastStepTimeData != null ) {
					sportStep = lastStepTimeData.getRealStep() - lastStepTimeData.getPauseStep();
				}
			}

			EZLog.d("ControlCenter task\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002create sportMovementEntity flowId :" + flowId);
			SportMovementEntity sportMovementEntity = new SportMovementEntity();
			sportMovementEntity.setFlowId(flowId);
			sportMovementEntity.setStartTimestamp(startSportTime);
			sportMovementEntity.setStartTime(simpleDateFormat.format(new Date(startSportTime)));
			sportMovementEntity.setEndTime(simpleDateFormat.format(new Date(endSportTime)));
			sportMovementEntity.setYear(calendar.get(Calendar.YEAR));
			// Calendar months count from zero, hence the +1.
			sportMovementEntity.setMonth(calendar.get(Calendar.MONTH) + 1);
			sportMovementEntity.setDay(calendar.get(Calendar.DAY_OF_MONTH));
			sportMovementEntity.setDuration(sportTimeSec);
			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002setActualDuration :" + flowId);
			// Duration excludes pauses because it is sportTimeSec. ActualDuration is the whole
			// span from start to end, pauses included.
			sportMovementEntity.setActualDuration((int) ((endSportTime - startSportTime) / 1000));
			sportMovementEntity.setTotalKcals((int) kcal);
			sportMovementEntity.setTotalMetres((int) sportDistance);
			sportMovementEntity.setTotalSteps(sportStep);
			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002setAvgSteps sportStep : " + sportStep + ", sportTimeSec :" + sportTimeSec);
			// Example: 3000 steps in 1200 s gives 3000 / 20 = 150 steps per minute.
			int avgStep = sportTimeSec == 0 ? 0 : (int) (sportStep / (sportTimeSec / 60f));
			sportMovementEntity.setAvgSteps(avgStep);

			int avgPace;
			if( sportType != SportConstants.SPORT_INDEX_26 ) {
				// Seconds per kilometre: 5000 m in 1500 s is 12 km/h, and 3600 / 12 = 300. It is 0
				// when time or distance is 0.
				avgPace = (sportTimeSec == 0 || sportDistance == 0) ? 0 : (int) (3600 / (sportDistance / 1000 / (sportTimeSec / 3600f)));
			} else {
				// For the rope type this slot holds the longest continuous jump run.
				avgPace = maxContinuousJump;
			}
			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002setAvgPace :" + avgPace);
			sportMovementEntity.setAvgPace(avgPace );
			sportMovementEntity.setMetaId(0L);
			sportMovementEntity.setUpateTime(0L);
			sportMovementEntity.setUserId(CodeTokenSaver.getInstance().getUserId());
			sportMovementEntity.setIsDeleted(0);
			sportMovementEntity.setIsLocalDeleted(0);
			sportMovementEntity.setIsSynced(0);
			sportMovementEntity.setSportType(sportType);
			sportMovementEntity.setDataFlag(62);
			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002queryAvgHeartRateByFlowId flowId :" + flowId);
			int avgHr = DBDaoFactory.getHeartRateEntityDao().getHeartRateCount(flowId);
			sportMovementEntity.setAvgHeartRate(avgHr);

			SportDataEntity sportDataEntity = new SportDataEntity();
			sportDataEntity.setFlowId(flowId);
			sportDataEntity.setSportTimeSec(sportTimeSec);
			sportDataEntity.setStartSportTime(startSportTime);
			sportDataEntity.setTimeZone(TimeUtils.getTimeZoneMin()); //设置时区，以分为单位
			sportDataEntity.setStartSportStartupTime(startStartupTime);
			sportDataEntity.setEndSportStartupTime(endStartupTime);
			sportDataEntity.setEndSportTime(endSportTime);
			sportDataEntity.setSportLineDistance(sportDistance);
			sportDataEntity.setSportType(sportType);
			sportDataEntity.setAerobicTraining(aerobicTraining);
			sportDataEntity.setAnaerobicTraining(anaerobicTraining);
			if( sportType == SportConstants.SPORT_INDEX_26 ) {
				// The rope-only extras are the longest run, the break-jump count and the target
				// mode type.
				sportDataEntity.setExtData1(maxContinuousJump);
				sportDataEntity.setExtData2(breakJump);
				sportDataEntity.setExtData3(sportModeType);
			}

			for( int i = 0; i < pauseTimes.size(); i++ ) {
				SportPauseTimeEntity record = pauseTimes.get(i);
				record.setFlowId(flowId);
			}
			DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
			DBDaoFactory.getSportDataEntityDao().save(sportDataEntity);
			DBDaoFactory.getSportPauseTimeEntityDao().save(pauseTimes);

			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002flowId: " + flowId + ",startSportStartupTime : " + startStartupTime + ",endSportStartupTime :" + endStartupTime);
			// For the rope type both range ends are wall-clock based, from parseRopeStartTime and
			// realStop. Rope heart-rate and step rows are stamped on the same start-plus-elapsed
			// timeline.
			DBDaoFactory.getLocationEntityDao().updateFlowId(flowId, startStartupTime, endStartupTime);
			DBDaoFactory.getHeartRateEntityDao().updateFlowId(flowId, startStartupTime, endStartupTime);
			DBDaoFactory.getSportStepEntityDao().updateFlowId(flowId, startStartupTime, endStartupTime);
			DBDaoFactory.getSportPauseTimeEntityDao().updateFlowId(flowId, startStartupTime, endStartupTime);
			SportRecoveryManager.getInstance().deleteTempSport(getContext());
			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002callbackDataSave : " + sportMovementEntity);
			notifySaveComplete(sportMovementEntity);
		} catch( Exception e ) {
			e.printStackTrace();
			EZLog.d("ControlCenter saveData\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002Exception : " + e);
		}

	}

	/** 保存位置信息
	 * 
	 * @param location
	 *            定位点
	 * @param sportStatus
	 *            是否同时更新当前位置 */
	private void saveLocation(LocationHolder location, boolean sportStatus) {
		// A row is inserted only when the fix lies at least 0.5 m from the last inserted one, and
		// it carries the pace and total distance at that moment. The second argument additionally
		// publishes the fix as currentLocation.
		if( lastRecordLocation == null || AMapUtils.calculateLineDistance(lastRecordLocation.getLatLng(), location.getLatLng()) >= 0.5f ) { // 距离小于0.5米不保存
			DBDaoFactory.getLocationEntityDao().insertLocation(location.convertToLocationEntity(flowId, true, getPace(),
					getSportDistance()));
			lastRecordLocation = location.copy();
		}


		if( sportStatus ) {
			currentLocation = location.copy();
			locationHandler.sendEmptyMessage(4);
			locationHandler.sendEmptyMessage(5);
		}
	}

	private int getDisplayTime() {
		// Example: a 1800 s target with 600 s done shows 1200. Without a time target it shows
		// elapsed seconds.
		if( sportModeType == 1 ) {
			// 目标是时间
			return Math.max(0, sportModeValue - sportTimeSec);
		}
		return sportTimeSec;
	}

	public void setDataViewListener(SportDataViewer sportListener) {
		this.dataViewListener = sportListener;
	}

	public void startLocationTracking() {
		// The rope type never starts location or step tracking. The flag stops a second call from
		// binding again.
		if( !locationStarted && !isRopeSport() ) {
			locationStarted = true;
			if( isGpsSportType() ) {
				if( useGps ) {
					LocationManager2.getInstance().bindLocationService();
				} else {
					AltitudeLocationManager.getInstance().startLocation();
				}
			}
			StepManager.getInstance().startService();
		}
	}

	// ======定位数据解析==========
	public void stopLocationTracking() {
		// Only unbinds the step service; locationStarted stays set.
		if( locationStarted ) {
			StepManager.getInstance().unbindStepService();
		}
	}

	@Override
	public void onLocation(LocationHolder location) {
		// Ignores fixes before a session starts or with accuracy above 30, then routes by state.
		if( isNotStarted() || location.getAccuracy() > 30 ) {
			return;
		}
		if( isSporting() ) {
			onSportLocation(location);// 运动中
		} else {
			onPauseLocation(location);// 暂停中
		}
	}

	@Override
	public void onCurrLocation(LocationHolder locationHolder) {
		// Converted and shown only; these fixes never reach distance or storage.
		convertCoordinate(locationHolder);
		notifyCurrentLocation(locationHolder);
	}

	@Override
	public void onPauseLocation(LocationHolder locationHolder) {
		if( isNotStarted() ) {
			return;
		}
		// The flag set here makes processLocation choose PauseLocationTask, which moves the
		// position without adding distance.
		locationHolder.setPauseLocation(true);
		convertCoordinate(locationHolder);
		processLocation(locationHolder);
	}

	@Override
	public void onSportLocation(LocationHolder locationHolder) {
		if( isNotStarted() ) {
			return;
		}
		locationHolder.setPauseLocation(false);
		convertCoordinate(locationHolder);
		processLocation(locationHolder);
	}

	/** 坐标系转换 */
	private void convertCoordinate(LocationHolder mLocation) {
		LatLng latLng = mLocation.getLatLng();
		// AMap fixes are kept as they are. All other types are treated as raw GPS and
		// converted with the map library converter. If conversion fails, the raw coordinates stay.
		if( mLocation.getLocation_type() == LocationHolder.LOCATION_TYPE_AMAP ) {
			return;
		}
		// gps 需要进行转换
		try {
			coordinateConverter.from(CoordinateConverter.CoordType.GPS);
			coordinateConverter.coord(new DPoint(latLng.latitude, latLng.longitude));
			DPoint dPoint = coordinateConverter.convert();
			LatLng distLatlng = new LatLng(dPoint.getLatitude(), dPoint.getLongitude());
			mLocation.setLatLng(distLatlng);
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	private float getPace() {
		return pace != null ? pace.getPace() : 0;
	}

	private float getKmPace() {
		return kmPace != null ? kmPace.getPace() : 0;
	}

	// End 定位
	private float getSportDistance() {
		return sportDistance;
	}

	private void calcPaceBefore1Km(long offsetTime, float pointDistance) {
		PaceDistanceData pd = null;

		if( distanceBefore1Km == 0 ) {
			// The first segment after a reset marks the start of the first kilometre.
			lastKmPoint = new TimedValue(pointDistance, offsetTime);
		}

		timeBefore1Km += offsetTime;
		distanceBefore1Km += pointDistance;
		calcKcal();
		EZLog.d("calPaceBefore1KM offsetTime: " + offsetTime + " , lineDistance  :" + pointDistance + ", sportLineDistance :" + distanceBefore1Km + " , Kcal :"
				+ kcal);

		// The per-km pace is recomputed only when the whole-kilometre count rises. Example: a
		// first segment of 10 m at 3000 ms, and 1002 m reached after 300000 ms, give (300000 -
		// 3000) / (1002 - 10) ≈ 299.4 ms per metre.
		int curKm = (int) (distanceBefore1Km / 1000f);

		if( curKm == 0 ) {
			pd = new PaceDistanceData(distanceBefore1Km, 0);
		} else if( curKm > kmCount ) {
			kmCount = curKm;
			paceBefore1Km = (timeBefore1Km - lastKmPoint.getTime()) / (distanceBefore1Km - lastKmPoint.getValue());//s/m
			// The new mark stores this single segment's distance and time, not the running totals.
			lastKmPoint = new TimedValue(pointDistance, offsetTime);
			pd = new PaceDistanceData(distanceBefore1Km, paceBefore1Km);
		} else {
			pd = new PaceDistanceData(distanceBefore1Km, paceBefore1Km);
		}
		Message msg = locationHandler.obtainMessage(6, pd);
		msg.sendToTarget();
	}

	/** 恢复运动 */
	protected void resumeFromPause() {
		// Closes the current pause, restarts location and step counting, calls restart on every
		// handler through stopAll, and refreshes the viewer.
		if( isSporting() ) {
			return;
		}
		sportState = SPORT_STATE_SPORT;
		if( lastPauseTime != 0 ) {
			SportPauseTimeEntity pauseTimeEntity = new SportPauseTimeEntity(lastPauseTime, TimeUtils.getStartupTime());
			pauseTimes.add(pauseTimeEntity);
		}
		if( isGpsSportType() ) {
			if( useGps ) {
				LocationManager2.getInstance().startSport();
			}
		}
		StepManager.getInstance().startCounting();
		sportHandlerGroup.stopAll();

		postAppSportData();
		startStepService();
	}

	private void startStepService() {
		// Only training mode 1 runs the step-frequency service; stopStepService checks the same
		// condition.
		if(sportParams !=null && sportParams.getSportTrainningModeParams().getSpeakTraningMode() == 1){
			// 启用步频服务
			Intent intent = new Intent(AbsRunningApplication.getInstance(), PlaySteperService.class);
			AbsRunningApplication.getInstance().startService(intent);
		}
	}

	private void stopStepService(){
		if(sportParams !=null && sportParams.getSportTrainningModeParams().getSpeakTraningMode() == 1){
			// 停止步频服务
			Intent intent = new Intent(AbsRunningApplication.getInstance(), PlaySteperService.class);
			AbsRunningApplication.getInstance().stopService(intent);
		}
	}

	/** 开始运动 */
	public void startSport() {
		// A stopped controller starts a fresh session; otherwise the call resumes from pause.
		// Fixes that arrive before sportState becomes SPORT are dropped by onLocation.
		if( isNotStarted() ) {
			restoring = false;
			startMusicService();
			startSportTime = TimeUtils.getPhoneTime();
			startStartupTime = TimeUtils.getStartupTime();
			flowId = startSportTime + "_" + startStartupTime;
			// Clears the previous session's distance and pace before any new listener can deliver
			// data.
			resetSportData();
			VoiceBroadcastManager.setKmReported(0);

			BLEManagerProxy.getInstance().addHeartRateListener(this);
			if( isGpsSportType() ) {
				if( useGps ) {
					LocationManager2.getInstance().addListener(this);
					LocationManager2.getInstance().startSport();
				} else {
					AltitudeLocationManager.getInstance().setCallback(this);
				}
			}

			if( !isRopeSport() ) {
				StepManager.getInstance().setListener(this);
				StepManager.getInstance().resetAndStart();
			} else {
				BLEManagerProxy.getInstance().connectCacheDevice();
				BLEManagerProxy.getInstance().addRopeJumpListener(this);
				// For the rope type, if no packet arrives within 4 s, onSportTick ends the
				// session.
				scheduleStepSync(4000);
			}
			sportState = SPORT_STATE_SPORT;
			sportHandlerGroup.resumeAll();
			// Starts the device push chain and the one-second tick; lastPhoneTime is set just
			// before the first tick is scheduled.
			deviceDataHandler.sendEmptyMessage(0);
			updatePhoneTime();
			scheduleTimer();
			startStepService();
		} else {
			resumeFromPause();
		}

	}

	public void destroy() {
		// Clears state and listeners, drops queued messages, quits both threads, releases the pool
		// and clears the singleton. The instance must not be used afterwards.
		resetSportData();
		pauseListener = null;
		eventListener = null;
		sportHandlerGroup.clearHandlers();
		heartRateList.clear();
		dataViewListener = null;
		if( locationHandler != null ) {
			locationHandler.removeCallbacksAndMessages(null);
		}
		if( callbackHandler != null ) {
			callbackHandler.removeCallbacksAndMessages(null);
		}
		if( timeHandler != null ) {
			timeHandler.removeCallbacksAndMessages(null);
		}
		if( saveHandler != null ) {
			saveHandler.removeCallbacksAndMessages(null);
		}
		if( controlThread != null ) {
			controlThread.quit();
			controlThread = null;
		}
		if( sportThread != null ) {
			sportThread.quit();
			sportThread = null;
		}
		EZLog.d("ControlCenter destory\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002HttpEnvironment.shundown ");
		ThreadPoolManager.getInstance().release();
		instance = null;
	}

	/** 重置运动信息 */
	private void resetSportData() {
		// Stops pending ticks and device pushes, then clears distance, pace samples, the per-km
		// accumulators, the step snapshot and the location anchors.
		removeTimeMessages();
		removeDeviceMessages();
		paceSamples.clear();
		lastStepTimeData.reset();
		sportDistance = 0;
		lastSportLocation = null;
		lastLocation = null;
		sportHandlerGroup.resetAll();
		distanceBefore1Km = 0;
		timeBefore1Km = 0;
		kmCount = 0;
		paceBefore1Km = 0;
	}

	private void removeTimeMessages() {
		if( timeHandler != null ) {
			timeHandler.removeMessages(0);
		}
	}

	private void removeDeviceMessages() {
		if( callbackHandler != null ) {
			callbackHandler.removeMessages(0);
		}
		if( deviceDataHandler != null ) {
			deviceDataHandler.removeMessages(0);
		}
	}

	/** 停止定位服务 */
	private void stopSportLocation() {
		// Detaches from whichever location source the type uses, stops step counting and the
		// daemon, then stops the music and step-frequency services.
		if( isGpsSportType() ) {
			if( useGps ) {
				LocationManager2.getInstance().removeListener(this);
				LocationManager2.getInstance().stopSport();
			} else {
				AltitudeLocationManager.getInstance().setCallback(null);
				AltitudeLocationManager.getInstance().stopLocation();
			}
		}
		StepManager.getInstance().setListener(null);
		StepManager.getInstance().stopCounting();
		ServiceEnder.sendStopDeamon(getContext());
		stopMusicService();
		stopStepService();
	}

	/** 停止运动 */
	public boolean stopSport(boolean saveData, boolean enableSportUpToCloud) {
		EZLog.d("ControlCenter stopSport\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002saveData : " + saveData);
		// Returns false when no session is running. A rope session with fewer than 10 jumps also
		// returns false after its services have been stopped, and nothing is saved.
		if( isNotStarted() ) {
			return false;
		}
		sportState = SPORT_STATE_STOP;
		stopSportServices();


		if( getSportType() == SportConstants.SPORT_INDEX_26 ) {
			if( sportDistance < 10 ) {
				return false;
			}
		}
		realStop(saveData, enableSportUpToCloud);
		return true;
	}

	/** 停止运动计时服务，心率、定位等服务 */
	private void stopSportServices() {
		// Also removes the rope and heart-rate listeners, so no new samples arrive while the
		// session is being saved.
		if( sportType == SportConstants.SPORT_INDEX_26 ) {
			BLEManagerProxy.getInstance().cleanCacheDevices();
		}
		removeTimeMessages();
		removeDeviceMessages();
		stepHandler.removeCallbacksAndMessages(null);
		// 取消定位服务
		BLEManagerProxy.getInstance().removeRopeJumpListener(this);
		BLEManagerProxy.getInstance().removeHeartRateListener(this);
		stopSportLocation();
	}

	private void realStop(boolean saveData, boolean enableSportUpToCloud) {
		EZLog.d("ControlCenter realStop\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002saveData : " + saveData);

		// 为了保存暂停时间，所以需要这样做
		if( lastPauseTime != 0 ) {
			SportPauseTimeEntity pauseTimeEntity = new SportPauseTimeEntity(lastPauseTime, TimeUtils.getStartupTime());
			pauseTimes.add(pauseTimeEntity);
		}
		sportHandlerGroup.setPausedAll(enableSportUpToCloud);
		if( isRopeSport() ) {
			// For the rope type the end is the device start time plus the device-reported elapsed
			// time, matching the timeline of its rows.
			endSportTime = startSportTime + sportTimeMs;
			endStartupTime = startSportTime + sportTimeMs;
		} else {
			endSportTime = TimeUtils.getPhoneTime();
			endStartupTime = TimeUtils.getStartupTime();
		}
		if( saveData ) {
			if( sportType == SportConstants.SPORT_INDEX_26 ) {
				// 剩余一圈数据保存到数据库
				int currentDur = sportTimeSec - ropeTimeBase;
				int currentSteps = ((int) sportDistance) - ropeJumpBase;
				lapTask.setStepsAndDuration(currentDur, currentSteps);
				ThreadPoolManager.getInstance().executeSingle(lapTask);
			}
			// 保存运动数据
			ThreadPoolManager.getInstance().executeSingle(this::saveSportToDb);
		} else {
			// Discarding the session only removes the temp snapshot.
			SportRecoveryManager.getInstance().deleteTempSport(getContext());
		}
	}

	/** 从临时保存的数据恢复运动 */
	public void restoreSport() {
		// Without a snapshot this falls back to a normal start. Otherwise it reloads totals, the
		// step state and saved pauses, then reattaches listeners and restarts the tick.
		restoring = true;
		DataRestoreEntity tempSport = SportRecoveryManager.getInstance().readTempSport(getContext());
		if( tempSport == null ) {
			startSport();
			return;
		}
		flowId = tempSport.getFlowId();
		sportState = tempSport.getSport_state();
		sportTimeSec = tempSport.getSportTimeSec();
		sportTimeMs = sportTimeSec * 1000L;
		startSportTime = tempSport.getStartSportTime();
		startStartupTime = tempSport.getStartSportStartupTime();
		sportDistance = tempSport.getSportLineDistance();
		sportType = tempSport.getSportType();
		lastStepTimeData.copyFrom(tempSport.getStepTimeData());
		sportStep = lastStepTimeData.getSportStep();
		lastPauseTime = tempSport.getLastPause();
		kcal = tempSport.getKcal();
		stamina = tempSport.getStamina();
		aerobicTraining = tempSport.getAerobicTraining();
		anaerobicTraining = tempSport.getAnaerobicTraining();
		aerobicStaminaSurplus = tempSport.getAerobicStaminaSurplus();
		anaerobicStaminaSurplus = tempSport.getAnaerobicStaminaSurplus();
		// Marks the whole kilometres already covered as reported, so voice prompts are not
		// repeated.
		VoiceBroadcastManager.setKmReported((int) (sportDistance / 1000f));
		pace = new PaceDistanceData(sportDistance, 0);
		pauseTimes.clear();
		pauseTimes.addAll(DBDaoFactory.getSportPauseTimeEntityDao().loadByFlowId(flowId));
		// 回复失败
		long beforeRestartStartup = tempSport.getEndSportStartupTime();
		// An uptime now smaller than the uptime of the last save means the device rebooted. The
		// session is then ended at the snapshot instead of being resumed.
		if( TimeUtils.getStartupTime() < beforeRestartStartup ) {
			notifySportStarted();
			finishRestoredSport(tempSport.getEndSportStartupTime(), tempSport.getEndSportTime());
			EventTracker.trackAbnormalFailed();
			return;
		}
		BLEManagerProxy.getInstance().addHeartRateListener(this);
		if( isGpsSportType() ) {
			if( useGps ) {
				LocationManager2.getInstance().addListener(this);
				LocationManager2.getInstance().startSport();
			} else {
				AltitudeLocationManager.getInstance().setCallback(this);
			}
		}

		if( !isRopeSport() ) {
			StepManager.getInstance().setListener(this);
			StepManager.getInstance().restoreStepData(lastStepTimeData);
		} else {
			BLEManagerProxy.getInstance().addRopeJumpListener(this);
		}
		sportState = SPORT_STATE_SPORT;
		// Records the gap since the last temp save (stored as lastPause) as a pause.
		if( lastPauseTime != 0 ) {
			SportPauseTimeEntity pauseTimeEntity = new SportPauseTimeEntity(lastPauseTime, TimeUtils.getStartupTime());
			pauseTimes.add(pauseTimeEntity);
		}
		sportHandlerGroup.resumeAll();
		deviceDataHandler.sendEmptyMessage(0);
		updatePhoneTime();
		scheduleTimer();
		startMusicService();
		startStepService();
		EventTracker.trackAbnormalContinueSuccessStart();
		postAppSportData();
	}

	public void postAppSportData() {
		// Copies the fields into locals and builds one AppSportDataInfo for the viewer. It is
		// called from the tick, pause, resume, restore and every rope packet.
		float pace = getPace();
		float kmPace = getKmPace();
		String paceSt = PaceUtils.formatPaceString(pace);
		int sportTime = getDisplayTime();
		float kcal = this.kcal;
		float distance = getRemainingDistance();
		boolean isSporting = isSporting();
		int stamina = this.stamina;
		int aerobicStaminaSurplus = this.aerobicStaminaSurplus;
		int anaerobicStaminaSurplus = this.anaerobicStaminaSurplus;
		float aerobicTraining = this.aerobicTraining;
		float anaerobicTraining = this.anaerobicTraining;
		int avgHeartRate = heartRateCalc.getLastValue();
		long heartRateTime = heartRateCalc.getTime();
		int lastAvgHeartRate = this.avgHeartRate;
		boolean is10s = sportTimeSec % 10 == 0;
		int sportType = this.sportType;
		int continuousJump = this.continuousJump;
		int currenStep;

		// The step slot carries break jumps for the rope type and sportStep for all other types.
		if( isRopeSport() ) {
			currenStep = breakJump;
		} else {
			currenStep = sportStep;
		}

		AppSportDataInfo appSportDataInfo = new AppSportDataInfo(sportTime, kcal, distance, paceSt, pace, kmPace,
				isSporting, stamina, aerobicStaminaSurplus, anaerobicStaminaSurplus, aerobicTraining,
				anaerobicTraining, avgHeartRate, heartRateTime, lastAvgHeartRate, is10s, sportType, continuousJump,
				currenStep);
		EZLog.d("postAppSportDataInfo ........ appSportDataInfo  :" + appSportDataInfo);
		if (dataViewListener != null) {
			dataViewListener.bindSportData(appSportDataInfo);
		}
	}

	// ================= 步频数据 包括 数据的设置与获取 ======================

	/** 接收步数步段数据 */
	@Override
	public void onStepChanged(StepTimeData stepTimeData) {
		EZLog.d("onSportStep : " + lastStepTimeData);
		// Every step callback also writes one step row stamped with the callback's time.
		lastStepTimeData.copyFrom(stepTimeData);
		sportStep = lastStepTimeData.getSportStep();
		saveStepEntity(stepTimeData.getTime(), 1);
	}

	// 计算步频
	private class StepDataTask implements Runnable {
		/**
		 * Previous net step count and wall time. On the first run beforeTime takes the current
		 * time, so the first segment has zero time.
		 */
		private int beforeStep = 0;
		private long beforeTime = 0;
		private StepTimeData mStepData;

		private void setStepData(StepTimeData stepData) {
			this.mStepData = stepData;
		}

		@Override
		public void run() {
			synchronized( stepLock ) {
				stepTimeList.add(mStepData);
				if( stepTimeList.size() > 65 ) {
					stepTimeList.remove(0);
				}
			}
			// The pace path uses wall time here, while calcStepFrequency uses the uptime stamp of
			// each snapshot.
			long curTime = System.currentTimeMillis();
			int curStep = mStepData.getRealStep() - mStepData.getPauseStep();
			if( beforeTime == 0 ) {
				beforeTime = curTime;
			}
			// 计算配速数据
			if( sportType == SportConstants.SPORT_INDEX_06 ) {
				// Only SPORT_INDEX_06 turns steps into distance. Example: 3 steps at 0.75 m over
				// 1000 ms adds 2.25 m.
				calcPace(curTime - beforeTime, ((float) (curStep - beforeStep) * stepLength));
			}

			beforeStep = curStep;
			beforeTime = curTime;
			calcStepFrequency();
			mStepData = null;
		}

		/** 计算步频 */
		private void calcStepFrequency() {
			// Needs more than 10 snapshots. Example: 60 snapshots spanning 59 s with 150 more
			// steps give 150 × 60 / 59 ≈ 152 per minute.
			StepTimeData compareData;
			StepTimeData curData;
			int len = stepTimeList.size();
			int useLen = Math.min(len, 60);
			if( useLen <= 10 ) {
				return;
			}
			compareData = stepTimeList.get(len - 1);
			curData = stepTimeList.get(len - useLen);
			// 2个片段数据的时间差
			long timeDiff = compareData.getTime() - curData.getTime();
			// 2个片段数据的步数差
			int stepDiff = compareData.getRealStep() - curData.getRealStep();
			continuousJump = ((int) ((stepDiff * 60) / (timeDiff / (float) 1000)));
		}

	}

	private synchronized void saveSteps() {
		// Writes the jumps added since the last call as one step row, stamped at start time plus
		// elapsed time.
		int minus = (int) (sportDistance - lastStepCount);
		if( minus > 0 ) {
			saveStepEntity(startSportTime + sportTimeMs, minus);
		}
		lastStepCount = (int) sportDistance;
	}

	// End:步段数据

	private void onSportTick() {
		// Reached only through saveHandler message 2, which scheduleStepSync schedules for the
		// rope type.
		if( eventListener != null ) {
			eventListener.onSportEnd();
		}
	}

	// 停止服务
	private void stopMusicService() {
		Intent intent = new Intent(AbsRunningApplication.getInstance(), PlayerMusicService.class);
		AbsRunningApplication.getInstance().stopService(intent);
	}

	public SportInitInfo getSportInitInfo(boolean recovery) {
		return new SportInitInfo(flowId, startSportTime, startStartupTime, recovery, isSporting());
	}

	public int getSportType() {
		return sportType;
	}

	/** 是否未开始
	 * 
	 * @return */
	public boolean isNotStarted() {
		return sportState == SPORT_STATE_STOP;
	}

	/** 是否正在运动中
	 * 
	 * @return */
	public synchronized boolean isSporting() {
		return sportState == SPORT_STATE_SPORT;
	}

	// ================= 心率数据 包括 数据的设置与获取 ===================

	@Override
	public void onHeartRate(HeartRateData value) {
		// Zero and null samples are ignored. Rope samples are restamped onto the session timeline,
		// and a sample in the same whole second as the previous one is dropped.
		if( value == null || value.getValue() == 0 ) {
			return;
		}

		if( sportType == SportConstants.SPORT_INDEX_26 ) {
			value = new HeartRateData(startSportTime + sportTimeMs, value.getValue(), value.getDevice());
		}
		if( lastHeartRate != null ) {
			if( lastHeartRate.getTime() / 1000 == value.getTime() / 1000 ) {
				return;
			}
		}
		lastHeartRate = value;
		// The pause flag is taken when the sample arrives, not when the task runs.
		heartRateTask.setHeartRate(value, !isSporting());
		ThreadPoolManager.getInstance().executeSingle(heartRateTask);
		heartRateList.add(value.getValue());
	}

	private class HeartRateTask implements Runnable {
		/**
		 * One reused task and one reused entity. setHeartRate copies the sample into the task
		 * before it is queued.
		 */
		private HeartRateData mHeartRate;
		private boolean isPause;
		private HeartRateEntity heartRateEntity = new HeartRateEntity();

		private void setHeartRate(HeartRateData data, boolean p) {
			this.mHeartRate = data.copy();
			this.isPause = p;
		}

		@Override
		public void run() {
			heartRateCalc.addSample(mHeartRate.getValue(), mHeartRate.getTime());
			heartRateEntity.setIsPauseLocation(isPause ? 1 : 0);
			heartRateEntity.setTime(mHeartRate.getTime());
			heartRateEntity.setValue(mHeartRate.getValue());
			heartRateEntity.setFlowId(flowId);
			EZLog.d("HandleHeartRateRunnable  .............................entity :" + heartRateEntity);
			DBDaoFactory.getHeartRateEntityDao().insertHeartRate(heartRateEntity);
			mHeartRate = null;
		}
	}

	/** 每10秒计算一次心率平均值 */
	private void calAvgHeartRate() {
		// Example: 140, 150 and 160 give 150. An empty buffer gives 0, which skips the training
		// update.
		if( heartRateList.size() > 0 ) {
			int sum = 0;
			for( int i = 0; i < heartRateList.size(); i++ ) {
				sum += heartRateList.get(i);
			}
			avgHeartRate = (int) (sum * 1f / heartRateList.size());
			heartRateList.clear();
		} else {
			avgHeartRate = 0;
		}
	}

	// ==============计算运动参数===============

	// 体力值计算
	private void calcStamina() {
		// The coefficient comes from the average heart rate when valid, from average pace when
		// time and distance exist, and is 0.4 otherwise. Example: kcal 100 and 0.4 give 100 - 2.46
		// = 97.
		double aKai = 0;
		if( heartRateCalc.isValid() ) {
			float value = heartRateCalc.getAverage();
			aKai = 0.0298f * Math.pow(Math.E, value * 0.0191f);
		} else {
			if( !hasValidSport() ) {
				aKai = 0.4f;
			} else {
				// Example: 1200 s over 4000 m is 300 ms per metre, which gives v ≈ 144.93 + 28.72
				// = 173.65.
				float v = 43478f / calcAveragePace() + 28.72f;
				aKai = 0.0298f * Math.pow(Math.E, v * 0.0191f);
			}
		}
		double rawStamina = 100 - (kcal * aKai * 0.0006156 * 100);
		stamina = Math.max(0, Math.min(((int) rawStamina), 100));
	}

	private boolean hasValidSport() {
		// Guards calcAveragePace against division by zero.
		return sportTimeSec > 0 && getSportDistance() > 0;
	}

	private float calcAveragePace() {
		// Milliseconds per metre, which equals seconds per kilometre.
		return ((sportTimeSec * 1000f) / getSportDistance());
	}

	public float getKcal() {
		return kcal;
	}

	public void setKcal(float kcal) {
		this.kcal = kcal;
	}

	public void setPauseStateListener(PauseStateListener pauseListener) {
		this.pauseListener = pauseListener;
	}

	public void setSportEventListener(SportEventListener eventListener) {
		this.eventListener = eventListener;
	}

	// ==计算卡路里===
	private void calcKcal() {
		// Recomputed from total distance on every call, not added to. Example: 60 kg over 5000 m
		// running gives 60 × 5 × 1.036 = 310.8. A male rope session of 1000 jumps gives 60 × 1000
		// × 6.1735 / 4000 ≈ 92.6.
		if( isCalorieSport() ) {
			float us;
			int sportType = getSportType();
			if( sportType == SportConstants.SPORT_INDEX_07 ) {
				us = (userParams.getWeight() * getSportDistance() / 1000f) / 2.236f;
				// 骑行卡路里
				// 结果除以2.236
			} else if( sportType == SportConstants.SPORT_INDEX_08 || sportType == SportConstants.SPORT_INDEX_09 ) {
				// 徒步和登山
				us = (userParams.getWeight() * getSportDistance() / 1000f) * 1.036f * 0.423f;
			} else if( sportType != SportConstants.SPORT_INDEX_26 ) {
				us = (userParams.getWeight() * getSportDistance() / 1000f) * 1.036f;// 计算卡路内
			} else {
				// 跳绳卡路里计算
				us = (userParams.getWeight() * getSportDistance() * (userParams.isMale() ? 6.1735f : 5.8296f)) / 4000f; //计算卡路内
			}
			kcal = us;
		}
		EZLog.d("calSportKCal ........ needCalKcal()   ：" + isCalorieSport() + ", getSportType() ：" + getSportType() + ", mKcal :" + kcal);
	}

	// ===有氧运动和无氧运动训练===
	// 有氧能力
	private void calcTrainingStamina(int value) {
		// Called every 10 s with a nonzero average, so each call adds one increment to both
		// totals.
		aerobicTraining += calcTrainingValue(true, value);
		anaerobicTraining += calcTrainingValue(false, value);
	}

	private float calcTrainingValue(boolean aerobic, int value) {

		// Returns factor divided by the duration the zone table gives. The factor drops once a
		// total reaches 3: aerobic from 0.5 to 1/3, anaerobic from 0.25 to 1/6.
		if( segmentTable == null ) {
			return 0;
		}

		float startProcess = aerobic ? segmentTable.getMinHeartRate() : segmentTable.getLactateThresholdDown();
		float endProcess = aerobic ? segmentTable.getLactateThresholdUp() : segmentTable.getMaxHeartRate();

		float target = aerobic ? aerobicTraining : anaerobicTraining;
		float factor = aerobic ? (target < 3 ? 0.5f : 1f / 3) : (target < 3 ? 0.25f : 1f / 6f);

		int second = -1;
		// Below the zone, aerobic uses the minimum heart rate's duration. Above the zone, aerobic
		// is clamped to the upper lactate threshold. Anaerobic adds nothing outside its zone.
		if( value >= 0 && value < startProcess ) {
			// 10s 计算一次，小于minHeart,按照MinHeart给与计算
			if( aerobic ) {
				second = segmentTable.getDurationByHeartRate(segmentTable.getMinHeartRate());
			}
		} else if( startProcess <= value && value <= endProcess ) {
			// 第二区间乳酸阈值下限-乳酸阈值上线，按照心率秒数计算
			second = segmentTable.getDurationByHeartRate(value);
		} else if( value > endProcess ) {
			// 大于乳酸阈值上限，按照上限给与计算
			if( aerobic ) {
				second = segmentTable.getDurationByHeartRate(segmentTable.getLactateThresholdUp());
			}
		}
		if( second != -1 ) {
			return factor / second;
		}
		return 0;
	}

	// 有氧能力消耗
	private void calAerobicStaminaSurplus() {

		// Example with heart rate: average 150, rest 60, max 190 gives 90 / 130 ≈ 0.692. Over 1800
		// s (factor 0.3) that is 0.208, and the result is 79, clamped to 0 to 100.
		float pfa = 0;
		float dfa = sportTimeSec;
		float efa = 0;
		if( heartRateCalc.isValid() ) {
			// （平均心率-静止心率）/（最大心率-静止心率）
			float v = ((float) (heartRateCalc.getAverage() - userParams.getRestHr()) / (userParams.getMaxHr() - userParams.getRestHr()));
			efa = v * (dfa / 60 / 100);
		} else {
			if( !hasValidSport() ) {
				efa = 0.4f * (dfa / 60 / 100);
			} else {
				pfa = userParams.getEndurancePace() * 2 - calcAveragePace();
				efa = (pfa / (userParams.getEndurancePace() * 2 - (userParams.getSprintPace() * 0.5f)) * (dfa / 60 / 100));
			}
		}
		int v = (int) (100 - 100 * efa);
		aerobicStaminaSurplus = (Math.max(0, Math.min(v, 100)));
		EZLog.d("calAerobicStaminaSurplus ........... mAerobicStaminaSurplus :" + aerobicStaminaSurplus);
	}

	/** 无氧能力计算 */
	private void calAnaerobicStaminaSurplus() {
		// Uses the same shape as the aerobic version, but the time scale is 30 minutes, so 1800 s
		// gives a factor of 1.0. The result is clamped to 0 to 100.
		float p = 0;
		float s = sportTimeSec;
		float t = 0;
		if( heartRateCalc.isValid() ) {
			float v = (float) (heartRateCalc.getAverage() - userParams.getYiHr()) / (userParams.getMaxHr() - userParams.getYiHr());
			t = v * (s / 60 / 30);
		} else {
			if( !hasValidSport() ) {
				t = 0.03f * (s / 60 / 30f);
			} else {
				p = userParams.getEndurancePace() * 2 - calcAveragePace();
				t = (p / (userParams.getEndurancePace() * 2 - userParams.getBasisPace()) * (s / 60 / 30));
			}
		}
		int v = (int) (100 - 100 * t);
		anaerobicStaminaSurplus = (Math.max(0, Math.min(v, 100)));
		EZLog.d("calAerobicStaminaSurplus ........... mAerobicStaminaSurplus :" + anaerobicStaminaSurplus);
	}

	@Override
	public void onRopeJump(RopeSportData curRopeJumpData) {
		// Device data overrides time, jumps and target. Several fields carry rope values instead:
		// aerobicStaminaSurplus holds jumps per minute (300 in 150 s gives 120),
		// anaerobicStaminaSurplus the mode type, aerobicTraining the mode value, and stamina the
		// longest run.
		parseRopeStartTime(curRopeJumpData);
		sportTimeSec = curRopeJumpData.getSportTime();
		sportTimeMs = sportTimeSec * 1000L;
		sportDistance = curRopeJumpData.getTotalJump();
		sportModeType = curRopeJumpData.getSportMode();
		sportModeValue = curRopeJumpData.getSportModeValue();
		aerobicStaminaSurplus = sportTimeSec == 0 ? 0 : (int) ((sportDistance / sportTimeSec) * 60);
		anaerobicStaminaSurplus = sportModeType;
		aerobicTraining = sportModeValue;
		continuousJump = curRopeJumpData.getCurrentContinJump();
		breakJump = curRopeJumpData.getBreakJump();
		stamina = maxContinuousJump = Math.max(maxContinuousJump, continuousJump);
		EZLog.d("ControlCenter onRopeSportData  :" + curRopeJumpData);
		scheduleStepSync(3000);
		postAppSportData();

		// A rise in break jumps closes a lap. Example: bases 100 jumps and 40 s, with a packet at
		// 250 jumps and 95 s, give a lap of 150 jumps in 55 s.
		if( breakJump > lastBreakJump ) {
			int currentDur = sportTimeSec - ropeTimeBase;
			int currentSteps = (curRopeJumpData.getTotalJump()) - ropeJumpBase;
			ropeTimeBase = sportTimeSec;
			ropeJumpBase = curRopeJumpData.getTotalJump();
			lastBreakJump = curRopeJumpData.getBreakJump();
			lapTask.setStepsAndDuration(currentDur, currentSteps);
			ThreadPoolManager.getInstance().executeSingle(lapTask);
		}
	}

	private void parseRopeStartTime(RopeSportData curRopeJumpData){
		// Builds "20" followed by two-digit year, month, day, hour, minute and second, padding
		// single digits with a zero, then parses it as the session start.
		if(dateBuffer.length() == 0&&curRopeJumpData!=null){
			dateBuffer.append(20);
			if(curRopeJumpData.getYear()<10){
				dateBuffer.append("0");
			}
			dateBuffer.append(curRopeJumpData.getYear());
			if(curRopeJumpData.getMonth()<10){
				dateBuffer.append("0");
			}
			dateBuffer.append(curRopeJumpData.getMonth());
			if(curRopeJumpData.getDay()<10){
				dateBuffer.append("0");
			}
			dateBuffer.append(curRopeJumpData.getDay());
			if(curRopeJumpData.getHour()<10){
				dateBuffer.append("0");
			}
			dateBuffer.append(curRopeJumpData.getHour());
			if(curRopeJumpData.getMin()<10){
				dateBuffer.append("0");
			}
			dateBuffer.append(curRopeJumpData.getMin());
			if(curRopeJumpData.getSec()<10){
				dateBuffer.append("0");
			}
			dateBuffer.append(curRopeJumpData.getSec());
			try {
				Date startDate = simpleDateFormat.parse(dateBuffer.toString());
				if(startDate!=null){
					startSportTime = startDate.getTime();
					startStartupTime = startDate.getTime();
					flowId = (startSportTime + "_" + startStartupTime);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Clearing the buffer after a parse failure lets the next packet try again.
				dateBuffer.setLength(0);
			}
		}
	}

	private static class SportHandlerGroup {

		/**
		 * Holds no duplicate instances. startAll calls pause, pauseAll calls resume, stopAll calls
		 * restart, resumeAll calls start, resetAll calls reset, and setPausedAll calls stop with
		 * its flag.
		 */
		private List<cn.zalvelio.www.ezonrunning.manager.sport.control.SportController> handlers = new ArrayList<cn.zalvelio.www.ezonrunning.manager.sport.control.SportController>();

		private void addHandler(cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler) {
			if( !handlers.contains(handler) ) {
				handlers.add(handler);
			}
		}

		private void clearHandlers() {
			handlers.clear();
		}

		private void startAll() {
			for( int i = 0; i < handlers.size(); i++ ) {
				cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler = handlers.get(i);
				handler.pause();
			}
		}

		private void pauseAll() {
			for( int i = 0; i < handlers.size(); i++ ) {
				cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler = handlers.get(i);
				handler.resume();
			}
		}

		private void resetAll() {
			for( int i = 0; i < handlers.size(); i++ ) {
				cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler = handlers.get(i);
				handler.reset();
			}
		}

		private void stopAll() {
			for( int i = 0; i < handlers.size(); i++ ) {
				cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler = handlers.get(i);
				handler.restart();
			}
		}

		/** 运动开启 */
		private void resumeAll() {
			for( int i = 0; i < handlers.size(); i++ ) {
				cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler = handlers.get(i);
				handler.start();
			}
		}

		/** 设置是否需要上传 */
		private void setPausedAll(boolean pause) {
			for( int i = 0; i < handlers.size(); i++ ) {
				cn.zalvelio.www.ezonrunning.manager.sport.control.SportController handler = handlers.get(i);
				handler.stop(pause);
			}
		}

	}

	// 定时向设备发送运动数据
	private Handler deviceDataHandler;


	public void setSportParams(UserParams params, SportParams sportParams) {
		// Sets the user profile, stride, sport parameters and type, then registers the per-type
		// handlers, which read these values.
		this.userParams = params;
		// 步幅信息用于计算配速
		stepLength = (params.getStepSize()) / 100f;
		this.sportParams = sportParams;
		sportType = sportParams.getSportType();
		initSportHandlers();
	}

	public void checkAndFinish(boolean enableSportUpToCloud, SportStopCallback callback) {
		// Pauses first when the upload flag is false. In that case notifyModeChange finds the
		// session not sporting and does not call the listener. SportTypeHelper.isUnqualified then
		// decides between onSaveAllowed or onSaveResult and onTooShort.
		if( !enableSportUpToCloud ) {
			pauseSport();
		}

		notifyModeChange(PAUSE_MODE_CHANGED);
		if( SportTypeHelper.isUnqualified(sportTimeSec, getSportDistance(), sportType) ) {
			if( enableSportUpToCloud ) {
				if( callback != null ) {
					callback.onSaveAllowed();
				}
			} else {
				if( callback != null ) {
					// The two flags report time under 60 s and distance under 100.
					callback.onSaveResult(sportTimeSec < 60, getSportDistance() < 100);
				}
			}
		} else {
			if( callback != null ) {
				callback.onTooShort();
			}
		}
	}

	public void pauseHandlers() {
		// Calls resume on each handler through pauseAll.
		if( sportHandlerGroup != null ) {
			sportHandlerGroup.pauseAll();
		}
	}

	/** 从运动状态切换到暂停状态 */
	public void pauseSport() {
		// Has an effect only while sporting. It records the pause start in uptime, pauses location
		// and step counting, calls pause on each handler through startAll, and stops the
		// step-frequency service.
		if( isSporting() ) {
			sportState = SPORT_STATE_PAUSE;
			lastPauseTime = TimeUtils.getStartupTime();
			if( isGpsSportType() ) {
				if( useGps ) {
					LocationManager2.getInstance().pauseSport();
				}
			}
			StepManager.getInstance().pauseCounting();
			sportHandlerGroup.startAll();
			stopStepService();
			postAppSportData();
		}
	}

	/** 运动位置 */
	private class SportLocationTask implements Runnable {
		/**
		 * A fix becomes a segment only when 0 < distance < allowed. A rejected fix leaves the
		 * anchor in place, so the next fix is measured from the same point. Only segments of 5 m
		 * or more are sent as start points.
		 */
		private LocationHolder mLocation;
		private float[] distance = new float[4];

		private void setLocation(LocationHolder location) {
			this.mLocation = location;
		}

		@Override
		public void run() {
			try {
				saveLocation(mLocation, true);
				// GPS 卫星定位
				try {
					if( lastSportLocation != null ) {
						calcDistance(distance, mLocation, lastSportLocation);
						if( distance[3] < distance[1] && distance[3] > 0 ) {
							lastSportLocation = mLocation;
							lastLocation = lastSportLocation.copy();
							if( distance[3] >= 5 ) {
								locationHandler.obtainMessage(0, mLocation).sendToTarget();
							}
							calcPace((long) distance[2], distance[3]);
							calcPaceBefore1Km((long) distance[2], distance[3]);
						}
					} else {
						locationHandler.obtainMessage(0, mLocation).sendToTarget();
						lastSportLocation = mLocation;
						lastLocation = lastSportLocation.copy();
					}
				} catch( Exception e ) {
					e.printStackTrace();
				}
				locationHandler.obtainMessage(3, lastSportLocation).sendToTarget();
				mLocation = null;
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}
	}

	/** 暂停设置收集 */
	private class PauseLocationTask implements Runnable {
		/**
		 * Clears the sport anchor and moves lastLocation when the move is within the allowed
		 * limit. Distance, pace and kcal are left untouched while paused.
		 */
		private LocationHolder mLocation;
		private float[] distance = new float[4];

		private void setLocation(LocationHolder location) {
			this.mLocation = location;
		}

		@Override
		public void run() {
			try {
				// 当lastSportLocation不为null时说明之前是处于gps定位
				lastSportLocation = null;
				saveLocation(mLocation, true);
				LocationHolder startLocation = lastLocation;
				calcDistance(distance, mLocation, startLocation);
				if( distance[0] < distance[1] ) {
					lastLocation = mLocation.copy();
					if( distance[0] >= 5 ) {
						locationHandler.obtainMessage(0, mLocation).sendToTarget();
					}
				}
				mLocation = null;
			} catch( Exception e ) {
				e.printStackTrace();
			}
		}

	}

	/** 记录运动耗时 */
	private class LapTask implements Runnable {
		/**
		 * The entity is reused, and its constant zero fields are set once in the initializer. Each
		 * run stamps only flowId, steps and durations before inserting.
		 */
		private int duration;
		private int steps;
		private final GPSLapInfoEntity lapInfoEntity =  new GPSLapInfoEntity();

		{
			 lapInfoEntity.setLongtitude((double) 0);
			 lapInfoEntity.setLatitude((double) 0);
			 lapInfoEntity.setAltitude(0);
			 lapInfoEntity.setMetres(0);
			 lapInfoEntity.setKcal((float) 0);
			 lapInfoEntity.setAvg_pace(0L);
			 lapInfoEntity.setAvg_hr(0);
			 lapInfoEntity.setAvg_step_freq(0);
			 lapInfoEntity.setAuto(0);
			 lapInfoEntity.setLoop(0);
			 lapInfoEntity.setSegment(0);
		}

		private void setStepsAndDuration(int duration, int steps) {
			this.duration = duration;
			this.steps = steps;
		}

		@Override
		public void run() {
			synchronized( lapInfoEntity ) {

				lapInfoEntity.setFlowId(flowId);
				lapInfoEntity.setSteps(steps);
				lapInfoEntity.setDuration(duration);
				lapInfoEntity.setActual_duration((long) duration);
				DBDaoFactory.getGpsLapInfoDao().insertGpsLap(lapInfoEntity);
			}

		}
	}

}
