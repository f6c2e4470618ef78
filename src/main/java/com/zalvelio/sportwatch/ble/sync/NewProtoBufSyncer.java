/*
 * Reads step, heart-rate and GPS workout data from a watch over BLE with protobuf requests and
 * stores it in the local database as one stage-by-stage syncer. syncBleData runs a fixed order:
 * first the file counts, then step days, then heart-rate days, then GPS workouts. Each stage pulls
 * a summary list in batches, drops days or workouts already stored, and reads details only for the
 * rest. Every batched read wraps a BleRequestSender call in a RetryTask; its callback appends to a
 * member list and advances the shared fileGetIndex cursor, and the caller checks hasSyncError()
 * right after execute(). GPS detail reads record what is done as bits in the movement's data flag,
 * so a later sync reads only the missing parts. Each workout's step and heart-rate series is cut
 * from the daily data saved by the earlier stages, which is why those stages run first.
 */
package com.zalvelio.sportwatch.ble.sync;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportGroupConvert;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity;
import cn.zalvelio.www.http.UserCacheManager;
import com.cyrorio.lib.base.app.LibApplication;
import cn.zalvelio.www.http.file.ProtoFileCache;

import com.zalvelio.protocbuf.entity.DeviceInfo;
import com.zalvelio.protocbuf.entity.DeviceInfo.DeviceInfoPull;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.protocbuf.entity.FileCount.FileCountPull;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.protocbuf.entity.GpsTime.GPSLapInfo;
import com.zalvelio.protocbuf.entity.GpsTime.GPSLocationInfo;
import com.zalvelio.protocbuf.entity.GpsTime.GPSSupendInfo;
import com.zalvelio.protocbuf.entity.GpsTime.GPSTimeInfo;
import com.zalvelio.protocbuf.entity.GpsTime.IntervalLoopLapInfo;
import com.zalvelio.protocbuf.entity.HrDay.HRDayDetailPull;
import com.zalvelio.protocbuf.entity.HrDay.HRDayInfo;
import com.zalvelio.protocbuf.entity.StepDay.StepDayDetailPull;
import com.zalvelio.protocbuf.entity.StepDay.StepDayInfo;
import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.request.BleRequests;
import com.zalvelio.sportwatch.ble.sync2.CommonFileTransmissionRunnable;
import com.zalvelio.sportwatch.ble.sync2.IndicatorSyncRunnable;
import com.zalvelio.sportwatch.ble.util.BleDeviceHelperKt;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.zalvelio.sportwatch.util.DeviceSportConfigMapper;
import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.TimeZoneUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fills in the hooks of AbsBleSyncer and uses the state it inherits (attemptCount, userId,
 * scanResult, deviceEntity, stepDao, bpmDao, watchVer, syncAllDevice and the sync error and
 * blocked checks), since none of these are declared here.
 */
public class NewProtoBufSyncer extends AbsBleSyncer {

    /**
     * Pairs a lap with the command code it was requested with (6, 48 or 65). All three kinds share
     * gpsLapsRead, and collectLapsByType uses the code to split them apart again.
     */
    private class TypedLap {
        int lapType;
        GPSLapInfo lapInfo;

        TypedLap(int type, GPSLapInfo info) {
            this.lapType = type;
            this.lapInfo = info;
        }
    }

    /**
     * Set from the device-info reply in syncUserInfo. When it is true, the user-info write is
     * skipped and the device is reported busy. A failed query keeps the previous value.
     */
    private boolean isSporting = false;
    /**
     * Stored only by a successful open in setHighSpeedMode. syncT935Data reads its device type, so
     * it stays null if no open has succeeded.
     */
    private DeviceInfoPull deviceInfoPull;
    /**
     * An empty protobuf message returns 0 from every count getter, so a stage that runs without a
     * successful count read loops zero times and fetches nothing.
     */
    private FileCountPull fileCountPull = FileCountPull.newBuilder().build();
    /**
     * Holds every step-day summary the watch listed in this sync. Besides feeding filterStepDays,
     * it lets saveStepList tell a day the watch has but the database lacks apart from a day with
     * no step data at all.
     */
    private List<StepDayInfo> stepDayInfos = new ArrayList<>();
    private List<StepDayInfo> stepDaysToRead = new ArrayList<>();// 需要从手表获取数据的时间信息
    /**
     * Raw detail packets of the single step day being read. readStepDetail* clears it before
     * reading and saveStepCountData clears it after saving, so it never mixes two days.
     */
    private List<StepDayDetailPull> stepDayDetails = new ArrayList<>();

    /**
     * The heart-rate counterpart of stepDayInfos. saveBpmList searches it to decide whether a
     * workout with no stored heart rate still has data waiting on the watch.
     */
    private List<HRDayInfo> hrDayInfos = new ArrayList<>();
    private List<HRDayInfo> hrDaysToRead = new ArrayList<>();// 需要从手表获取数据的时间信息
    /**
     * Raw detail packets of the single heart-rate day being read. They are cleared before each
     * day's read and again in saveBpmCountData.
     */
    private List<HRDayDetailPull> hrDayDetails = new ArrayList<>();

    /**
     * GPS workout summaries the watch listed. removeUnsyncedSports must read it before
     * checkNeedReadGps runs, because checkNeedReadGps clears it at the end.
     */
    private List<GPSTimeInfo> gpsTimeInfos = new ArrayList<>();
    /**
     * The second element of each pair is the movement already stored for that workout, or null. A
     * null tells syncOneGpsRecord to save the summary and meta records before reading details.
     */
    private List<Pair2<GPSTimeInfo>> needReadGpsList = new ArrayList<>();// 需要从手表获取数据的时间信息, 按照时间排序

    /**
     * Track points of the workout being read. It is cleared at the start of readGpsLocation and
     * again at the end of saveSuspendList.
     */
    private List<GPSLocationInfo> gpsLocations = new ArrayList<>();
    /**
     * Laps of every kind that finished reading for the current workout. saveGpsLapSummary resets
     * it, and insertGpsCheckins reads it.
     */
    private List<TypedLap> gpsLapsRead = new ArrayList<>();
    /**
     * Staging list for one lap kind. It is filled batch by batch and moved into gpsLapsRead only
     * after that kind's loop finishes, so a batch error leaves no partial laps of that kind in
     * gpsLapsRead.
     */
    private List<TypedLap> gpsLapsPending = new ArrayList<>();
    /**
     * Interval loop laps of the current workout, read when the scan result is not series A. They
     * are written out by insertIntervalLoopLaps.
     */
    private List<IntervalLoopLapInfo> intervalLoopLapInfos = new ArrayList<>();
    /**
     * Lap list read by readLoopLaps for series-A results and written out by insertGpsLaps. It is
     * cleared at the start of each read.
     */
    private List<GPSLapInfo> gpsLapInfos = new ArrayList<>();
    /**
     * Pause ranges of the current workout. Their times are offsets from the workout start, and
     * saveSuspendList turns them into absolute timestamps.
     */
    private List<GPSSupendInfo> gpsPauseInfos = new ArrayList<>();
    /**
     * Shared read cursor for every batched request in this class. Each reader resets it to 0
     * before its loop. The callbacks advance it only on status 0, so the next request after a
     * failure starts from the same position.
     */
    private int fileGetIndex = 0;

    /**
     * Loop condition of the compressed step and heart-rate reads. Each compressed reader sets it
     * to true before its first request, and the callback clears it once the day is covered.
     */
    private boolean hasMoreData = true;

    /**
     * These three formats are shared members whose time zone is changed by
     * TimeZoneUtils.setTimeZone in many methods. Before it parses, each method here sets the zone
     * it needs on fullTimeFormat. Any new code must do the same rather than rely on the zone left
     * by an earlier call.
     */
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.US);
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public NewProtoBufSyncer(BluetoothSynchronizer synchronizer, DeviceEntity entity) {
        super(synchronizer, entity);
    }

    /**
     * Runs the stages by attemptCount. Stage 0 reads file counts, stage 1 reads steps when
     * supportsSetting() is true, stage 2 reads heart rate when supportsWatchVersion() is true,
     * stage 3 reads GPS, and any later value marks success and returns. attemptCount rises after
     * every stage that runs, even a skipped or failed one. So when isSyncBlocked() ends the loop,
     * attemptCount already points past the last stage run.
     */
    @Override
    void syncBleData() {
        while (!isSyncBlocked()) {
            switch (attemptCount) {
                case 0: {
                    EZLog.d("lyq 同步 NewProtoBufBleSyncer 去获取文件");
                    callbackState(5, null);
                    //获取文件个数
                    readFileCount();
                    break;
                }
                case 1: {
                    EZLog.d("lyq 同步 NewProtoBufBleSyncer 去获取计步");
                    EZLog.dFile("hasStep() :" + supportsSetting());
                    if (supportsSetting()) {
                        readStepData();
                    }
                    break;
                }
                case 2: {
                    EZLog.d("lyq 同步 NewProtoBufBleSyncer 去获取心率");
                    EZLog.dFile("Syncer hasHeartRate():" + supportsWatchVersion());
                    if (supportsWatchVersion()) {
                        readHeartRateData();
                    }
                    break;
                }
                case 3: {
                    EZLog.d("lyq 同步 NewProtoBufBleSyncer 去获取GPS");
                    readGpsData();
                    break;
                }
                default: {
                    EZLog.d( "lyq 同步 NewProtoBufBleSyncer 回调callbackSuccess");
                    // Reached only after all four stages ran without isSyncBlocked() becoming true
                    // between them.
                    markSuccess();
                    return;
                }
            }
            attemptCount++;
        }

    }

    /**
     * Runs after a completed sync. It pushes a cached training plan and a training scope where the
     * scan result qualifies, then runs the common file transfer for C818 results.
     */
    @Override
    protected void onSyncCompleted() {
        EZLog.dFile("NewProtoBufBleSyncer lastSync");
        syncTrainingPlans();
        if (EzonWatchUtils.isC818Result(scanResult)) {
            new CommonFileTransmissionRunnable().run();
        }
    }

    /**
     * After the base class closes its log, sends the target settings again with the same arguments
     * syncUserSettings uses.
     */
    @Override
    protected void closeSyncLoger() {
        super.closeSyncLoger();
        sendTargetSettings(3, timeoutMs);
    }

    /**
     * For series-A device types, first asks the watch for device info. If the watch reports a
     * workout in progress, the sync is handed to onDeviceBusy and the base user-info sync is
     * skipped. The isSporting check right after execute() depends on the request having finished
     * by then.
     */
    @Override
    protected void syncUserInfo() {
        if (EzonWatchUtils.isSeriesAType(deviceEntity.getType())) {
            // 运动中则不同步数据
            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    BleRequestSender.getDeviceInfo(false, (status, result) -> {
                        if (status == 0) {
                            isSporting = result.getIsSporting();
                        }
                        EZLog.dFile("Syncer isSport " + isSporting + " , 高速模式 status ：" + (status == 0) + ", result :" + result);
                        onResult(status == 0);
                    });
                }
            }.execute();
            // isSporting is a field, so a true value from an earlier sync remains when this sync's
            // query fails.
            if (isSporting) {
                onDeviceBusy();
                return;
            }
        }
        super.syncUserInfo();
    }

    /**
     * Sends the user profile in one RetryTask. Status 0 is reported to the task as success.
     */
    @Override
    void writeUserInfo(UserInfoEntity userInfoEntity) {
        EZLog.dFile("同步用户个人属性 userInfoEntity：" + userInfoEntity);
        new RetryTask(0, this, false) {
            @Override
            protected void doWork() {
                BleRequests.setUserInfo(userInfoEntity, (status, result) -> {
                    EZLog.dFile("同步用户个人属性 result ："  + (status == 0));
                    onResult(status == 0);
                });
            }
        }.execute();
    }

    /**
     * Runs before any data reads. It sets maxRetry to 0 for this syncer, sends the target
     * settings, and opens high-speed mode, which also stores deviceInfoPull. It then adds 5 to
     * progress.
     */
    @Override
    void syncUserSettings() {
        EZLog.dFile("lyq 同步 NewProtoBufBleSyncer doBeforeSyncData");
        maxRetry = 0;
        sendTargetSettings(3, timeoutMs);
        setHighSpeedMode(true);
        callbackProgress(getExactProgress() + 5);
    }

    /**
     * Runs after the data stages. If the sync is blocked, it returns before doing anything.
     * Otherwise it runs the T935 indicator sync while high-speed mode is still open, then closes
     * the mode.
     */
    @Override
    void syncDevice() {
        EZLog.dFile("lyq 同步 NewProtoBufBleSyncer doAfterSyncData");
        if (isSyncBlocked()) {
            return;
        }
        syncT935Data();
        setHighSpeedMode(false);
        callbackProgress(getExactProgress() + 1);
    }

    /**
     * The same getDeviceInfo call both opens and closes high-speed mode, chosen by the flag. Only
     * the reply to an open is kept in deviceInfoPull; the reply to a close is only logged.
     */
    private void setHighSpeedMode(final boolean isOpen) {
        new RetryTask(0, this, false) {
            @Override
            protected void doWork() {
                EZLog.dFile( "lyq 同步 Syncer NewProtoBufBleSyncer " + (isOpen ? "开启" : "关闭") + " 高速模式 wait result");
                BleRequestSender.getDeviceInfo(isOpen, (status, result) -> {
                    EZLog.dFile("lyq 同步 Syncer NewProtoBufBleSyncer " + (isOpen ? "开启" : "关闭") + " 高速模式结果：" + status);
                    if (status == 0) {
                        if (isOpen) {
                            deviceInfoPull = result;
                        }
                    }
                    EZLog.dFile("Syncer " + (isOpen ? "开启" : "关闭") + "高速模式 status ：" + (status == 0)  + ", result :" + result);
                    onResult(status == 0);
                });
            }
        }.execute();
    }


    /**
     * Runs IndicatorSyncRunnable only when the device info stored at open time reports type T935.
     * If deviceInfoPull is null, nothing runs.
     */
    private void syncT935Data() {
        if (deviceInfoPull != null && deviceInfoPull.getType() == DeviceInfo.DT.T935) {
            new IndicatorSyncRunnable().run();
        }
    }

    /**
     * Compares every movement stored for this user and device against the workouts the watch
     * listed, by flow id. Any stored movement with no match on the watch is either deleted or
     * re-flagged. This has to run while gpsTimeInfos still holds the full list, before
     * checkNeedReadGps clears it.
     */
    private void removeUnsyncedSports() {
        // 当本地有，但是设备端没有的时候，删除本地的
        List<SportMovementEntity> availableMovements = DBDaoFactory.getSportMovementEntityDao().listByDevice(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid());
        List<SportMovementEntity> needDelManualMovements = new ArrayList<>();
        for (int i = 0; i < availableMovements.size(); ++i) {
            SportMovementEntity movement = availableMovements.get(i);
            boolean synced = false;
            for (int j = 0; j < gpsTimeInfos.size(); ++j) {
                GPSTimeInfo info = gpsTimeInfos.get(j);
                // Matching depends on buildFlowId producing exactly the string stored in the
                // movement. A change to the flow-id format would make every stored movement look
                // absent from the watch.
                if (buildFlowId(info).equals(movement.getFlowId())) {
                    synced = true;
                    break;
                }
            }
            if (!synced) {
                needDelManualMovements.add(movement);
            }
        }
        for (int i = 0; i < needDelManualMovements.size(); ++i) {
            SportMovementEntity deleteMovement = needDelManualMovements.get(i);
            if(deleteMovement.isHaveRequireData() || deleteMovement.isHaveIntervalData()) {// 含有必须数据时只改标志位，否则直接删除
                // 62 is 2|4|8|16|32, the same bits syncOneGpsRecord and saveLocusStepAndBpm test
                // with isFlagMissing. The kept record therefore counts as having every part
                // present.
                deleteMovement.updateDataFlag(62);
                DBDaoFactory.getSportMovementEntityDao().save(deleteMovement);
            } else {
                DBDaoFactory.getSportMovementEntityDao().deleteByFlowId(deleteMovement.getFlowId());
            }
        }
    }

    /**
     * Loads the training plan cached for the current user and sends it only to family-R scan
     * results. The training-scope push for 937-only results is decided separately, so a device can
     * receive both, either or neither.
     */
    private void syncTrainingPlans() {
        final DeviceTrainingPlan.DeviceTrainingPlanPush trainingPlan = ProtoFileCache.loadTrainingPlan(LibApplication.requireApplication(), UserCacheManager.getInstance().getUserId());
        final BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
        if (trainingPlan != null && EzonWatchUtils.isFamilyWithRResult(scanResult)) {
            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    BleRequestSender.setTrainingPlan(trainingPlan, (status, response) -> onResult(status == 0));
                }
            }.execute();
        }
        if (EzonWatchUtils.is937OnlyResultB(scanResult)) {
            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    BleRequestSender.setTrainingScope(DeviceSportConfigMapper.buildTrainingScopePush(), (status, response) -> onResult(status == 0));
                }
            }.execute();
        }
    }

    /**
     * Picks which listed GPS workouts need their details read. A workout qualifies when its
     * time-zone offset is valid, its start day falls between the hard-coded lower bound and today,
     * isCodeAccepted passes, and it either has no stored movement or the stored one needs data.
     * syncAllDevice forces every accepted workout into the list.
     */
    private void checkNeedReadGps() {
        EZLog.dFile("Syncer checkNeedReadGPSInfo ....");
        // dayFormat is not given a zone here, so todayStr uses whatever zone the last setTimeZone
        // call on dayFormat left.
        String todayStr = dayFormat.format(new Date());

        for (int i = 0; i < gpsTimeInfos.size(); ++i) {
            GPSTimeInfo curGpsInfo = gpsTimeInfos.get(i);
            EZLog.dFile("Syncer checkNeedReadGPSInfo .... GPSTimeInfo :" + curGpsInfo);

            logGpsTime(curGpsInfo);
            boolean needRead = true;
            if (!isValidTimeZoneOffset(curGpsInfo.getTimeZone())) {
                needRead = false;
            } else {
                // 开始日期须在170601与今天之间
                try {
                    // The offset is divided by 60 with integer division before it is passed on.
                    // For example, 480 becomes 8, while 330 truncates to 5.
                    int timeZone = curGpsInfo.getTimeZone() / 60;
                    TimeZoneUtils.setTimeZone(fullTimeFormat, timeZone);
                    Date startDate = fullTimeFormat.parse(curGpsInfo.getTime());
                    String dateStr = dayFormat.format(startDate);
                    // Fixed-width yyMMdd strings compare in the same order as the dates they
                    // spell, so plain string comparison works as a range test.
                    if (dateStr.compareTo("170601") < 0 ||
                            dateStr.compareTo(todayStr) > 0) {
                        needRead = false;
                    }
                } catch (ParseException e) {
                    // If the time string fails to parse, the raw yyMMddHHmmss value is compared
                    // instead, with each bound padded to 12 digits by appending six zeros.
                    e.printStackTrace();
                    if (curGpsInfo.getTime().compareTo("170601" + "000000") < 0 ||
                            curGpsInfo.getTime().compareTo(todayStr + "000000") > 0) {
                        needRead = false;
                    }
                }
            }

            EZLog.dFile("Syncer checkNeedReadGPSInfo lapCount :" + curGpsInfo.getLapCount() + ",manualLapCount :" + curGpsInfo.getManualLapCount() + ",kmLapCount :" + curGpsInfo.getKmLapCount() + ", loopLapCount :" + curGpsInfo.getLoopLapCount());
            // Both isCodeAccepted and the date checks must pass. The stored movement is looked up
            // by formatFlowTime's timestamp, not by flow id.
            if ((BleDeviceHelperKt.isCodeAccepted(curGpsInfo.getTotalMetres(), curGpsInfo.getDuration(), BleDeviceHelperKt.mapDeviceCode(curGpsInfo.getTypeValue(), scanResult))) && needRead) {
                SportMovementEntity sportMovement = DBDaoFactory.getSportMovementEntityDao().findByDevice(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid(), formatFlowTime(curGpsInfo));
                EZLog.d("queryWatchData :" + sportMovement);

                // A stored movement that exists and does not need data is left out, unless
                // syncAllDevice is set.
                if (syncAllDevice || sportMovement == null || sportMovement.needSyncData()) {
                    needReadGpsList.add(new Pair2<>(curGpsInfo, sportMovement));
                }
            }
        }

        // The summaries are cleared here. Only needReadGpsList carries workouts forward to
        // syncGpsDetails.
        gpsTimeInfos.clear();

        // 将需要读的List排序
        Collections.sort(needReadGpsList, (lhs, rhs) -> lhs.first.getTime().compareTo(rhs.first.getTime()));

        EZLog.dFile("Syncer checkNeedReadGPSInfo .... needReadGPSTimeInfoList size:" + needReadGpsList.size());
        EZLog.dFile("Syncer checkNeedReadGPSInfo .... needReadGPSTimeInfoList:" + needReadGpsList);
    }

    /**
     * Returns true when there is no entity, or when its flag is non-null and has none of the given
     * bits set. An entity whose flag is null counts as not missing, so the step that bit guards is
     * skipped.
     */
    private boolean isFlagMissing(SportMovementEntity entityInDb, int parseDataFlag) {
        //没有满足条件的数据
        EZLog.dFile("withoutThisFlag :" + entityInDb);
        return entityInDb == null || (entityInDb.getDataFlag() != null && (entityInDb.getDataFlag() & parseDataFlag) <= 0);
    }

    /**
     * Chooses which heart-rate days to read. A day needs a date within the bounds and a valid
     * offset. It also needs syncAllDevice, or to be on or after the last day stored for this
     * device, or to have no stored record for that day and offset. The chosen days are then sorted
     * by day.
     */
    private void filterHrDays() {
        String maxKeepDay = bpmDao.getLastDay(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid());
        String today = ByteUtils.getFormat("yyMMdd").format(new Date());
        // Caps the last stored day at today, so a record dated in the future cannot stop today's
        // data from being reread.
        if (maxKeepDay.compareTo(today) > 0) {
            maxKeepDay = today;
        }
        // 把在数据库里的数据给去掉，然后去读取
        for (int i = 0; i < hrDayInfos.size(); ++i) {
            HRDayInfo hrDayInfo = hrDayInfos.get(i);

            boolean isDateValid = hrDayInfo.getDay().compareTo("170601") >= 0 &&
                        hrDayInfo.getDay().compareTo(today) <= 0 &&
                            isValidTimeZoneOffset(hrDayInfo.getTimeZone());
            // The last stored day counts as not before itself, so it is reread every sync. For
            // example, if the store ends on day D, then D is reread, while D-1 is read only when
            // hasBpm reports it missing.
            boolean notBeforeKeepDay = hrDayInfo.getDay().compareTo(maxKeepDay) >= 0;
            boolean hasDate = bpmDao.hasBpm(
                    userId,
                    String.valueOf(deviceEntity.getType_id()),
                    deviceEntity.getUuid(),
                    hrDayInfo.getDay(),
                    hrDayInfo.getTimeZone()
            );
            EZLog.dFile("Syncer bpm userId :" + userId + ",typeId :" + deviceEntity.getType_id() + ", uuid :" + deviceEntity.getUuid() + " , day :" + hrDayInfo.getDay() + ",timeZone :" + hrDayInfo.getTimeZone() + ",compareDate:" + notBeforeKeepDay + ",existData：" + hasDate
            );
            if (isDateValid) {
                if (syncAllDevice || notBeforeKeepDay || !hasDate) {
                    hrDaysToRead.add(hrDayInfo);
                }
            }
        }

        // Copies the chosen days to an array, sorts them by day string, and refills hrDaysToRead
        // with them, so readHrDetails walks the days in ascending order.
        HRDayInfo[] needReadArray = new HRDayInfo[hrDaysToRead.size()];
        for (int i = 0; i < hrDaysToRead.size(); ++i) {
            needReadArray[i] = hrDaysToRead.get(i);
        }

        if (needReadArray.length > 0) {
            Arrays.sort(needReadArray, (a, b) -> a.getDay().compareTo(b.getDay()));
        }

        hrDaysToRead.clear();

        Collections.addAll(hrDaysToRead, needReadArray);

        for (int i = 0; i < needReadArray.length; ++i) {
            EZLog.dFile("Syncer readData bpmDetail needRead :" + needReadArray[i]);
        }
    }

    /**
     * Same selection as filterHrDays, applied to step days with stepDao, leaving stepDaysToRead
     * sorted ascending by day.
     */
    private void filterStepDays() {
        String maxKeepDay = stepDao.getLastDay(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid());
        String today = ByteUtils.getFormat("yyMMdd").format(new Date());
        if (maxKeepDay.compareTo(today) > 0) {
            maxKeepDay = today;
        }

        // 把在数据库里的数据给去掉，然后去读取
        for (int i = 0; i < stepDayInfos.size(); ++i) {
            StepDayInfo stepDayInfo = stepDayInfos.get(i);

            boolean isDateValid = stepDayInfo.getDay().compareTo("170601") >= 0 &&
                        stepDayInfo.getDay().compareTo(today) <= 0 &&
                            isValidTimeZoneOffset(stepDayInfo.getTimeZone());
            boolean notBeforeKeepDay = stepDayInfo.getDay().compareTo(maxKeepDay) >= 0;
            boolean hasDate = stepDao.exists(
                    userId,
                    String.valueOf(deviceEntity.getType_id()),
                    deviceEntity.getUuid(),
                    stepDayInfo.getDay(),
                    stepDayInfo.getTimeZone()
            );
            EZLog.dFile("Syncer step date :" + stepDayInfo.getDay() + ",compareDate:" + notBeforeKeepDay + ",existData：" + hasDate
            );
            if (isDateValid) {
                if (syncAllDevice || notBeforeKeepDay || !hasDate) {
                    stepDaysToRead.add(stepDayInfo);
                }
            }
        }

        StepDayInfo[] needReadArray = new StepDayInfo[stepDaysToRead.size()];
        for (int i = 0; i < stepDaysToRead.size(); ++i) {
            needReadArray[i] = stepDaysToRead.get(i);
        }

        if (needReadArray.length > 0) {
            Arrays.sort(needReadArray, (a, b) -> a.getDay().compareTo(b.getDay()));
        }

        stepDaysToRead.clear();

        Collections.addAll(stepDaysToRead, needReadArray);
    }


    /**
     * Parses the workout's local start with its own offset and writes it as yyyyMMddHHmmss through
     * timestampFormat set with offset 8. This is the start-time key checkNeedReadGps uses to find
     * a stored movement.
     */
    private String formatFlowTime(GPSTimeInfo gpsTimeInfo) {
        try {
            TimeZoneUtils.setTimeZone(fullTimeFormat, gpsTimeInfo.getTimeZone() / 60);
            TimeZoneUtils.setTimeZone(timestampFormat, 8);
            Date dtstart = fullTimeFormat.parse(gpsTimeInfo.getTime());
            return timestampFormat.format(dtstart);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, "20" is put in front of the 12-digit yyMMddHHmmss string to get the
        // 14-digit form without any zone change.
        return "20" + gpsTimeInfo.getTime();
    }

    /**
     * Fetches the per-kind file counts that size the step, heart-rate and GPS stages. The error
     * flag is cleared first, so hasSyncError() below reflects only this request.
     */
    private void readFileCount() {
        EZLog.dFile("Syncer 获取文件个数");
        clearSingleSyncFail();
        new RetryTask(0, this, false) {
            @Override
            protected void doWork() {
                BleRequestSender.getFileCount((status, result) -> {
                    EZLog.dFile("Syncer getE2FileCount status :" + status + ",result :" +result);
                    if (status == 0) {
                        fileCountPull = result;
                    }
                    onResult(status == 0);
                });
            }
        }.execute();

        // fileCountPull starts as an empty message and is replaced only on success. A failed
        // request is detected through the sync error flag, or a null result from the device.
        if (fileCountPull == null || hasSyncError()) {
            EZLog.dFile("Syncer 获取文件个数 失败");
            onFileListFail();
            return;
        }else{
            EZLog.dFile("Syncer 获取文件个数 完成 fileCountPull :" + fileCountPull.toString());
        }
        // Progress advances by 3 only when the counts were read.
        callbackProgress(getExactProgress() + 3);
    }

    /**
     * Builds the workout key "deviceId_time_timeZone_totalMetres" shared by the movement, meta,
     * location, lap, pause, step and heart-rate records. Two workouts with the same start, offset
     * and distance on one device would get the same key.
     */
    private String buildFlowId(GPSTimeInfo readGPSTimeInfo) {
        StringBuilder flowId = new StringBuilder();
        flowId.append(deviceEntity.getDeviceId());
        flowId.append("_");
        flowId.append(readGPSTimeInfo.getTime());
        flowId.append("_");
        flowId.append(readGPSTimeInfo.getTimeZone());
        flowId.append("_");
        flowId.append(readGPSTimeInfo.getTotalMetres());
        return flowId.toString();
    }

    /**
     * Appends every lap of the given command code from gpsLapsRead to the result, keeping the
     * order in which they were read.
     */
    private void collectLapsByType(int lapType, List<TypedLap> result) {
        for (int i = 0; i < gpsLapsRead.size(); ++i) {
            TypedLap lap = gpsLapsRead.get(i);
            if (lap.lapType == lapType) {
                result.add(lap);
            }
        }
    }

    /**
     * Returns the workout start in epoch milliseconds, parsed in the workout's own offset, or -1
     * if the time string does not parse. Callers treat -1 as "store nothing" and return flag 0.
     */
    private long parseStartTimestamp(GPSTimeInfo readGPSTimeInfo) {
        long startSportStartupTime = -1;
        try {
            TimeZoneUtils.setTimeZone(fullTimeFormat, readGPSTimeInfo.getTimeZone() / 60);
            Date dtstart = fullTimeFormat.parse(readGPSTimeInfo.getTime());
            startSportStartupTime = dtstart.getTime();
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return startSportStartupTime;
    }

    /**
     * Converts a time of day to a slot index for a sample every interval seconds. For example, at
     * interval 20 the time 10:15:45 gives 3*60*10 + 3*15 + 45/20 = 1800 + 45 + 2 = 1847. Integer
     * division means an interval that does not divide 60 exactly truncates slots per minute.
     */
    private int minuteIndex(Calendar calendar, int interval) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int timeStartIndex = 60 / interval * 60 * hour + 60 / interval * minute + (second / interval);

        return timeStartIndex;
    }

    /**
     * Returns the minute index within the day. For example, 10:15 gives 615.
     */
    private int minuteOfDay(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        return hour * 60 + minute;
    }

    /**
     * Builds one BPMCount for a heart-rate day from the detail packets in hrDayDetails and saves
     * it. The detail string is one comma-separated value per slot.
     */
    private void saveBpmCountData(HRDayInfo hrDayInfo, boolean cps) {
        EZLog.dFile("Syncer sync insertBpmCountData  dayInfo:" + hrDayInfo);
        BPMCount bpmCount = new BPMCount();
        bpmCount.setDay(hrDayInfo.getDay());
        bpmCount.setTimeZone("" + hrDayInfo.getTimeZone());
        bpmCount.setDeviceUUID(deviceEntity.getUuid());
        bpmCount.setDeviceTypeId(deviceEntity.getType_id());
        bpmCount.setDeviceId(deviceEntity.getDeviceId());
        bpmCount.setUserId(userId);
        bpmCount.setInterval(hrDayInfo.getInterval());

        // Slots per day. At a 20-second interval, 86400 / 20 = 4320.
        int maxLength = 60 * 60 * 24 / hrDayInfo.getInterval();

        StringBuilder bpmDetailBuilder = new StringBuilder();
        StringBuilder txDetailBuilder = new StringBuilder();
        EZLog.dFile("Syncer sync insertBpmCountData  maxLen:" + maxLength);
        try {
            // Compressed packets carry their own start slot, so values are placed at rangeIndex +
            // j in a full-day table. Gaps stay 0, and the output always has maxLength entries.
            if (cps) {
                int[] hrTab = new int[maxLength];
                int minHr = 0;
                for (int i = 0; i < hrDayDetails.size(); ++i) {
                    HRDayDetailPull hrDayDetailPull = hrDayDetails.get(i);
                    ByteString data = hrDayDetailPull.getList();
                    for (int j = 0; j < data.size(); ++j) {
                        int hrValue = ByteUtils.toUnsignedByte(data.byteAt(j));
                        // Values past the end of the day are dropped rather than overflowing the
                        // table. For example, at 4320 slots a packet at 4300 with 30 bytes loses
                        // its last 10.
                        if (hrDayDetailPull.getRangeIndex() + j >= maxLength) {
                            continue;
                        }
                        hrTab[hrDayDetailPull.getRangeIndex() + j] = hrValue;
                        if (hrValue > 0) {
                            if (minHr == 0) {
                                minHr = hrValue;
                            } else {
                                if (hrValue < minHr) {
                                    minHr = hrValue;
                                }
                            }
                        }
                    }
                }
                EZLog.d("Syncer sync insertBpmCountData   minHr :" + minHr);
                for (int i = 0; i < maxLength; ++i) {
                    int hrValue = hrTab[i];
                    if (hrValue != 0) {
                        txDetailBuilder.append(i + ":");
                        txDetailBuilder.append(hrValue + ",");
                    }
                    bpmDetailBuilder.append(hrValue);
                    bpmDetailBuilder.append(",");
                }
            } else {
                // Plain packets are appended in arrival order with no positioning, so the result
                // relies on readHrDetailPlain having requested the day from slot 0 upward.
                for (int i = 0; i < hrDayDetails.size(); ++i) {
                    HRDayDetailPull hrDayDetailPull = hrDayDetails.get(i);
                    ByteString data = hrDayDetailPull.getList();

                    for (int j = 0; j < data.size(); ++j) {
                        int hrValue = ByteUtils.toUnsignedByte(data.byteAt(j));
                        if (hrValue != 0) {
                            txDetailBuilder.append(i + ":");
                            txDetailBuilder.append(hrValue + ",");
                        }
                        bpmDetailBuilder.append(hrValue);
                        bpmDetailBuilder.append(",");
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The packets are consumed here, so the next day's read starts empty even if this save
        // fails.
        hrDayDetails.clear();

        // Drops the trailing comma. If no packets arrived, no detail is set at all.
        if (bpmDetailBuilder.length() != 0)
            bpmCount.setBpmDetail(bpmDetailBuilder.substring(0, bpmDetailBuilder.length() - 1));

        EZLog.dFile("lyq 同步 心率 Syncer insert bpmCount :" + bpmCount);
        EZLog.dFile("lyq 同步 心率 Syncer insert txDetail :" + txDetailBuilder);

        bpmDao.saveBpm(bpmCount);
    }

    /**
     * Writes the lap kinds read for one workout in the order 6, 48, 65, reusing one scratch list
     * that insertLapsOfType clears each time. It returns 4, the bit syncOneGpsRecord checks before
     * reading laps again.
     */
    private int insertGpsCheckins(GPSTimeInfo gpsTimeInfos) {
        EZLog.dFile("Syncer insertGpsCheckin :" + gpsTimeInfos);
        EZLog.dFile("Syncer readGPSTimeLapList :" + gpsLapsRead.size());

        List<TypedLap> laps = new ArrayList<>();
        String flowId = buildFlowId(gpsTimeInfos);

        insertLapsOfType(flowId, 6, laps);
        insertLapsOfType(flowId, 48, laps);
        insertLapsOfType(flowId, 65, laps);
        return 4;
    }

    /**
     * Fills the workout's step series (bit 16) and heart-rate series (bit 32) from stored daily
     * data. Each bit is set and saved only when its part finishes complete. If either part reports
     * incomplete data, the sync is marked incomplete so a later sync tries that part again.
     */
    private void saveLocusStepAndBpm(SportMovementEntity sportMovementEntity, GPSTimeInfo gpsTimeInfo) {
        EZLog.dFile("Syncer insertGpsLocusStepAndBpm :" + gpsTimeInfo);
        boolean dataInComplete = false;

        // 插入步数
        boolean isStepInfoInvalid = isFlagMissing(sportMovementEntity, 16);
        if (isStepInfoInvalid) {
            // saveStepList returns true for incomplete data, so the flag is set only on a false
            // result.
            dataInComplete = saveStepList(gpsTimeInfo);
            if (!dataInComplete) {
                sportMovementEntity.updateDataFlag(16);
                DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
            }
        }

        // 插入心率
        isStepInfoInvalid = isFlagMissing(sportMovementEntity, 32);
        if (isStepInfoInvalid) {
            boolean temp = saveBpmList(gpsTimeInfo);
            if (!temp) {
                sportMovementEntity.updateDataFlag(32);
                DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
            }
            // Combining with |= keeps an incomplete step result from being hidden by a complete
            // heart-rate result.
            dataInComplete |= temp;
        }

        if (dataInComplete) {
            setDataIncomplete();
            EZLog.dFile("Syncer  数据不完整，需要再次数据 insertGpsLocusStepAndBpm");
        }
    }

    /**
     * Stores each interval loop lap under the workout's flow id with auto 3 and zeroed position,
     * metres and pace. It keeps the lap's energy, steps, durations, heart rate, cadence, loop and
     * segment, and returns 4 as the laps-done bit.
     */
    private int insertIntervalLoopLaps(GPSTimeInfo gpsTimeInfos) {
        String flowId = buildFlowId(gpsTimeInfos);
        EZLog.dFile("Syncer insertIntervalLapList readIntervalLapList.size:" + intervalLoopLapInfos.size());

        for (int i = 0; i < intervalLoopLapInfos.size(); ++i) {
           IntervalLoopLapInfo lap = intervalLoopLapInfos.get(i);

            GPSLapInfoEntity gpsLapInfoEntity = new GPSLapInfoEntity();
            gpsLapInfoEntity.setFlowId(flowId);
            gpsLapInfoEntity.setAuto(3);
            gpsLapInfoEntity.setLongtitude(0.0);
            gpsLapInfoEntity.setLatitude(0.0);
            gpsLapInfoEntity.setAltitude(0);
            gpsLapInfoEntity.setMetres(0);
            gpsLapInfoEntity.setKcal((float) lap.getKcal());
            gpsLapInfoEntity.setSteps(lap.getTotalSteps());
            gpsLapInfoEntity.setDuration(lap.getDuration());
            gpsLapInfoEntity.setActual_duration((long) lap.getActualDuration());
            gpsLapInfoEntity.setAvg_pace(0L);
            gpsLapInfoEntity.setAvg_hr(lap.getAvgHr());
            gpsLapInfoEntity.setAvg_step_freq(lap.getAvgStepFreq());
            gpsLapInfoEntity.setLoop(lap.getLoop());
            gpsLapInfoEntity.setSegment(lap.getSegment());
            DBDaoFactory.getGpsLapInfoDao().insertGpsLap(gpsLapInfoEntity);

            EZLog.dFile("Syncer insertIntervalLapList loopLapInfo :" + lap);
            EZLog.dFile("Syncer insertIntervalLapList insert gpsLapInfoEntity:" + gpsLapInfoEntity);
        }
        return 4;
    }

    /**
     * Stores each series-A lap from gpsLapInfos under the workout's flow id with auto 3 and zeroed
     * position, metres and pace. It returns 4 like the other lap writers.
     */
    private int insertGpsLaps(GPSTimeInfo gpsTimeInfos) {
        String flowId = buildFlowId(gpsTimeInfos);
        EZLog.dFile("Syncer insertIntervalLapList readIntervalLapList.size:" + gpsLapInfos.size());

        for (int i = 0; i < gpsLapInfos.size(); ++i) {
            GPSLapInfo lap = gpsLapInfos.get(i);

            GPSLapInfoEntity gpsLapInfoEntity = new GPSLapInfoEntity();
            gpsLapInfoEntity.setFlowId(flowId);
            gpsLapInfoEntity.setAuto(3);
            gpsLapInfoEntity.setLongtitude(0.0);
            gpsLapInfoEntity.setLatitude(0.0);
            gpsLapInfoEntity.setAltitude(0);
            gpsLapInfoEntity.setMetres(0);
            gpsLapInfoEntity.setKcal((float) lap.getLatDegree());
            gpsLapInfoEntity.setSteps(lap.getLatMinute());
            gpsLapInfoEntity.setDuration(lap.getAltitude());
            gpsLapInfoEntity.setActual_duration((long) lap.getMetres());
            gpsLapInfoEntity.setAvg_pace(0L);
            gpsLapInfoEntity.setAvg_hr(lap.getKcal());
            gpsLapInfoEntity.setAvg_step_freq(lap.getSteps());
            gpsLapInfoEntity.setLoop(lap.getLonDegree());
            gpsLapInfoEntity.setSegment(lap.getLonMinute());
            DBDaoFactory.getGpsLapInfoDao().insertGpsLap(gpsLapInfoEntity);

            EZLog.dFile("Syncer insertIntervalLapList loopLapInfo :" + lap);
            EZLog.dFile("Syncer insertIntervalLapList insert gpsLapInfoEntity:" + gpsLapInfoEntity);
        }
        return 4;
    }

    /**
     * Writes the laps of one command code, ordered by cumulative actual duration. Each lap's
     * position is built from degree and fractional parts, and its duration is stored as the gap
     * from the previous lap of the same kind.
     */
    private void insertLapsOfType(String flowId, int lapType, List<TypedLap> laps) {
        laps.clear();
        collectLapsByType(lapType, laps);

        Collections.sort(laps, new Comparator<TypedLap>() {
            @Override
            public int compare(TypedLap o1, TypedLap o2) {
                // Sorting ascending matters for the delta below. Out of order, a duration
                // difference would come out negative.
                return o1.lapInfo.getActualDuration() - o2.lapInfo.getActualDuration();
            }
        });

        long lastDuration = 0;
        for (int i = 0; i < laps.size(); ++i) {
            TypedLap typedLap = laps.get(i);
            GPSLapInfo lap = typedLap.lapInfo;

            // A degree plus the fraction part divided by 600000. For example, 31 and 135000 give
            // 31.225, and -31 with 135000 gives -31.225, since the fraction takes the degree's
            // sign.
            double lat = (double) lap.getLatDegree() + (double) lap.getLatMinute() / 600000;
            if (lap.getLatDegree() < 0)
                lat = (double) lap.getLatDegree() - (double) lap.getLatMinute() / 600000;
            double lng = (double) lap.getLonDegree() + (double) lap.getLonMinute() / 600000;
            if (lap.getLonDegree() < 0)
                lng = (double) lap.getLonDegree() - (double) lap.getLonMinute() / 600000;

            GPSLapInfoEntity gpsLapInfoEntity = new GPSLapInfoEntity();
            {
                gpsLapInfoEntity.setFlowId(flowId);
                // Maps the command code to the stored auto value: 65 (whole-kilometre, by the
                // logs) becomes 2, 48 (manual) becomes 0, and anything else, 6 here, becomes 1.
                gpsLapInfoEntity.setAuto(typedLap.lapType == 65 ? Integer.valueOf(2) :
                        (typedLap.lapType == 48 ? Integer.valueOf(0) : Integer.valueOf(1)));
                gpsLapInfoEntity.setLongtitude(lng);
                gpsLapInfoEntity.setLatitude(lat);
                gpsLapInfoEntity.setAltitude(lap.getAltitude());
                gpsLapInfoEntity.setMetres(lap.getMetres());
                gpsLapInfoEntity.setKcal((float) lap.getKcal());
                gpsLapInfoEntity.setSteps(lap.getSteps());
                gpsLapInfoEntity.setDuration(lap.getDuration());
                // The device reports cumulative actual duration. For example, 300, 610 and 905 are
                // stored as 300, 310 and 295.
                gpsLapInfoEntity.setActual_duration(lap.getActualDuration() - lastDuration);
                gpsLapInfoEntity.setAvg_pace((long) lap.getAvgPace());
                gpsLapInfoEntity.setAvg_hr(lap.getAvgHr());
                gpsLapInfoEntity.setAvg_step_freq(lap.getAvgStepFreq());

                lastDuration = lap.getActualDuration();
            }
            DBDaoFactory.getGpsLapInfoDao().insertGpsLap(gpsLapInfoEntity);
        }
    }

    /**
     * Builds one StepCount for a step day from stepDayDetails and saves it. It holds the day's
     * energy totals and a comma-separated detail with one value per received byte.
     */
    private void saveStepCountData(StepDayInfo hrDayInfo, boolean cps) {
        EZLog.dFile("Syncer step sync insertStepCountData :" + hrDayInfo);
        StepCount stepCount = new StepCount();
        stepCount.setDeviceUUID(deviceEntity.getUuid());
        stepCount.setDeviceTypeId(deviceEntity.getType_id());
        stepCount.setDeviceId(deviceEntity.getDeviceId());

        stepCount.setUserId(userId);
        stepCount.setDay(hrDayInfo.getDay());
        int kcal = hrDayInfo.getTotalKcals();
        // For isSupportedTypeA scan results, the day energy is divided by 10 with integer
        // division. For example, 1234 is stored as 123, while the day total passed to setTotalKcal
        // is not divided.
        if (EzonWatchUtils.isSupportedTypeA(scanResult.getType())) {
            kcal = hrDayInfo.getTotalKcals() / 10;
        }
        stepCount.setKcal(kcal);
        stepCount.setTotalKcal(hrDayInfo.getDayTotalKcals());

        stepCount.setTimeZone("" + hrDayInfo.getTimeZone());

        StringBuilder stepDetailBuilder = new StringBuilder();

        int totalSteps = 0;
        try {
            EZLog.dFile("Syncer step cpsData :" + cps);
            if (cps) {
                // Compressed packets are placed by rangeIndex into a 1440-slot table, one slot per
                // minute, and bytes past slot 1439 are dropped. The output always has 1440 values,
                // and missing minutes are 0.
                int[] stepTab = new int[60 * 24];
                for (int i = 0; i < stepDayDetails.size(); ++i) {
                    StepDayDetailPull dayDetailPull = stepDayDetails.get(i);
                    ByteString data = dayDetailPull.getList();
                    for (int j = 0; j < data.size(); ++j) {
                        int step = ByteUtils.toUnsignedByte(data.byteAt(j));
                        if (dayDetailPull.getRangeIndex() + j < 60 * 24) {
                            stepTab[dayDetailPull.getRangeIndex() + j] = step;
                        }
                    }
                }

                for (int i = 0; i < stepTab.length; ++i) {
                    int step = stepTab[i];
                    totalSteps += step;

                    stepDetailBuilder.append(step);
                    stepDetailBuilder.append(",");
                }
            } else {
                // Plain packets are appended in arrival order. The result lines up with minutes
                // only because readStepDetailPlain requests the day from index 0 upward.
                for (int i = 0; i < stepDayDetails.size(); ++i) {
                    StepDayDetailPull dayDetailPull = stepDayDetails.get(i);
                    ByteString data = dayDetailPull.getList();
                    for (int j = 0; j < data.size(); ++j) {
                        int step = ByteUtils.toUnsignedByte(data.byteAt(j));
                        totalSteps += step;

                        stepDetailBuilder.append(step);
                        stepDetailBuilder.append(",");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The packets are consumed here, so the next day starts with an empty list.
        stepDayDetails.clear();

        if (stepDetailBuilder.length() != 0)
            stepCount.setStepDetail(stepDetailBuilder.substring(0, stepDetailBuilder.length() - 1));

        EZLog.dFile("Syncer insert step :" + stepCount);
        EZLog.dFile("lyq 同步 计步 Syncer insert totalStep :" + totalSteps);
        EZLog.dFile("lyq 同步 计步 Syncer insert stepDetail :" + stepDetailBuilder);

        stepDao.save(stepCount);
    }

    private HeartRateEntity buildHeartRateEntity(long timeMillis, int value, String flowId) {
        HeartRateEntity rate = new HeartRateEntity();
        rate.setIsPauseLocation(0);
        rate.setTime(timeMillis);
        rate.setValue(value);
        rate.setFlowId(flowId);
        return rate;
    }

    /**
     * Converts one track point to a LocationEntity at the given time. Accuracy is 0 and location
     * type is 1. Only 701 results get speed, bearing and pace from the point's extension data;
     * others get zeros and hasSpeed 0.
     */
    @NonNull
    private LocationEntity buildLocationEntity(String flowId, long gpsTime, GPSLocationInfo curGPSLocation) {
        // Uses the same conversion as laps: the degree plus the fraction divided by 600000, with
        // the fraction taking the degree's sign.
        double lat = (double) curGPSLocation.getLatDegree() + (double) curGPSLocation.getLatMinute() / 600000;
        if (curGPSLocation.getLatDegree() < 0)
            lat = (double) curGPSLocation.getLatDegree() - (double) curGPSLocation.getLatMinute() / 600000;

        double lng = (double) curGPSLocation.getLonDegree() + (double) curGPSLocation.getLonMinute() / 600000;
        if (curGPSLocation.getLonDegree() < 0)
            lng = (double) curGPSLocation.getLonDegree() - (double) curGPSLocation.getLonMinute() / 600000;

        LocationEntity ll = new LocationEntity();
        ll.setTime(gpsTime);
        ll.setFlowId(flowId);
        if (EzonWatchUtils.is701Result(scanResult)) {
            // 扩展数据中带有速度、方向和配速
            GpsTime.ExtData extData = curGPSLocation.getExtData();
            ll.setAccuracy(0);
            ll.setSpeed((float) extData.getExtData3());
            ll.setBearing(extData.getExtData4());
            ll.setCurrentPace((float) extData.getExtData5());
            ll.setHasSpeed(1);
        } else {
            ll.setAccuracy(0);
            ll.setBearing(0);
            ll.setSpeed(0.0F);
            ll.setHasSpeed(0);
        }
        ll.setLat(lat);
        ll.setLng(lng);
        ll.setAltitude((float) curGPSLocation.getAltitude());
        ll.setLocation_type(1);
        ll.setIsPauseLocation(0);
        return ll;
    }

    /**
     * For 701 results only, adds a step entry when extension value 2 is positive and a heart-rate
     * entry when extension value 1 is positive. Both are stamped with the point's time and added
     * to the caller's lists.
     */
    private void addLocationExtras(
            String flowId, long timestamp, GPSTimeInfo gpsTimeInfo,
            List<SportStepEntity> stepEntities, List<HeartRateEntity> heartRateEntities,
            GPSLocationInfo curGPSLocation
    ) {
        if (!EzonWatchUtils.is701Result(scanResult)) {
            return;
        }

        // 扩展数据中的步数与心率
        GpsTime.ExtData extData = curGPSLocation.getExtData();
        if (extData.getExtData2() > 0) {
            SportStepEntity stepEntity = new SportStepEntity();
            stepEntity.setIsPauseLocation(0);
            stepEntity.setTime(timestamp);
            // The step value is divided by the location interval with integer division. For
            // example, 52 with a 5-second interval stores 10.
            stepEntity.setSteps(extData.getExtData2() / gpsTimeInfo.getLocInterval());
            stepEntity.setFlowId(flowId);
            stepEntities.add(stepEntity);
        }

        if (extData.getExtData1() > 0) {
            HeartRateEntity heartRateEntity = buildHeartRateEntity(timestamp, extData.getExtData1(), flowId);
            heartRateEntities.add(heartRateEntity);
        }
    }

    /**
     * Logs the parsed start in the workout's own offset and in the offset-8 output format. It
     * changes the zones of both shared formats as a side effect, and any parse error is only
     * printed.
     */
    private void logGpsTime(GPSTimeInfo curGpsInfo) {
        try {
            int timeZone = curGpsInfo.getTimeZone() / 60;
            TimeZoneUtils.setTimeZone(fullTimeFormat, timeZone);
            TimeZoneUtils.setTimeZone(timestampFormat, 8);
            Date startDate = fullTimeFormat.parse(curGpsInfo.getTime());
            EZLog.dFile("printGPSTime timeZone : " + timeZone + ",startSportStartupTime :" + startDate.getTime() + ", outStart:" + timestampFormat.format(startDate));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists heart-rate day summaries in batches of up to 5, stops the stage through onFileListFail
     * on any batch error, then filters the days and reads their details.
     */
    private void readHeartRateData() {
        EZLog.dFile("Syncer 获取心率数据");
        float progress = 10;
        int hrFileTotalCount = fileCountPull.getHrFileCount();
        EZLog.dFile("Syncer 获取心率数据 hrFileCount:" + hrFileTotalCount);
        fileGetIndex = 0;
        hrDayInfos.clear();
        int fileReadBatch = 5;
        // A batch of min(5, count) guards small counts. For example, 12 files are read as 5, 5 and
        // 2. A count of 0 skips the loop.
        fileReadBatch = Math.min(fileReadBatch, hrFileTotalCount);
        clearSingleSyncFail();
        while (fileGetIndex < hrFileTotalCount && !isSyncBlocked()) {
            // Each batch adds 10 / count to progress. For example, 12 files in three batches add 3
            // * 10/12 = 2.5.
            float p = progress / hrFileTotalCount;
            final int readLength = Math.min(hrFileTotalCount - fileGetIndex, fileReadBatch);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getE2HRFileList .... fileGetIndex :" + fileGetIndex + ",readLength:" + readLength + ",hrFileCount :" + hrFileTotalCount);
                    BleRequestSender.getHeartRateDayList(fileGetIndex, readLength,(status, result) -> {
                        if (status == 0) {
                            hrDayInfos.addAll(result.getListList());
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            // The error flag was cleared before the loop, so any failed batch ends the whole
            // stage, and the day list read so far is not filtered or used.
            if (hasSyncError()) {
                EZLog.dFile("Syncer 获取心率数据 isSingleSyncFail hrFileCount:" + hrFileTotalCount + ", size :" + hrDayInfos.size());
                onFileListFail();
                return;
            }
            callbackProgress(getExactProgress() + p);
        }
        for (int i = 0; i < hrDayInfos.size(); ++i) {
            EZLog.dFile("Syncer hr day info:" + hrDayInfos.get(i));
        }

        // filterHrDays must run before readHrDetails, because it fills hrDaysToRead from
        // hrDayInfos.
        filterHrDays();
        readHrDetails();

        EZLog.dFile("Syncer 获取心率数据完成");
    }

    /**
     * Lists GPS workout summaries in batches of up to 5, then prunes stored movements, picks the
     * workouts to read, and reads each one's details. Any batch error ends the stage through
     * onFileListFail.
     */
    private void readGpsData() {
        EZLog.dFile("Syncer 获取GPS数据");
        int gpsFileTotal = fileCountPull.getGpsFileCount();
        EZLog.dFile("Syncer 获取GPS数据 gpsFileCount:" + gpsFileTotal);
        // 读取GPS概要信息
        fileGetIndex = 0;
        gpsTimeInfos.clear();
        int fileReadBatch = 5;
        fileReadBatch = Math.min(fileReadBatch, gpsFileTotal);
        clearSingleSyncFail();
        while (fileGetIndex < gpsFileTotal && !isSyncBlocked()) {
            final int readLength = Math.min(gpsFileTotal - fileGetIndex, fileReadBatch);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getE2GPSFileList.....");
                    BleRequestSender.getGpsList(fileGetIndex, readLength, (status, result) -> {
                        if (status == 0) {
                            EZLog.dFile("Syncer getE2GPSFileList.....  result :" + result);
                            gpsTimeInfos.addAll(result.getListList());
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                EZLog.dFile("Syncer 获取GPS数据 isSingleSyncFail gpsFileCount:" + gpsFileTotal + ", size :" + gpsTimeInfos.size());
                onFileListFail();
                return;
            }
            // Progress moves by a fixed 2 per batch, whatever the workout count.
            callbackProgress(getExactProgress() + 2);
        }

        // This order is required. removeUnsyncedSports needs the full gpsTimeInfos,
        // checkNeedReadGps consumes it to build needReadGpsList, and syncGpsDetails reads that
        // list.
        removeUnsyncedSports();
        checkNeedReadGps();
        syncGpsDetails();

        EZLog.dFile("Syncer 获取GPS数据完成");
    }

    /**
     * Reads all lap kinds for one workout. The plain laps (6) and manual laps (48) must both
     * succeed; the whole-kilometre result is ignored. When they succeed, it writes the laps and
     * sets bit 4, leaving the flag untouched otherwise so a later sync retries.
     */
    private void saveGpsLapSummary(SportMovementEntity entity, GPSTimeInfo gpsTimeInfo) {
        gpsLapsRead.clear();
        int totalLapCount = gpsTimeInfo.getLapCount();
        int manualLapCount = gpsTimeInfo.getManualLapCount();
        int autoLapCount = gpsTimeInfo.getKmLapCount();
        EZLog.dFile("Syncer lapCount :" + totalLapCount + ",manualLapCount :" + manualLapCount + ",kmLapCount :" + autoLapCount);
        boolean success = true;
        // A kind with a zero count is not requested and counts as a success.
        if (totalLapCount != 0) {
            success = readGpsLapsOfType(gpsTimeInfo, totalLapCount, 6);
        }

        if (manualLapCount != 0) {
            boolean manualSuccess = readGpsLapsOfType(gpsTimeInfo, manualLapCount, 48);
            success = success && manualSuccess;
        }

        if (autoLapCount != 0) {
            // 整公里分段的结果不影响是否保存
            readGpsLapsOfType(gpsTimeInfo, autoLapCount, 65);
        }

        if (success) {
            EZLog.d("Syncer insertGpsCheckin ---------");
            for (int i = 0; i < gpsLapsRead.size(); ++i) {
                TypedLap typedLap = gpsLapsRead.get(i);
                if (typedLap.lapType == 6) {
                    EZLog.dFile("Syncer 插入GPS分段数据 item :" + typedLap.lapInfo);
                } else if (typedLap.lapType == 48) {
                    EZLog.dFile("Syncer 插入GPS手动分段数据 item :" + typedLap.lapInfo);
                } else if (typedLap.lapType == 65) {
                    EZLog.dFile("Syncer 插入GPS整公里分段数据 item :" + typedLap.lapInfo);
                }
            }
            // insertGpsCheckins writes every kind held in gpsLapsRead, which includes
            // whole-kilometre laps only if their read finished.
            entity.updateDataFlag(insertGpsCheckins(gpsTimeInfo));
            DBDaoFactory.getSportMovementEntityDao().save(entity);
        }
    }

    /**
     * Reads totalLapCount laps of the given command code in batches of up to 5. On success they
     * are added to gpsLapsRead as TypedLap entries. It returns false on a batch error, leaving
     * gpsLapsRead without any laps of this kind.
     */
    private boolean readGpsLapsOfType(GPSTimeInfo gpsTimeInfo, int totalLapCount, int cmd) {
        if (cmd == 6) {
            EZLog.dFile("Syncer 获取GPS分段数据");
        } else if (cmd == 48) {
            EZLog.dFile("Syncer 获取GPS手动分段数据");
        } else if (cmd == 65) {
            EZLog.dFile("Syncer 获取GPS整公里分段数据");
        }

        // The cursor and error flag are reset per kind, so the three kinds are read one after
        // another, never interleaved.
        fileGetIndex = 0;
        int fileReadBatch = 5;
        fileReadBatch = Math.min(fileReadBatch, totalLapCount);
        clearSingleSyncFail();
        gpsLapsPending.clear();
        while (fileGetIndex < totalLapCount && !isSyncBlocked()) {
            final int readLength = Math.min(totalLapCount - fileGetIndex, fileReadBatch);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getE2GPSLap..... :fileGetIndex：" + fileGetIndex + ",readLength :" + readLength + ",lapCount:" + totalLapCount + ",cmdId :" + cmd);
                    BleRequestSender.getGpsLapDetail(gpsTimeInfo, fileGetIndex, readLength, cmd, (status, result) -> {
                        EZLog.dFile("Syncer getE2GPSLap..... :status：" + status + ",fileGetIndex :" + fileGetIndex + ",readGPSTimeLapList.size():" + gpsLapsRead.size());
                        boolean success = false;
                        if (status == 0) {
                            for (int i = 0; i < result.getListCount(); ++i) {
                                gpsLapsPending.add(new TypedLap(cmd, result.getList(i)));
                            }
                            fileGetIndex += readLength;
                            success = true;
                        }
                        onResult(success);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                return false;
            }
        }

        // If the loop ends because the sync is blocked, the laps read so far are still appended
        // and true is returned.
        gpsLapsRead.addAll(gpsLapsPending);
        return true;
    }

    /**
     * Reads loop laps for one workout and, when that read succeeds, writes them and sets bit 4.
     * Series-A results use the lap-list request and insertGpsLaps; others use the interval request
     * and insertIntervalLoopLaps. A zero count writes nothing and still sets the bit.
     */
    private void saveIntervalLaps(SportMovementEntity entity, GPSTimeInfo gpsTimeInfo) {
        int loopLapCount = gpsTimeInfo.getLoopLapCount();
        EZLog.dFile("Syncer loopLapCount :" + loopLapCount);
        boolean success = true;
        if (loopLapCount != 0) {
            if (EzonWatchUtils.isSeriesAResult(scanResult)) {
                success = readLoopLaps(gpsTimeInfo, loopLapCount);
            } else {
                success = readIntervalLoopLaps(gpsTimeInfo, loopLapCount);
            }
        }

        if (success) {
            if (EzonWatchUtils.isSeriesAResult(scanResult)) {
                entity.updateDataFlag(insertGpsLaps(gpsTimeInfo));
            } else {
                entity.updateDataFlag(insertIntervalLoopLaps(gpsTimeInfo));
            }
            DBDaoFactory.getSportMovementEntityDao().save(entity);
        }
    }

    /**
     * Reads the interval loop laps of a workout into intervalLoopLapInfos in batches of up to 5.
     * It returns false on the first batch error.
     */
    private boolean readIntervalLoopLaps(GPSTimeInfo gpsTimeInfo, int intervalLoopLapCount) {
        intervalLoopLapInfos.clear();
        fileGetIndex = 0;
        int fileReadBatch = 5;
        fileReadBatch = Math.min(fileReadBatch, intervalLoopLapCount);
        clearSingleSyncFail();
        while (fileGetIndex < intervalLoopLapCount && !isSyncBlocked()) {
            final int readLength =
                    Math.min(intervalLoopLapCount - fileGetIndex, fileReadBatch);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getIntervalLoopLap..... :fileGetIndex：" + fileGetIndex + ",readLength :" + readLength + ",lapCount:" + intervalLoopLapCount);
                    BleRequestSender.getGpsIntervalLapList(gpsTimeInfo, fileGetIndex, readLength, (status, result) -> {
                        EZLog.dFile("Syncer getIntervalLoopLap..... :status：" + status + ",fileGetIndex :" + fileGetIndex + ",readGPSTimeLapList.size():" + gpsLapsRead.size());
                        if (status == 0) {
                           intervalLoopLapInfos.addAll(result.getListList());
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();
            if (hasSyncError()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the series-A lap list of a workout into gpsLapInfos in batches of up to 5. It returns
     * false on the first batch error.
     */
    private boolean readLoopLaps(GPSTimeInfo gpsTimeInfo, int loopLapCount) {
        gpsLapInfos.clear();
        fileGetIndex = 0;
        int fileReadBatch = 5;
        fileReadBatch = Math.min(fileReadBatch, loopLapCount);
        clearSingleSyncFail();
        while (fileGetIndex < loopLapCount && !isSyncBlocked()) {
            final int readLength =
                    Math.min(loopLapCount - fileGetIndex, fileReadBatch);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getIntervalLoopLap..... :fileGetIndex：" + fileGetIndex + ",readLength :" + readLength + ",lapCount:" + loopLapCount);
                    BleRequestSender.getGpsLapList(gpsTimeInfo, fileGetIndex, readLength, (status, result) -> {
                        EZLog.dFile("Syncer getIntervalLoopLap..... :status：" + status + ",fileGetIndex :" + fileGetIndex + ",readGPSTimeLapList.size():" + gpsLapsRead.size());
                        if (status == 0) {
                            gpsLapInfos.addAll(result.getListList());
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();
            if (hasSyncError()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Brings one workout up to date. It creates the summary and meta records when none are stored,
     * then reads only the parts whose flag bits are missing. Standard codes need no detail.
     * Special codes need loop laps. Other codes need track points (2), laps (4) and pauses (8), in
     * that order. Any error sets the sync incomplete and returns before the remaining parts,
     * leaving them for a later sync.
     */
    private void syncOneGpsRecord(Pair2<GPSTimeInfo> pair) {
        GPSTimeInfo readGPSTimeInfo = pair.first;
        EZLog.dFile("Syncer need readData readGPSTimeInfo :" + readGPSTimeInfo);

        // 依次读取location, gpsLap, suspend,这里需要按照顺序
        SportMovementEntity entity = pair.second;
        // 本地没有时先保存概要和原始数据
        if (entity == null) {
            // The meta record is written only together with a new summary, so a workout whose
            // summary already exists never gets its meta rewritten here.
            entity = saveSportSummary(readGPSTimeInfo);
            saveSportMeta(readGPSTimeInfo);
        }

        // saveSportSummary returns null when the start time does not parse. Then nothing is
        // stored, and the workout is skipped.
        if (entity == null) {
            return;
        }

        if (BleDeviceHelperKt.isStandardCode(BleDeviceHelperKt.mapDeviceCode(readGPSTimeInfo.getTypeValue(), scanResult))) {
            // 14 is 2|4|8, so the track, lap and pause checks later treat a standard-code workout
            // as complete without any reads.
            entity.updateDataFlag(14);//设置标志
            DBDaoFactory.getSportMovementEntityDao().save(entity);
        } else {
            boolean isTypeB = BleDeviceHelperKt.isSpecialCode(BleDeviceHelperKt.mapDeviceCode(readGPSTimeInfo.getTypeValue(), scanResult));

            // syncGpsDetails closes high-speed mode before its loop, so this opens it just for the
            // detail reads of one workout.
            setHighSpeedMode(true);

            if (isTypeB) {
                // 10 is 2|8, marking track and pause as present so only the loop-lap bit 4 is
                // checked. The flag is persisted only when saveIntervalLaps saves the entity.
                entity.updateDataFlag(10);//设置标志
                boolean isStepInfoInvalid = isFlagMissing(entity, 4);
                if (isStepInfoInvalid) {
                    clearSingleSyncFail();
                    saveIntervalLaps(entity, readGPSTimeInfo);
                    if (hasSyncError()) {
                        setDataIncomplete();

                        EZLog.dFile("Syncer  数据不完整，需要再次同步数据 readIntervalLapList");
                        return;
                    }
                }
            } else {
                // The error flag is cleared before each part, so hasSyncError() below reflects
                // only that part's requests.
                boolean isStepInfoInvalid = isFlagMissing(entity, 2);
                if (isStepInfoInvalid) {
                    clearSingleSyncFail();
                    readGpsLocation(entity, readGPSTimeInfo);
                    if (hasSyncError()) {
                        setDataIncomplete();

                        EZLog.dFile("Syncer  数据不完整，需要再次数据 readGpsLocation");
                        return;
                    }
                }

                isStepInfoInvalid = isFlagMissing(entity, 4);
                if (isStepInfoInvalid) {
                    clearSingleSyncFail();
                    saveGpsLapSummary(entity, readGPSTimeInfo);
                    if (hasSyncError()) {
                        setDataIncomplete();

                        EZLog.dFile("Syncer  数据不完整，需要再次数据 readGPSLapList");
                        return;
                    }
                }

                isStepInfoInvalid = isFlagMissing(entity, 8);
                if (isStepInfoInvalid) {
                    clearSingleSyncFail();
                    readGpsSuspend(entity, readGPSTimeInfo);
                    if (hasSyncError()) {
                        setDataIncomplete();

                        EZLog.dFile("Syncer  数据不完整，需要再次数据 readGPSSupendList");
                        return;
                    }
                }
            }

            // Reached only when every part needed finished without error. The early returns above
            // skip this close and also skip the step and heart-rate matching below.
            setHighSpeedMode(false);
        }

        // 701 results take steps and heart rate from the track points' extension data in
        // saveGpsLocations, so the daily-data matching is only for other devices.
        if (!EzonWatchUtils.is701Result(scanResult)) {
            saveLocusStepAndBpm(entity, readGPSTimeInfo);
        }
    }

    /**
     * Reads the workout's pause ranges in batches of up to 20, then stores them and sets bit 8.
     * With a zero count, the store still runs with an empty list and the bit is set.
     */
    private void readGpsSuspend(SportMovementEntity entity, GPSTimeInfo gpsTimeInfo) {
        fileGetIndex = 0;
        gpsPauseInfos.clear();
        int gpsSupend = gpsTimeInfo.getSupendCount();
        EZLog.dFile("Syncer 获取GPS暂停数据");
        EZLog.dFile("Syncer supendCount :" + gpsSupend);
        if (gpsSupend > 0) {
            // The pause batch is capped at 20. For example, 45 pauses are read as 20, 20 and 5.
            int rlength = 20;
            rlength = gpsSupend < rlength ? gpsSupend : rlength;
            clearSingleSyncFail();
            while (fileGetIndex < gpsSupend && !isSyncBlocked()) {
                final int readLength =
                        gpsSupend - fileGetIndex < rlength ? gpsSupend - fileGetIndex
                                : rlength;

                new RetryTask(0, this, false) {
                    @Override
                    protected void doWork() {
                        EZLog.dFile("Syncer getE2GPSSupend..... :fileGetIndex" + fileGetIndex + ",readLength :" + readLength + ",supendCount:" + gpsSupend);
                        BleRequestSender.getGpsPauseList(gpsTimeInfo, fileGetIndex, readLength, (status, result) -> {
                            if (status == 0) {
                                gpsPauseInfos.addAll(result.getListList());
                                fileGetIndex += readLength;
                            }
                            onResult(status == 0);
                        });
                    }
                }.execute();

                if (hasSyncError()) {
                    setDataIncomplete();

                    EZLog.dFile("Syncer  数据不完整，需要再次数据 readGPSSupendList");
                    return;
                }
            }
        }

        // saveSuspendList returns 8, or 0 if the start time fails to parse, so the bit is set only
        // when times could be made absolute.
        entity.updateDataFlag(saveSuspendList(gpsTimeInfo));
        DBDaoFactory.getSportMovementEntityDao().save(entity);
    }

    /**
     * Reads details for every workout chosen by checkNeedReadGps, in start-time order. Progress is
     * spread over the workouts up to 85, and each step is at least 2, so with many workouts
     * progress can pass 85.
     */
    private void syncGpsDetails() {
        float progress = 85 - getExactProgress();
        int readGpsInfoCount = needReadGpsList.size();
        // For example, from 40 with 9 workouts each adds 45/9 = 5. With 30 workouts, 1.5 is raised
        // to 2. With no workouts, the divisor of 1 avoids dividing by zero.
        float singleProgress = progress / Math.max(1, readGpsInfoCount);
        singleProgress = Math.max(2, singleProgress);
        EZLog.dFile("progress gps singleProgress :" + singleProgress);
        // High-speed mode is closed for the loop and reopened after it, leaving it open for
        // syncDevice, which closes it again.
        setHighSpeedMode(false);

        for (int i = 0; i < needReadGpsList.size(); ++i) {
            Pair2<GPSTimeInfo> observePair = needReadGpsList.get(i);
            syncOneGpsRecord(observePair);
            callbackProgress(getExactProgress() + singleProgress);
        }

        setHighSpeedMode(true);
    }

    /**
     * Reads the workout's track points by recorded seconds, not by point count. The cursor
     * advances by the seconds requested, and each request covers 10 location intervals. When any
     * points arrived, they are stored and the flag returned by saveGpsLocations is set.
     */
    private void readGpsLocation(SportMovementEntity entity, GPSTimeInfo readGPSTimeInfo) {
        EZLog.dFile("Syncer readGpsLocation ...");
        EZLog.dFile("Syncer 获取GPS轨迹点数据");
        fileGetIndex = 0;
        gpsLocations.clear();
        int locInterval = readGPSTimeInfo.getLocInterval();
        int actualDuration = readGPSTimeInfo.getActualDuration();
        int requestBatch = 10;
        // For example, with a 5-second interval and 3600 seconds of actual duration, each request
        // covers 50 seconds, so 72 requests are made.
        int singleReadMaxCount = requestBatch * locInterval;

        while (fileGetIndex < actualDuration && !isSyncBlocked()) {
            final int readLength = Math.min(actualDuration - fileGetIndex, singleReadMaxCount);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getE2GPSDetail.....");
                    BleRequestSender.getGpsDetail(readGPSTimeInfo, fileGetIndex, readLength, (status, result) -> {
                        if (status == 0) {
                            gpsLocations.addAll(result.getListList());
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                setDataIncomplete();
                EZLog.dFile("Syncer  数据不完整，需要再次数据 readGpsLocation");
                return;
            }
        }

        EZLog.dFile("Syncer readGPSTimeDetailList.size() :" + gpsLocations.size());
        // With no points, no flag is set, so bit 2 stays missing and a later sync tries this
        // workout's track again.
        if (gpsLocations.size() == 0) {
            return;
        }

        entity.updateDataFlag(saveGpsLocations(readGPSTimeInfo));
        DBDaoFactory.getSportMovementEntityDao().save(entity);
    }

    /**
     * Reads the detail of every chosen heart-rate day, using the compressed protocol when
     * isUpgradeRequired reports it for the current device and watch version. Each day adds at most
     * 2 to progress.
     */
    private void readHrDetails() {
        float totalProgress = getMaxBpmCount() - 5 - getExactProgress();
        int readCount = hrDaysToRead.size();
        float singleProgress = totalProgress / Math.max(1, readCount);
        // Here the step is capped at 2 with min. For example, 20 progress over 5 days gives 2
        // each, not 4.
        singleProgress = Math.min(2, singleProgress);
        EZLog.dFile("progress hr singleProgress :" + singleProgress);

        for (int i = 0; i < hrDaysToRead.size(); i++) {
            HRDayInfo hrDayInfo = hrDaysToRead.get(i);
            // Offsets outside ±720 are skipped here even though filterHrDays already checked
            // isValidTimeZoneOffset.
            if (hrDayInfo.getTimeZone() > 720 || hrDayInfo.getTimeZone() < -720) {
                EZLog.dFile("Syncer start readStepDetail invalide dayInfo :" + hrDayInfo);
                continue;
            }

            EZLog.dFile("Syncer start readHrDetail dayInfo :" + hrDayInfo + ", watchVer:" + watchVer);
            if (EzonWatchUtils.isUpgradeRequired(BLEManager.getInstance().getCurrentDevice(),watchVer)) {
                readHrDetailCompressed(hrDayInfo);
                EZLog.d("** lyq readHrDetail Compress **");
            } else {
                readHrDetailPlain(hrDayInfo);
                EZLog.d("** lyq readHrDetail noCompress **");
            }
            callbackProgress(getExactProgress() + singleProgress);
            if (isSyncBlocked()) {
                return;
            }
        }
    }

    /**
     * Requests a full heart-rate day in fixed 120-slot chunks from slot 0. On an error or a block,
     * it returns without saving, so a partial day is not stored.
     */
    private void readHrDetailPlain(HRDayInfo hrDayInfo) {
        EZLog.d( "Sync read Bpm readSingleHrDetail Not Compress");

        fileGetIndex = 0;
        hrDayDetails.clear();

        // At a 20-second interval the day has 4320 slots, which takes 36 requests of 120. The last
        // request can extend past the day end when the slot count is not a multiple of 120.
        int entireLength = 60 * 60 * 24 / hrDayInfo.getInterval();
        clearSingleSyncFail();
        while (fileGetIndex < entireLength) {
            if (isSyncBlocked()) {
                return;
            }
            final int readLength = 120;

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer getE2HrFileDetail .... fileGetIndex :" + fileGetIndex + ",readLength:" + readLength + ",maxLen :" + entireLength + ",day :" + hrDayInfo.getDay());
                    BleRequestSender.getHeartRateDayDetail(hrDayInfo, fileGetIndex, readLength,(status, result) -> {
                        if (status == 0) {
                            hrDayDetails.add(result);
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                return;
            }
        }

        if (isSyncBlocked()) {
            return;
        }

        // 插入心率
        saveBpmCountData(hrDayInfo, false);
    }

    /**
     * Requests a heart-rate day with length 0 and lets each reply say where it starts and how many
     * bytes it holds. The next request starts at the end of that range, and the loop ends when the
     * range reaches the day end or a reply is empty. The day is saved only if no error or block
     * occurred.
     */
    private void readHrDetailCompressed(HRDayInfo hrDayInfo) {
        EZLog.d( "Sync read Hr readSingleHrDetail Compress " + " dayInfo : " + hrDayInfo);

        fileGetIndex = 0;
        hrDayDetails.clear();
        hasMoreData = true;
        int entireLength = 60 * 60 * 24 / hrDayInfo.getInterval();
        clearSingleSyncFail();
        do {
            // A length of 0 leaves the amount per reply to the watch. That is why the cursor comes
            // from the reply, not from readLength.
            final int readLength = 0;

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer read Hr Compress getE2HrFileDetail .... day :" + hrDayInfo.getDay() + ", fileGetIndex :" + fileGetIndex);
                    BleRequestSender.getHeartRateDayDetail(hrDayInfo, fileGetIndex, readLength, (status, result) -> {
                        if (status == 0) {
                            EZLog.d( "Syncer read Hr Compress getE2HrFileDetail onCallback :result.getRangeIndex  " + result.getRangeIndex() + ", list.size :" + result.getList().size());
                            hrDayDetails.add(result);
                            fileGetIndex = result.getRangeIndex() + result.getList().size();
                            // Reading stops once the covered range reaches the end of the day. For
                            // example, this happens when rangeIndex 4200 plus 120 bytes reaches
                            // 4320 slots at a 20 s interval. An empty packet also stops it.
                            hasMoreData = fileGetIndex < entireLength && result.getList().size() != 0;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                return;
            }
        } while (hasMoreData && !isSyncBlocked());

        if (isSyncBlocked()) {
            return;
        }

        // 插入心率
        EZLog.dFile("Syncer read Hr insertBpmCountData from Compress :" + hrDayDetails.size());
        saveBpmCountData(hrDayInfo, true);

    }

    /**
     * Requests a full step day of 1440 minutes in fixed chunks of 180 from minute 0, which takes 8
     * requests. On an error or a block, it returns without saving.
     */
    private void readStepDetailPlain(StepDayInfo stepDayInfo) {
        EZLog.d( "Sync read Step readSingleStepDetail Not Compress");

        fileGetIndex = 0;
        stepDayDetails.clear();

        int entireLength = 60 * 24;
        clearSingleSyncFail();
        while (fileGetIndex < entireLength) {
            if (isSyncBlocked()) {
                return;
            }

            final int readLength = 180;

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.dFile("Syncer step getFileDetail dayInfo.getDay():" + stepDayInfo.getDay() + ", fileGetIndex :" + fileGetIndex);
                    BleRequestSender.getStepDayDetail(stepDayInfo, fileGetIndex, readLength, (status, result) -> {
                        if (status == 0) {
                            EZLog.dFile("Syncer step getE2StepFileDetail result :" + result);
                            stepDayDetails.add(result);
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                return;
            }
        }

        if (isSyncBlocked()) {
            return;
        }

        // 插入计步
        EZLog.dFile("Syncer step insertStepCountData :" + stepDayDetails.size());
        saveStepCountData(stepDayInfo, false);
    }

    /**
     * Step counterpart of readHrDetailCompressed. It requests with length 0, takes the next index
     * from each reply, and stops at minute 1440 or on an empty reply, saving only when the loop
     * ended normally.
     */
    private void readStepDetailCompressed(StepDayInfo stepDayInfo) {

        EZLog.d( "Sync read Step readSingleStepDetail Compress");
        fileGetIndex = 0;
        stepDayDetails.clear();
        hasMoreData = true;
        clearSingleSyncFail();
        do {
            final int readLength = 0;

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    EZLog.d( "Sync read Step Compress getE2StepFileDetail  :fileGetIndex  " + fileGetIndex);
                    BleRequestSender.getStepDayDetail(stepDayInfo, fileGetIndex, readLength, (status, result) -> {
                        if (status == 0) {
                            EZLog.d( "Sync read Step Compress getE2StepFileDetail onCallback :result.getRangeIndex " + result.getRangeIndex() + ", list.size :" + result.getList().size());
                            stepDayDetails.add(result);
                            fileGetIndex = result.getRangeIndex() + result.getList().size();
                            // Like the heart-rate loop, this one also stops on an empty packet.
                            // An empty packet leaves fileGetIndex unchanged, so without this check
                            // the loop would keep requesting the same index.
                            hasMoreData = fileGetIndex < (60 * 24) && result.getList().size() != 0;
                        }
                       onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                return;
            }
        } while (hasMoreData && !isSyncBlocked());

        if (isSyncBlocked()) {
            return;
        }

        // 插入计步
        EZLog.dFile("Syncer step insertStepCountData from Compress :" + stepDayDetails.size());
        saveStepCountData(stepDayInfo, true);
    }

    /**
     * Lists step-day summaries in batches of up to 5, then filters them and reads the chosen days'
     * details. A batch error closes high-speed mode before ending the stage through
     * onFileListFail.
     */
    private void readStepData() {
        EZLog.dFile("Syncer 获取计步数据");
        float progress = 10;
        int stepFileTotalCount = fileCountPull.getStepFileCount();
        EZLog.dFile("Syncer 获取计步数据 stepFileCount:" + stepFileTotalCount);
        fileGetIndex = 0;
        stepDayInfos.clear();
        int fileReadBatch = 5;
        fileReadBatch = Math.min(fileReadBatch, stepFileTotalCount);
        clearSingleSyncFail();
        while (fileGetIndex < stepFileTotalCount && !isSyncBlocked()) {
            float p = progress / stepFileTotalCount;
            final int readLength = Math.min(stepFileTotalCount - fileGetIndex, fileReadBatch);

            new RetryTask(0, this, false) {
                @Override
                protected void doWork() {
                    BleRequestSender.requestStepDayList(fileGetIndex, readLength, (status, result) -> {
                        if (status == 0) {
                            stepDayInfos.addAll(result.getListList());
                            fileGetIndex += readLength;
                        }
                        onResult(status == 0);
                    });
                }
            }.execute();

            if (hasSyncError()) {
                EZLog.dFile("Syncer 获取计步数据 isSingleSyncFail stepFileCount:" + stepFileTotalCount + ", size :" + stepDayInfos.size());
                // This close is done only in the step stage; the heart-rate and GPS list failures
                // go to onFileListFail directly.
                setHighSpeedMode(false);
                onFileListFail();
                return;
            }
            callbackProgress(getExactProgress() + p);
        }

        for (int i = 0; i < stepDayInfos.size(); ++i) {
            StepDayInfo stepDayInfo = stepDayInfos.get(i);
            EZLog.dFile("step kal :" + stepDayInfo.getTotalKcals() + ",info:" + stepDayInfo);
        }

        filterStepDays();
        for (int i = 0; i < stepDaysToRead.size(); ++i) {
            StepDayInfo day = stepDaysToRead.get(i);
            EZLog.dFile("step need:" + day);
        }
        readStepDetails();
        EZLog.dFile("Syncer 获取计步数据完成");
    }

    /**
     * Reads every chosen step day, compressed or plain by the same isUpgradeRequired check as
     * heart rate, adding at most 2 progress per day and stopping as soon as the sync is blocked.
     */
    private void readStepDetails() {
        float totalProgress = getMaxStepCount() - 5 - getExactProgress();
        int readCount = stepDaysToRead.size();
        float singleProgress = totalProgress / Math.max(1, readCount);
        singleProgress = Math.min(2, singleProgress);

        for (int i = 0; i < stepDaysToRead.size(); i++) {
            StepDayInfo stepDayInfo = stepDaysToRead.get(i);
            if (stepDayInfo.getTimeZone() > 720 || stepDayInfo.getTimeZone() < -720) {
                continue;
            }
            EZLog.d("NewProtoBufBleSyncer", "watchVer:" + watchVer);
            EZLog.dFile("Syncer start readStepDetail dayInfo :" + stepDayInfo + ", watchVer:" + watchVer);
            if (EzonWatchUtils.isUpgradeRequired(BLEManager.getInstance().getCurrentDevice(),watchVer)) {
                EZLog.d("NewProtoBufBleSyncer", "** lyq readStepDetail Compress **");
                readStepDetailCompressed(stepDayInfo);
            } else {
                EZLog.d("NewProtoBufBleSyncer", "** lyq readStepDetail noCompress **");
                readStepDetailPlain(stepDayInfo);
            }

            callbackProgress(getExactProgress() + singleProgress);
            if (isSyncBlocked()) {
                return;
            }
        }
    }

    // 返回true 说明数据不完整，下次进来还要接着读取数据
    private boolean saveBpmList(GPSTimeInfo gpsTimeInfo) {
        // Cuts the workout's heart-rate series from the BPMCount records stored for its start and
        // end days. It converts slot indexes to timestamps and inserts them under the workout's
        // flow id. Per the comment above, a true result means data is missing and a later sync
        // must retry; a parse error or any exception also returns true.
        EZLog.dFile("Syncer call saveBpmList");
        final int defaultGpsInterval = 20;// 默认20秒
        String flowId = buildFlowId(gpsTimeInfo);
        try {
            TimeZoneUtils.setTimeZone(fullTimeFormat, gpsTimeInfo.getTimeZone() / 60);
            TimeZoneUtils.setTimeZone(dayFormat, gpsTimeInfo.getTimeZone() / 60);
            Date dtstart = fullTimeFormat.parse(gpsTimeInfo.getTime());
            long startSportStartupTime = dtstart.getTime();
            String day = dayFormat.format(dtstart);
            // Despite its name, this is midnight of the start day in the workout's offset, the
            // base that every slot timestamp below is counted from.
            long endDayStamp = dayFormat.parse(day).getTime();

            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(startSportStartupTime + gpsTimeInfo.getActualDuration() * 1000L);
            String endDay = dayFormat.format(endCalendar.getTime());

            // The stored days for the start and end day are joined in the order queryBpmCounts
            // returns them. The index arithmetic below assumes that order is start day first.
            List<BPMCount> bpmCountList = new ArrayList<>(queryBpmCounts(day, endDay, gpsTimeInfo.getTimeZone()));

            // The interval of the first stored day is used for both days. With no stored data, 20
            // seconds is assumed, though that value only matters for the index math.
            int interval = bpmCountList.size() > 0 ? (int) bpmCountList.get(0).getInterval() : defaultGpsInterval;
            EZLog.dFile("Syncer saveBpmList interval  : " + interval);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dtstart);
            // For example, a start at 10:15:45 with a 20-second interval gives start index 1847.
            int timeHrStartIndex = minuteIndex(calendar, interval);

            calendar.setTimeInMillis(startSportStartupTime + gpsTimeInfo.getActualDuration() * 1000L);
            int timeHrEndIndex;
            if (day.equals(endDay)) {
                timeHrEndIndex = minuteIndex(calendar, interval);
            } else {
                // When the workout ends after midnight, the end index continues into the next
                // day's block of the joined string. For example, ending at 00:10:00 at a 20-second
                // interval gives 4320 + 30 = 4350.
                timeHrEndIndex = 60 * 60 * 24 / interval + minuteIndex(calendar, interval);
            }

            boolean hasExistBpmCount = bpmDao.hasBpm(
                    userId,
                    String.valueOf(deviceEntity.getType_id()),
                    deviceEntity.getUuid(),
                    day,
                    gpsTimeInfo.getTimeZone()
            );

            EZLog.dFile("Syncer saveBpmList bpm userId :" + userId + ",typeId :" + deviceEntity.getType_id() + "," +
                    "uuid :" + deviceEntity.getUuid() + ", timeZone :" + gpsTimeInfo.getTimeZone() + ", day :" + day + ",endDay :" + endDay + ",existData：" + hasExistBpmCount
            );

            EZLog.dFile("截取时间段内的心率片段");
            EZLog.dFile("bpm bpmCountList size:" + bpmCountList.size());
            try {
                if (bpmCountList.size() > 0) {

                    String bpmDetail = "";
                    StringBuilder bpmDetailBuilder = new StringBuilder();
                    for (BPMCount bpmCount : bpmCountList) {
                        bpmDetailBuilder.append(bpmCount.getBpmDetail());
                        EZLog.dFile("bpm bpmCount:" + bpmCount);
                        bpmDetailBuilder.append(",");
                    }
                    if (bpmDetailBuilder.length() > 0) {
                        bpmDetail = bpmDetailBuilder.substring(0, bpmDetailBuilder.length() - 1);
                    }

                    EZLog.dFile("bpm bpmDetail:" + bpmDetail);

                    if (!TextUtils.isEmpty(bpmDetail)) {

                        String[] bpms = bpmDetail.split(",");
                        List<HeartRateEntity> heartRateEntityList = new ArrayList<>();
                        // The end is capped at the last value present, so a missing or short next
                        // day only shortens the series.
                        int max = Math.min(bpms.length - 1, timeHrEndIndex);

                        EZLog.dFile("bpm bpmCount startTime :" + gpsTimeInfo.getTime() + ", timeHrStartIndex :" + timeHrStartIndex + ",timeHrEndIndex :" + timeHrEndIndex + ",max :" + max);
                        // The value in the slot just before the start is stamped at the exact
                        // start time, so the series begins when the workout did. It is added only
                        // if positive, and index 0 is used when the start index is 0.
                        int startBpmValue = NumberUtils.getInt(bpms[Math.max(0, timeHrStartIndex - 1)]);
                        if (startBpmValue > 0) {
                            HeartRateEntity startRate = buildHeartRateEntity(startSportStartupTime, startBpmValue, flowId);

                            heartRateEntityList.add(startRate);
                        }
                        for (int i = timeHrStartIndex; i <= max; i++) {
                            int bpmValue = NumberUtils.getInt(bpms[i]);
                            long tt = (i + 1) * interval * 1000L;
                            // Slot i is stamped one second before its end. For example, slot 1847
                            // at 20 seconds gives midnight + 1848*20 - 1 seconds, which is
                            // 10:15:59.
                            HeartRateEntity rate = buildHeartRateEntity(tt + endDayStamp - 1000L, bpmValue, flowId);

                            heartRateEntityList.add(rate);
                            EZLog.dFile("bpm bpmCount index :" + i + ", bpmTime :" + rate.getTime() + ", bpm :" + bpmValue);
                        }

                        DBDaoFactory.getHeartRateEntityDao().insertHeartRates(heartRateEntityList);
                        EZLog.dFile("bpm heartRateEntityList:" + heartRateEntityList.size());

                    } else {
                        return true;
                    }
                } else {
                    // With no stored day at all, the result is incomplete only if the watch listed
                    // heart rate for that same day and offset. Otherwise the workout simply has no
                    // heart rate, and false is returned.
                    for (int i = 0; i < hrDayInfos.size(); ++i) {
                        HRDayInfo hrDay = hrDayInfos.get(i);
                        if (hrDay.getDay().equals(day) && hrDay.getTimeZone() == gpsTimeInfo.getTimeZone()) {
                            EZLog.dFile( "设备列表中有当天的心率数据，但是GPS又没有取到");
                            return true;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
            return true;
        }

        return false;
    }

    // 这部分数据会保留到数据库
    private SportMovementEntity saveSportSummary(GPSTimeInfo readGPSTimeInfo) {
        // Builds the stored movement for a workout from its summary and saves it. Start and end
        // strings are written through timestampFormat with offset 8, and the data flag starts at 0
        // so every detail part counts as missing. It returns null, saving nothing, if the start
        // time does not parse.
        String flowId = buildFlowId(readGPSTimeInfo);

        SportMovementEntity sportMovement = new SportMovementEntity();
        sportMovement.setWatchVer(watchVer);
        try {
            TimeZoneUtils.setTimeZone(fullTimeFormat, readGPSTimeInfo.getTimeZone() / 60);
            TimeZoneUtils.setTimeZone(timestampFormat, 8);
            Date dtstart = fullTimeFormat.parse(readGPSTimeInfo.getTime());

            long startSportStartupTime = dtstart.getTime();
            sportMovement.setFlowId(flowId);

            sportMovement.setStartTimestamp(dtstart.getTime());
            // setStartTime holds the offset-8 form, while setStartTimestamp holds the epoch value
            // parsed in the workout's own offset.
            sportMovement.setStartTime(timestampFormat.format(dtstart));

            if (readGPSTimeInfo.hasSportGroup()) {
                GpsTime.SportGroup sportGroup = readGPSTimeInfo.getSportGroup();
                sportMovement.setCompoundFlowId(sportGroup.getFlowId());
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(dtstart);

            // Calendar.getInstance() uses the default zone, so year, month and day come from the
            // start instant as seen in that zone, not necessarily the workout's own offset.
            sportMovement.setYear(cal.get(Calendar.YEAR));
            sportMovement.setMonth(cal.get(Calendar.MONTH) + 1);
            sportMovement.setDay(cal.get(Calendar.DAY_OF_MONTH));

            cal.setTimeInMillis(startSportStartupTime + readGPSTimeInfo.getActualDuration() * 1000L);
            sportMovement.setEndTime(timestampFormat.format(cal.getTime()));

        } catch (ParseException ex) {
            ex.printStackTrace();
            return null;
        }

        sportMovement.setDuration(readGPSTimeInfo.getDuration());
        sportMovement.setActualDuration(readGPSTimeInfo.getActualDuration());

        sportMovement.setTotalMetres(readGPSTimeInfo.getTotalMetres());
        sportMovement.setTotalKcals(readGPSTimeInfo.getTotalKcals());
        sportMovement.setTotalSteps(readGPSTimeInfo.getTotalSteps());
        sportMovement.setAvgHeartRate(readGPSTimeInfo.getAvgHr());
        sportMovement.setAvgSpeed((float) readGPSTimeInfo.getAvgSpeed());

        // Average pace is 0 for special and standard codes. Otherwise it is the device's pace, or,
        // when that is 0, computeSpeed over duration and distance.
        sportMovement.setAvgPace(BleDeviceHelperKt.isSpecialCode(BleDeviceHelperKt.mapDeviceCode(readGPSTimeInfo.getTypeValue(), scanResult)) ? 0 : (
                (BleDeviceHelperKt.isStandardCode(BleDeviceHelperKt.mapDeviceCode(readGPSTimeInfo.getTypeValue(), scanResult)) ? 0 :
                        (readGPSTimeInfo.getAvgPace() == 0 ? BleDeviceHelperKt.computeSpeed(readGPSTimeInfo.getDuration(), readGPSTimeInfo.getTotalMetres()) : readGPSTimeInfo.getAvgPace())))
        );
        sportMovement.setAvgSteps(readGPSTimeInfo.getAvgStepFreq());
        sportMovement.setMaxHeartRate(readGPSTimeInfo.getMaxHr());
        sportMovement.setMetaId(0L);
        sportMovement.setUpateTime(0L);
        sportMovement.setUserId(userId);
        sportMovement.setDeleted(0);
        sportMovement.setLocalDeleted(0);
        sportMovement.setSynced(0);
        sportMovement.setDeviceUUID(deviceEntity.getUuid());
        sportMovement.setDeviceTypeId((long) deviceEntity.getType_id());
        sportMovement.setSportType(BleDeviceHelperKt.mapDeviceCode(readGPSTimeInfo.getTypeValue(), scanResult));
        sportMovement.setDataFlag(0);// 默认值
        sportMovement.setDataMetricType(displayMode);
        if (EzonWatchUtils.is701Result(scanResult)) {
            sportMovement.setTrainingData(11);
        }
        // Workouts that fail isCodeAccepted are stored marked as both locally deleted and deleted.
        sportMovement.setIsLocalDeleted(BleDeviceHelperKt.isCodeAccepted(sportMovement.getTotalMetres(), sportMovement.getDuration(), sportMovement.getSportType()) ? 0 : 1);
        sportMovement.setIsDeleted(sportMovement.isLocalDeleted());

        DBDaoFactory.getSportMovementEntityDao().save(sportMovement);

        EZLog.dFile("Syncer 保存摘要数据 saveSummary");
        EZLog.dFile("Syncer saveSummary sportMovementEntity：" + sportMovement);

        return sportMovement;
    }

    /**
     * Saves the raw meta record for a workout: start and end times from its own offset, distance,
     * type, speed and pace extremes, training model, sport group as JSON and the summary extension
     * values. It saves nothing if the start time does not parse.
     */
    private void saveSportMeta(GPSTimeInfo readGPSTimeInfo) {
        String flowId = buildFlowId(readGPSTimeInfo);

        SportDataEntity sportMetaEntity = new SportDataEntity();

        try {
            TimeZoneUtils.setTimeZone(fullTimeFormat, readGPSTimeInfo.getTimeZone() / 60);
            Date dtstart = fullTimeFormat.parse(readGPSTimeInfo.getTime());

            long startSportStartupTime = dtstart.getTime();
            sportMetaEntity.setFlowId(flowId);
            sportMetaEntity.setStartSportTime(startSportStartupTime);
            sportMetaEntity.setStartSportStartupTime(startSportStartupTime);

            Calendar cal = Calendar.getInstance();
            cal.setTime(dtstart);

            cal.setTimeInMillis(startSportStartupTime + readGPSTimeInfo.getActualDuration() * 1000L);
            long endSportStamp = cal.getTimeInMillis();
            sportMetaEntity.setEndSportStartupTime(endSportStamp);
            sportMetaEntity.setEndSportTime(endSportStamp);

        } catch (ParseException ex) {
            ex.printStackTrace();
            return;
        }

        sportMetaEntity.setSportTimeSec(readGPSTimeInfo.getDuration());
        sportMetaEntity.setTimeZone(readGPSTimeInfo.getTimeZone());

        sportMetaEntity.setSportLineDistance((float) readGPSTimeInfo.getTotalMetres());
        sportMetaEntity.setSportType(BleDeviceHelperKt.mapDeviceCode(readGPSTimeInfo.getTypeValue(), scanResult));
        sportMetaEntity.setMaxSpeed(readGPSTimeInfo.getMaxSpeed());
        sportMetaEntity.setMaxPace(readGPSTimeInfo.getMaxPace());
        // Negative enum values are stored as 0. The sport group type below gets the same clamp.
        sportMetaEntity.setTrainingModel(Math.max(0, readGPSTimeInfo.getTrainingModelValue()));
        sportMetaEntity.setMinPace(readGPSTimeInfo.getMinPace());
        sportMetaEntity.setMinSpeed(readGPSTimeInfo.getMinSpeed());
        if (readGPSTimeInfo.hasSportGroup()) {
            GpsTime.SportGroup sportGroup = readGPSTimeInfo.getSportGroup();
            SportGroupConvert convert = new SportGroupConvert(
                    sportGroup.getFlowId(), sportGroup.getFlowIndex(),
                    Math.max(0, sportGroup.getSportGroupTypeValue()),
                    sportGroup.getTotalDuration(), sportGroup.getTotalMetres(),
                    sportGroup.getAvgSpeed(), sportGroup.getAvgHr(), sportGroup.getTotalKcals(),
                    sportGroup.getCovertTimeListList()
            );
            Gson gson = new Gson();
            // The sport group is kept as a Gson JSON string of SportGroupConvert, so any reader
            // must deserialize that same shape.
            String json = gson.toJson(convert);
            sportMetaEntity.setSportGroup(json);
        }

        if (readGPSTimeInfo.hasExtData()) {
            sportMetaEntity.setExtData1(readGPSTimeInfo.getExtData().getExtData1());
            sportMetaEntity.setExtData2(readGPSTimeInfo.getExtData().getExtData2());
            sportMetaEntity.setExtData3(readGPSTimeInfo.getExtData().getExtData3());
            sportMetaEntity.setExtData4(readGPSTimeInfo.getExtData().getExtData4());
            sportMetaEntity.setExtData5(readGPSTimeInfo.getExtData().getExtData5());
        }

        DBDaoFactory.getSportDataEntityDao().save(sportMetaEntity);
        EZLog.dFile( "Syncer 保存原始数据 saveMeta");
        EZLog.dFile("Syncer saveMeta sportMetaEntity：" + sportMetaEntity);
    }

    /**
     * Stores the workout's track points and returns the flag to set: 2 for track only, or 50 for
     * 701 results, where 50 is 2|16|32 because their steps and heart rate come from the points
     * too. It returns 0 when the start time does not parse.
     */
    private int saveGpsLocations(GPSTimeInfo readGPSTimeInfo) {
        String flowId = buildFlowId(readGPSTimeInfo);

        long locationTimeStamp = parseStartTimestamp(readGPSTimeInfo);
        if (locationTimeStamp == -1) {
            return 0;
        }

        int returnFlag = 2;
        EZLog.dFile("插入轨迹数据");

        List<LocationEntity> locationEntityList = new ArrayList<>();

        List<SportStepEntity> stepEntityList = new ArrayList<>();
        List<HeartRateEntity> heartRateEntityList = new ArrayList<>();
        int stupidGpsCount = 0;
        for (int i = 0; i < gpsLocations.size(); ++i) {
            GPSLocationInfo curGPSLocation = gpsLocations.get(i);
            // Points with degrees outside ±90 latitude or ±180 longitude are skipped. They still
            // use up their index, so later points keep their own timestamps.
            if (curGPSLocation.getLatDegree() > 90 || curGPSLocation.getLatDegree() < -90 || curGPSLocation.getLonDegree() < -180 || curGPSLocation.getLonDegree() > 180) {
                EZLog.dFile("第" + i + "个点无效..........不在范围内 ");
                EZLog.dFile("gpsLocation :" + curGPSLocation);
                continue;
            }

            // Point i is stamped at start + locInterval * i seconds. For example, with a 5-second
            // interval, point 3 is 15 seconds after the start.
            LocationEntity ll = buildLocationEntity(flowId, locationTimeStamp + readGPSTimeInfo.getLocInterval() * i * 1000L, curGPSLocation);
            locationEntityList.add(ll);

            addLocationExtras(flowId, locationTimeStamp + readGPSTimeInfo.getLocInterval() * i * 1000L, readGPSTimeInfo, stepEntityList, heartRateEntityList, curGPSLocation);

            if (i < 100) {
                EZLog.dFile("前100个点" + "第" + i + "个点,entity :" + ll);
                EZLog.dFile("gpsLocation :" + curGPSLocation);
            }

            // Counts points that converted to exactly 0 latitude or longitude; five or more such
            // points trigger the fail-flag calls below.
            if (ll.getLng() == null || ll.getLng() == 0 || ll.getLat() == null || ll.getLat() == 0) {
                stupidGpsCount += 1;
            }
        }

        // 超过5个点的坐标为0
        if (stupidGpsCount >= 5) {
            EZLog.dFile("lyq 超过了5个点的坐标点都是0 readyFail");
            setSingleSyncFail();
            clearSingleSyncFail();
        }

        EZLog.dFile("gps点总个数 locationEntityList size :" + locationEntityList.size());

        DBDaoFactory.getLocationEntityDao().saveLocations(locationEntityList);

        if (EzonWatchUtils.is701Result(scanResult)) {
            if (!heartRateEntityList.isEmpty()) {
                DBDaoFactory.getHeartRateEntityDao().insertHeartRates(heartRateEntityList);
            }

            if (!stepEntityList.isEmpty()) {
                DBDaoFactory.getSportStepEntityDao().save(stepEntityList);
            }

            returnFlag = 50;
        }

        return returnFlag;
    }

    /**
     * Turns the pause ranges into absolute times and saves them under the workout's flow id,
     * returning 8. If the start time does not parse, it returns 0 and saves nothing.
     */
    private int saveSuspendList(GPSTimeInfo gpsTimeInfo) {
        String flowId = buildFlowId(gpsTimeInfo);
        int returnFlag = 8;

        // 暂停点都是相对时间,需要结合开始时间转换为绝对时间
        long startTimestamp = parseStartTimestamp(gpsTimeInfo);
        if (startTimestamp == -1) {
            return 0;
        }

        List<SportPauseTimeEntity> sportPauseTimeEntities = new ArrayList<>();

        EZLog.dFile("saveSuppendList startTimestamp : " + startTimestamp + ", readGPSTimeSupendList.size :" + gpsPauseInfos.size() + " , timeInfo: " + gpsTimeInfo);
        for (int i = 0; i < gpsPauseInfos.size(); ++i) {
            GPSSupendInfo pauseRange = gpsPauseInfos.get(i);
            SportPauseTimeEntity sportPauseTimeEntity = new SportPauseTimeEntity();
            sportPauseTimeEntity.setFlowId(flowId);
            // Pause bounds are seconds of actual duration from the start. For example, 600 to 660
            // becomes start + 600000 ms to start + 660000 ms.
            sportPauseTimeEntity.setPauseStartTime(startTimestamp + pauseRange.getStartActualDuration() * 1000L);
            sportPauseTimeEntity.setPauseEndTime(startTimestamp + pauseRange.getEndActualDuration() * 1000L);

            sportPauseTimeEntities.add(sportPauseTimeEntity);
            EZLog.dFile( "saveSuppendList sportPauseTimeEntity : " + sportPauseTimeEntity);
        }

        DBDaoFactory.getSportPauseTimeEntityDao().save(sportPauseTimeEntities);

        // Clearing the track points here depends on saveSuspendList running after the track was
        // stored, which is the order syncOneGpsRecord uses.
        gpsLocations.clear();

        return returnFlag;
    }

    /**
     * Returns 1 for main-watch results and 0 otherwise. saveStepList adds it to its minute
     * indexes.
     */
    private int getMinuteOffset() {
        return EzonWatchUtils.isMainWatchResult(scanResult) ? 1 : 0;
    }


    /**
     * Cuts the workout's per-minute steps from the StepCount records stored for its start and end
     * days and saves them as step entries under its flow id. A true result means data is missing
     * and a later sync must retry; a parse error also returns true.
     */
    private boolean saveStepList(GPSTimeInfo gpsTimeInfo) {
        EZLog.dFile("Syncer call saveStepList");
        String flowId = buildFlowId(gpsTimeInfo);
        int offset = getMinuteOffset();
        try {
            TimeZoneUtils.setTimeZone(fullTimeFormat, gpsTimeInfo.getTimeZone() / 60);
            TimeZoneUtils.setTimeZone(dayFormat, gpsTimeInfo.getTimeZone() / 60);
            Date dtstart = fullTimeFormat.parse(gpsTimeInfo.getTime());
            long startSportStartupTime = dtstart.getTime();

            String day = dayFormat.format(dtstart);
            long endDayStamp = dayFormat.parse(day).getTime();

            Calendar cal = Calendar.getInstance();
            cal.setTime(dtstart);

            // HH:mm
            int timeStartIndex = minuteOfDay(cal) + offset;
            // 开始时刻 + duration得到结束时间
            cal.setTimeInMillis(startSportStartupTime + gpsTimeInfo.getActualDuration() * 1000L);
            // End of the workout in epoch milliseconds. It caps every entry's timestamp and
            // decides which minute is the last.
            long endSportStartupTime = cal.getTimeInMillis();
            String endDay = dayFormat.format(cal.getTime());
            int timeEndIndex;
            // When the workout ends after midnight, the end index continues past 1440 into the
            // next day's part of the joined detail string. For example, ending at 00:20 gives 1460
            // before the offset is added.
            if (day.equals(endDay)) {
                timeEndIndex = minuteOfDay(cal) + offset;
            } else {
                timeEndIndex = 1440 + minuteOfDay(cal);
            }
            timeEndIndex += offset;

            List<StepCount> stepCountList = queryStepCounts(day, endDay, gpsTimeInfo.getTimeZone());

            EZLog.dFile("截取时间段内的计步片段");
            EZLog.dFile( "Syncer timeInfo :" + gpsTimeInfo.toString());
            EZLog.dFile( "step day:" + day + ",endDay :" + endDay + ",timeZone:" + gpsTimeInfo.getTimeZone());
            EZLog.dFile( "step stepCount size:" + stepCountList.size());
            if (stepCountList.size() > 0) {
                String stepDetail = "";
                StringBuilder stepDetailBuilder = new StringBuilder();
                for (StepCount stepCount : stepCountList) {
                    EZLog.dFile("step stepCount:" + stepCount);
                    stepDetailBuilder.append(stepCount.getStepDetail());
                    stepDetailBuilder.append(",");
                }
                if (stepDetailBuilder.length() > 0) {
                    stepDetail = stepDetailBuilder.substring(0, stepDetailBuilder.length() - 1);
                }
                EZLog.dFile( "step stepDetail[:" + stepDetail + "]");
                if (!TextUtils.isEmpty(stepDetail)) {
                    String[] steps = stepDetail.split(",");

                    List<SportStepEntity> stepEntityList = new ArrayList<>();
                    // The end is capped at the last value present, so a short or missing next day
                    // only shortens the series.
                    int max = Math.min(steps.length - 1, timeEndIndex);
                    EZLog.dFile( "step stepCount startTime :" + gpsTimeInfo.getTime() + ", timeStartIndex :" + timeStartIndex + ",timeEndIndex :" + timeEndIndex + ",max :" + max + ",steps.length :"
                            + steps.length);
                    long lastTime = 0;
                    boolean needContinue = true;
                    for (int i = timeStartIndex; i <= max; i++) {
                        int count = NumberUtils.getInt(steps[i]);

                        // Both offsets stamp a slot at the end of its minute. With offset 0, a
                        // start at 10:15 reads index 615 and stamps 616 minutes after midnight.
                        // With offset 1, it reads index 616 and stamps the same 616 minutes.
                        int offsetIndex = (offset > 0 ? 0 : 1) ;
                        long tt = ((long) i + offsetIndex) * 60 * 1000;
                        if (i == timeStartIndex) {
                            // The first minute is reduced by the steps the summary reports before
                            // the start. A minute ending after the workout takes the summary's
                            // last-step count and ends the loop. Negative results are stored as 0.
                            count = count - gpsTimeInfo.getFirstSteps();
                        } else if ((endDayStamp + tt) > endSportStartupTime) {
                            // 超过结束时间的最后一段
                            count = gpsTimeInfo.getLastSteps();
                            needContinue = false;
                        }

                        SportStepEntity stepEntity = new SportStepEntity();
                        stepEntity.setIsPauseLocation(0);
                        // Timestamps are capped at the workout end, so the last entry falls at the
                        // end itself, not at its minute boundary.
                        stepEntity.setTime(Math.min(endDayStamp + tt, endSportStartupTime));
                        stepEntity.setSteps(Math.max(0, count));
                        stepEntity.setFlowId(flowId);
                        stepEntityList.add(stepEntity);
                        if (lastTime != 0 && stepEntity.getTime() != null) {
                            long minuteDiff = stepEntity.getTime() - lastTime;

                            // Checks steps per minute between consecutive entries. For example,
                            // 130 steps 30000 ms after the previous entry give 130 * 60000 / 30000
                            // = 260, which is over 250 and sets isSyncAborted. Entries with the
                            // same time are compared on the raw count.
                            if ((minuteDiff != 0 && (count * 60 * 1000L / minuteDiff) > 250) ||
                                    (minuteDiff == 0 && count > 250)
                                    ) {
                                EZLog.dFile( "step 步频太高，超过250步");
                                isSyncAborted = true;
                            }
                        }

                        lastTime = stepEntity.getTime();

                        EZLog.dFile( "step stepCount index :" + i + ", stepTime :" + stepEntity.getTime() + ", step :" + count);
                        if (!needContinue) {
                            break;
                        }
                    }

                    DBDaoFactory.getSportStepEntityDao().save(stepEntityList);
                    EZLog.dFile("step steps:" + steps.length + ", stepDetail:" + stepDetail);
                    EZLog.dFile("step stepEntityList:" + stepEntityList.size());

                } else {
                    return true;
                }
            } else {
                // With no stored step day at all, the result is incomplete only if the watch
                // listed steps for that same day and offset. Otherwise false is returned and the
                // step bit is set by the caller.
                for (int i = 0; i < stepDayInfos.size(); ++i) {
                    StepDayInfo stepDayInfo = stepDayInfos.get(i);
                    if (stepDayInfo.getDay().equals(day) && stepDayInfo.getTimeZone() == gpsTimeInfo.getTimeZone()) {
                        EZLog.dFile( "设备列表中有当天的计步数据，但是GPS又没有取到");
                        return true;
                    }
                }
            }

        } catch (ParseException ex) {
            ex.printStackTrace();
            return true;
        }

        return false;
    }

}
