/*
 * Pulls recorded workout files from a connected watch over BLE and turns them into local sport
 * records. syncBleData runs a fixed sequence of stages: GPS status, step files, step data, heart
 * rate files, then GPS files and settings. Each stage sends an asynchronous request and parks the
 * thread in waitThread until the callback calls notifyThread. syncGpsFiles lists, filters and
 * reads the workout files, groups back-to-back ones, and passes each group to insertGpsLocus and
 * insertGpsCheckin, which save everything through the DAO factory. The fields flowId, stepPaceInfo
 * and gpsTypeInfo carry state from the reading phase into these writers.
 */
package com.zalvelio.sportwatch.ble.sync;

import android.text.TextUtils;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.LocationEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportPauseTimeEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.database.entity.query.GPSLapInfoEntity;

import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.action.model.GpsCheckinHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsCountDataHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsDataEntity;
import com.zalvelio.sportwatch.ble.action.model.GpsEntityMap;
import com.zalvelio.sportwatch.ble.action.model.GpsStepPaceInfo;
import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsTypeInfo;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.BleDeviceHelperKt;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.protocol.action.entity.WatchTypeHolder;
import com.zalvelio.sportwatch.ble.service.CommandReceiver;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Sync step for GPS workouts built on BaseBleSyncer. It uses the base class's attemptCount,
 * sync-fail flags, userId, syncAllDevice and scanResult throughout.
 */
public class GpsSyncer extends BaseBleSyncer {

    /**
     * Filled by the file-list callback in syncGpsFiles, which replaces its previous contents, then
     * filtered by collectNeedReadGpsFiles.
     */
    private List<GpsSummaryHolder> gpsFileList = new ArrayList<>(); //手表中的gps文件概要列表
    /**
     * Each entry pairs a file summary with the matching stored movement, or with null when none
     * exists. collectNeedReadGpsFiles keeps it sorted by file date, oldest first.
     */
    private List<Pair2<GpsSummaryHolder>> needReadGpsFileList = new ArrayList<>();

    /**
     * Set by checkGpsStatus from the watch type result (true when the type is 1). It is sent with
     * every count-data request.
     */
    private boolean indoorMode = false;
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.US);
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    /**
     * insertGpsLocus writes this and insertGpsCheckin tags laps with it, so a group's checkins
     * must be written after its track.
     */
    private String flowId;
    /**
     * Per-file extras, read only for special devices. They are reset to null before each file so a
     * value from the previous file never leaks into the next. When present, the pace, speed and
     * step values win over the derived ones.
     */
    private GpsStepPaceInfo stepPaceInfo;
    /**
     * Watch sport type for the current file. Null, or a negative type, leaves the movement type at
     * 0.
     */
    private GpsTypeInfo gpsTypeInfo;
    /**
     * Frequency table used by insertGpsCheckin, cleared at the start of each call.
     */
    private List<DistanceCount> checkinDistanceCounts = new ArrayList<>();

    public GpsSyncer(BluetoothSynchronizer listener, DeviceEntity deviceEntity) {
        super(listener, deviceEntity);
    }

    /**
     * Runs the sync as a resumable state machine keyed on attemptCount. Each case runs one stage
     * and reports state 5. The counter advances before the blocked check, so when a stage blocks,
     * the loop exits and a later call with the same counter starts at the following stage. Once
     * the counter passes 4, markSuccess is called and the method returns.
     */
    @Override
    void syncBleData() {
        do {
            switch (this.attemptCount) {
                case 0: {
                    callbackState(5, null);
                    checkGpsStatus();
                }
                break;
                case 1: {
                    callbackState(5, null);
                    syncStepFileList();
                }
                break;
                case 2: {
                    callbackState(5, null);
                    syncStepData();
                }
                break;
                case 3: {
                    callbackState(5, "");
                    // Heart rate files and data are read only when the watch version is supported
                    // or the device type is E1. Otherwise this stage only reports state and moves
                    // on.
                    if (supportsWatchVersion() || EzonWatchUtils.isE1Type(deviceEntity.getType())) {
                        syncBpmFileList();
                        syncBpmData();
                    }
                }
                break;
                // GPS files are read here, using the indoorMode flag set in stage 0; device
                // settings are synced after them.
                case 4: {
                    callbackState(5, null);
                    syncGpsFiles();
                    syncDeviceSettings();
                }
                break;
                default:
                    markSuccess();
                    return;
            }
            attemptCount++;
        } while (!isSyncBlocked());
    }

    //是否开启GPS
    private void checkGpsStatus() {
        // Asks the watch for its full type and blocks until the callback answers. clearNotified
        // must run before the request so a stale notification cannot release waitThread early. On
        // success the type goes to CommandReceiver. With GPS reported open, only a 929 scan result
        // whose model version is below "39" keeps its indoor flag; any other device goes to
        // onGpsOpenFailed. With GPS closed, the indoor flag is taken directly. A failed request
        // marks the single sync as failed. Progress grows by 2 only when the sync is not blocked.
        clearNotified();
        BleRequestSender.getWatchTypeFull(new ResultCallback<WatchTypeHolder>() {
            @Override
            public void onCallback(int status, WatchTypeHolder result) {
                if (status == 0) {
                    String deviceVersion = BLEManager.getInstance().getCurrentDeviceModel();

                    CommandReceiver.updateWatchType(result);
                    if (result.isGpsOpen()) {
                        // The version check compares strings after stripping v or V. For example,
                        // "V38" becomes "38", which sorts before "39" and so takes the indoor
                        // branch.
                        if (EzonWatchUtils.is929Result(scanResult) && (deviceVersion.replace("v", "").replace("V", "").compareTo("39") < 0)) {
                            indoorMode = (result.getType() == 1);
                        } else {
                            onGpsOpenFailed();
                        }
                    } else {
                        indoorMode = (result.getType() == 1);
                    }
                } else {
                    EZLog.dFile("lyq GseriseSyncer checkGpsStatus resultFail");
                    setSingleSyncFail();
                }
                notifyThread();
            }
        });

        waitThread();
        if (isSyncBlocked()) return;

        callbackProgress(getExactProgress() + 2f);
    }

    /**
     * Merges consecutive files into one workout. Count holders stay in file order, so the first
     * supplies the start and the last supplies the totals. GPS maps from all files are joined into
     * one point sequence, and all checkin lists are joined too. The track is written before the
     * checkins because insertGpsCheckin uses the flowId set by insertGpsLocus. Empty or null input
     * writes nothing.
     */
    private void convertGroupToGpsLocus(List<GpsSyncItem> dataHolderList) {
        if (null == dataHolderList || dataHolderList.size() == 0) return;
        List<GpsCountDataHolder> countDataHolderList = new ArrayList<>();
        List<GpsEntityMap> gpsEntityMapList = new ArrayList<>();
        List<List<GpsCheckinHolder>> checkinDataHolderList = new ArrayList<>();
        for (int i = 0; i < dataHolderList.size(); i++) {
            GpsSyncItem item = dataHolderList.get(i);
            countDataHolderList.add(item.countDataHolder);
            gpsEntityMapList.addAll(item.gpsDataList);
            checkinDataHolderList.addAll(item.checkinDataLists);
        }
        insertGpsLocus(countDataHolderList, gpsEntityMapList);
        insertGpsCheckin(gpsEntityMapList, checkinDataHolderList);
    }

    /**
     * Indoor variant: only count holders are collected and an empty GPS list is passed, so no
     * track points or checkins are written. insertGpsLocus also skips point storage when the
     * movement type is 1.
     */
    private void convertGroupToGpsLocusForIndoor(List<GpsSyncItem> dataHolderList) {
        if (null == dataHolderList || dataHolderList.size() == 0) return;
        List<GpsCountDataHolder> countDataHolderList = new ArrayList<>();
        ArrayList<GpsEntityMap> gpsEntityMapList = new ArrayList<>();
        for (int i = 0; i < dataHolderList.size(); i++) {
            GpsSyncItem item = dataHolderList.get(i);
            countDataHolderList.add(item.countDataHolder);
        }
        EZLog.dFile("Syncer convertGroupToGpsLocusForIndoor........");
        insertGpsLocus(countDataHolderList, gpsEntityMapList);
    }

    /**
     * Builds and saves one SportMovementEntity and one SportDataEntity for a group, plus its track
     * points, pauses, per-minute steps and 20-second heart rate samples. The list of count holders
     * must not be empty. Start time, day and time zone come from the first file's summary.
     * Duration, distance, calories, heart rate and step corrections come from the last holder.
     * flowId is cleared first and stays empty if the method returns early.
     */
    private void insertGpsLocus(List<GpsCountDataHolder> countDataHolderList, List<GpsEntityMap> gpsEntityMapList) {
        flowId = "";

        final SportMovementEntity sme = new SportMovementEntity();
        sme.setWatchVer(watchVer);
        final SportDataEntity sportMetaEntity = new SportDataEntity();
        int movementTypeValue = 0;
        int timeZone = countDataHolderList.get(0).getFileSummary().getTimezone();
        long startTimestamp = countDataHolderList.get(0).getFileSummary().getDate().getTime();
        String day = dayFormat.format(countDataHolderList.get(0).getFileSummary().getDate());
        // Watch type 0 maps to movement type 1 (the value routed to the indoor path), 2 stays 2,
        // and 1 becomes 0. Null info or any other type leaves 0.
        if (gpsTypeInfo != null && gpsTypeInfo.getType() >= 0) {
            if (gpsTypeInfo.getType() == 0) {
                movementTypeValue = 1;
            } else if (gpsTypeInfo.getType() == 2) {
                movementTypeValue = 2;
            } else if (gpsTypeInfo.getType() == 1) {
                movementTypeValue = 0;
            }
        }

        sportMetaEntity.setSportType(movementTypeValue);
        sme.setSportType(movementTypeValue);
        EZLog.dFile("Syncer insertGpsLocus movementTypeValue: " + movementTypeValue);

        GpsCountDataHolder lastCountDataHolder = countDataHolderList.get(countDataHolderList.size() - 1);

        // For any movement type other than 1, a group whose last holder reports zero distance is
        // dropped without saving anything.
        if (movementTypeValue != 1 && lastCountDataHolder.getDistance() == 0) return;

        EZLog.dFile("Syncer insertGpsLocus lastCountDataHolder :" + lastCountDataHolder);
        long endTimestamp = startTimestamp;
        // The end time is the start plus the duration in milliseconds. Type 1 always uses total
        // seconds. Other types use dataLen times 10 seconds on E1 family devices, and total
        // seconds elsewhere. Example: an E1 device with dataLen 360 gives 3600 s, so the end is
        // the start plus 3,600,000 ms.
        endTimestamp += (movementTypeValue == 1 ? lastCountDataHolder.getTotalSec() * 1000 : (EzonWatchUtils.isE1FamilyType(deviceEntity.getType()) ? lastCountDataHolder.getDataLen() * 10 : lastCountDataHolder.getTotalSec()) * 1000);

        int totalMetres = lastCountDataHolder.getDistance();
        EZLog.dFile("Syncer insertGpsLocus lastCountDataHolder.getTotalSec() :" + lastCountDataHolder.getTotalSec());
        EZLog.dFile("Syncer insertGpsLocus startTimestamp: " + startTimestamp + ",endTimestamp :" + endTimestamp);

        // The flow id joins the device id with the start and end timestamps, so the same file
        // range always yields the same id.
        flowId = deviceEntity.getDeviceId() + "_" + startTimestamp + "_" + endTimestamp;

        String endDay = dayFormat.format(new Date(endTimestamp));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTimestamp);
        // Minute of day at the start. It is the first index into the per-minute step detail and,
        // multiplied by 3, into the heart rate detail.
        int timeStartIndex = getMinuteOfDay(calendar);
        Date startTime = calendar.getTime();

        long baseTime = 0;
        // Midnight of the start day, used as the origin for heart rate sample times. If parsing
        // fails it stays 0.
        try {
            baseTime = dayFormat.parse(day).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sme.setFlowId(flowId);
        sme.setStartTimestamp(startTime.getTime());
        sme.setStartTime(timeFormat.format(startTime));
        sportMetaEntity.setFlowId(flowId);
        sportMetaEntity.setStartSportTime(startTime.getTime());
        sportMetaEntity.setStartSportStartupTime(startTime.getTime());

        sme.setYear(calendar.get(Calendar.YEAR));
        sme.setMonth(calendar.get(Calendar.MONTH) + 1);
        sme.setDay(calendar.get(Calendar.DAY_OF_MONTH));

        calendar.setTimeInMillis(endTimestamp);
        int timeEndIndex = 0;
        // The end index is counted from the start day's midnight, so an end on the next day adds
        // 1440 minutes. The +1 makes it an exclusive bound. Example: a start at 23:50 (index 1430)
        // and an end at 00:10 the next day give 10 + 1440 + 1 = 1451.
        if (day.equals(endDay)) {
            timeEndIndex = getMinuteOfDay(calendar);
        } else {
            timeEndIndex = getMinuteOfDay(calendar) + 24 * 60;
        }
        timeEndIndex += 1;
        sme.setEndTime(timeFormat.format(calendar.getTime()));
        sportMetaEntity.setEndSportStartupTime(calendar.getTimeInMillis());
        sportMetaEntity.setEndSportTime(calendar.getTimeInMillis());


        sme.setDuration(lastCountDataHolder.getTotalSec());
        // Actual duration follows the same E1 rule as the end timestamp. Duration always keeps the
        // total seconds.
        sme.setActualDuration(EzonWatchUtils.isE1FamilyType(deviceEntity.getType()) ? lastCountDataHolder.getDataLen() * 10 : lastCountDataHolder.getTotalSec());
        sme.setTotalMetres(totalMetres);
        sme.setTotalKcals(lastCountDataHolder.getKcal());

        float totalSecond = lastCountDataHolder.getTotalSec();
        float totalKm = totalMetres / 1000f;
        // Pace in seconds per kilometre, taken from the watch when it reports a positive value and
        // derived otherwise. Example: 1800 s over 5000 m gives 1800 / 5.0 = 360.
        int avgPace = (stepPaceInfo != null && stepPaceInfo.getPace() > 0) ? stepPaceInfo.getPace() : (int) (totalSecond / totalKm);

        sme.setAvgPace(avgPace);

        if (stepPaceInfo != null && stepPaceInfo.getSpeed() > 0) {
            sme.setAvgSpeed((float) stepPaceInfo.getSpeed());
        }

        sme.setMetaId(0L);
        sme.setUpateTime(0L);
        sme.setUserId(super.userId);
        sme.setDeleted(0);
        sme.setLocalDeleted(0);
        sme.setSynced(0);
        sme.setDeviceUUID(deviceEntity.getUuid());
        sme.setDeviceTypeId((long) deviceEntity.getType_id());

        sme.setMaxHeartRate(lastCountDataHolder.getMaxBpm());
        sme.setAvgHeartRate(lastCountDataHolder.getAvgBpm());

        // When isCodeAccepted rejects the distance and duration for this movement type, the record
        // is still saved but flagged deleted both locally and remotely.
        boolean isL = BleDeviceHelperKt.isCodeAccepted(sme.getTotalMetres(), sme.getDuration(), movementTypeValue);
        sme.setIsLocalDeleted(isL ? 0 : 1);
        sme.setIsDeleted(isL ? 0 : 1);

        sme.setDataFlag(62);
        sme.setDataMetricType(this.displayMode);

        sportMetaEntity.setSportTimeSec(lastCountDataHolder.getTotalSec());
        sportMetaEntity.setTimeZone(timeZone);
        sportMetaEntity.setSportLineDistance((float) totalMetres);

        // Track points and pauses are stored only for movements other than type 1.
        if (movementTypeValue != 1) {
            List<SportPauseTimeEntity> sportPauseTimeEntityList = new ArrayList<>();

            List<LocationEntity> locationInfoList = new ArrayList<>();
            long lastPauseTimeStamp = 0;
            // index counts every map position, valid or not, so each stored point keeps its place
            // on a 10-second grid from the start. Across joined files the count continues.
            // Example: the 5th slot of the second of two 360-slot maps has index 364 and gets
            // start + 3640 s.
            int index = 0;
            for (int j = 0; j < gpsEntityMapList.size(); j++) {
                GpsEntityMap gpsEntityMap = gpsEntityMapList.get(j);
                List<String> keys = gpsEntityMap.getEntityKeys();
                HashMap<String, GpsDataEntity> gpsDataEntityHashMap = gpsEntityMap.getEntityMap();
                for (int k = 0; k < keys.size(); k++) {

                    // Entries are looked up by their position as a string key, so the key list
                    // only supplies the number of positions.
                    GpsDataEntity gpsDataEntity = gpsDataEntityHashMap.get("" + k);
                    //gps数据有效的才插入到数据库
                    if (null != gpsDataEntity && gpsDataEntity.isNorData()) {
                        long curTimeStamp = startTimestamp + 10 * index * 1000;

                        LocationEntity locationEntity = createLocationEntity(flowId, curTimeStamp, gpsDataEntity);

                        locationInfoList.add(locationEntity);

                        // A run of skipped points opens a pause at the first skipped point's time.
                        // The next valid, non-skipped point closes it at its own time. A pause
                        // still open after the last point is not stored.
                        if (gpsDataEntity.isSkipped()) {
                            if (lastPauseTimeStamp == 0L) {
                                lastPauseTimeStamp = curTimeStamp;
                            }
                        } else {
                            if (lastPauseTimeStamp != 0L) {

                                SportPauseTimeEntity sportPauseTimeEntity = new SportPauseTimeEntity();

                                sportPauseTimeEntity.setFlowId(flowId);
                                sportPauseTimeEntity.setPauseStartTime(lastPauseTimeStamp);
                                sportPauseTimeEntity.setPauseEndTime(curTimeStamp);

                                sportPauseTimeEntityList.add(sportPauseTimeEntity);

                                lastPauseTimeStamp = 0;
                            }
                        }
                    }
                    index++;
                }
            }

            // On a full re-sync, every stored coordinate pair is also written to the log file.
            if (syncAllDevice) {
                EZLog.dFile("startTime :" + sme.getStartTime());
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (int j = 0; j < locationInfoList.size(); j++) {
                    LocationEntity locationEntity = locationInfoList.get(j);
                    sb.append(locationEntity.getLat()).append(" ").append(locationEntity.getLng()).append(",");
                }
                sb.append("]");
                EZLog.dFile(sb.toString());
            }

            DBDaoFactory.getLocationEntityDao().saveLocations(locationInfoList);
            DBDaoFactory.getSportPauseTimeEntityDao().save(sportPauseTimeEntityList);
        }

        // Stored step and heart rate counts for the start and end days are loaded so the minutes
        // this workout covers can be cut out of them.
        List<StepCount> stepCountList = queryStepCounts(day, endDay, timeZone);
        List<BPMCount> bpmCountList = queryBpmCounts(day, endDay, timeZone);

        EZLog.dFile("Syncer 截取时间段内的计步片段");
        EZLog.dFile("Syncer step day:" + day + ",endDay :" + endDay + ",timeZone:" + timeZone);
        EZLog.dFile("Syncer step stepCount size:" + stepCountList.size());
        EZLog.dFile("Syncer step stepCount lastCountDataHolder first:" + lastCountDataHolder.getFirstSteps());
        EZLog.dFile("Syncer step stepCount lastCountDataHolder last:" + lastCountDataHolder.getLastNotSportSteps());

        int totalSteps = 0;
        if (stepCountList.size() > 0) {
            // Each day's detail is a comma-separated list. Joining them with commas gives one
            // array, which the loop addresses with the minute indices computed above.
            StringBuilder stepDetailBuilder = new StringBuilder();
            for (int i = 0; i < stepCountList.size(); i++) {
                StepCount stepCount = stepCountList.get(i);
                stepDetailBuilder.append(stepCount.getStepDetail()).append(",");
            }

            String stepDetail = "";

            if (stepDetailBuilder.length() > 0) {
                stepDetail = stepDetailBuilder.substring(0, stepDetailBuilder.length() - 1);
            }

            if (!TextUtils.isEmpty(stepDetail)) {
                String[] splitArray = stepDetail.split(",");
                if (splitArray != null) {
                    List<SportStepEntity> stepList = new ArrayList<>();
                    // When the total is not a whole number of minutes, the last minute is partial,
                    // so one extra entry is read and scaled down below. Example: 125 s leaves 5 s
                    // over, so addLast is true.
                    boolean addLast = lastCountDataHolder.getTotalSec() % 60 != 0;
                    int max = Math.min(splitArray.length, timeEndIndex + (addLast ? 1 : 0));

                    EZLog.dFile("Syncer step stepCount timeStartIndex:" + timeStartIndex + ", max:" + max);
                    for (int i = timeStartIndex; i < max; i++) {
                        String step = splitArray[i];
                        int stepNum = NumberUtils.getInt(step);
                        // Steps already counted in the first minute before the workout began are
                        // subtracted, never going below 0.
                        if (i == timeStartIndex) {
                            stepNum = Math.max(0, stepNum - lastCountDataHolder.getFirstSteps());
                        }

                        SportStepEntity sportStepEntity = new SportStepEntity();
                        sportStepEntity.setIsPauseLocation(0);
                        // The partial last entry is timestamped at the workout end. With no
                        // non-sport steps, it is scaled by the seconds since the previous stored
                        // entry: 90 steps and 30 s give 90 / 60 × 30 = 45. Otherwise the non-sport
                        // steps are subtracted first and the rest is scaled the same way using
                        // milliseconds. Without a previous entry, no scaling happens.
                        if (addLast && (i == max - 1)) {
                            EZLog.dFile("Syncer step (addLast && (i == max - 1)) step before: " + stepNum);
                            int lastNotSportStep = lastCountDataHolder.getLastNotSportSteps();
                            long time = endTimestamp;
                            sportStepEntity.setTime(time);

                            EZLog.dFile("Syncer step (addLast && (i == max - 1)) step after: " + stepNum);
                            if (lastNotSportStep == 0) {
                                if (stepList.size() > 0) {
                                    stepNum = (int) ((float) stepNum / 60f * (endTimestamp - stepList.get(stepList.size() - 1).getTime()) / 1000f);
                                }

                                EZLog.dFile("Syncer step lastNotSportStep == 0  step: " + stepNum);
                            } else {
                                stepNum = Math.max(0, stepNum - lastNotSportStep);

                                if (stepList.size() > 0) {
                                    time = endTimestamp - stepList.get(stepList.size() - 1).getTime();
                                    if (time != 0) {
                                        stepNum = (int) (stepNum * time / (60f * 1000));
                                    }
                                    EZLog.dFile("Syncer step (addLast && (i == max - 1)) stepEntityList.size() > 0 step : " + stepNum + ", time :" + time);
                                }
                            }
                        } else {
                            // Each full minute is placed one minute after the previous one,
                            // starting at the workout start.
                            long time = startTimestamp + (i - timeStartIndex) * 60l * 1000;
                            sportStepEntity.setTime(time);
                        }

                        // More than 250 steps in one minute sets isSyncAborted, but the value is
                        // still stored and counted.
                        if (stepNum > 250) {
                            EZLog.dFile("step 步频太高，超过250步");
                            isSyncAborted = true;
                        }
                        totalSteps += stepNum;
                        sportStepEntity.setSteps(stepNum);
                        sportStepEntity.setFlowId(flowId);
                        stepList.add(sportStepEntity);
                        EZLog.dFile("Syncer step index : " + i + ",time :" + sportStepEntity.getTime() + ", step:" + stepNum);
                    }
                    DBDaoFactory.getSportStepEntityDao().save(stepList);
                }
            }
        }

        // The watch-reported step total wins when it is non-zero; otherwise the sum of the cut
        // minutes is used.
        sme.setTotalSteps(stepPaceInfo != null && stepPaceInfo.getStep() != 0 ? stepPaceInfo.getStep() : totalSteps);

        EZLog.dFile("Syncer 截取时间段内的心率片段");
        EZLog.dFile("Syncer bpm day:" + day + ",endDay :" + endDay + ",timeZone:" + timeZone);
        EZLog.dFile("Syncer bpm bpmCountList size:" + bpmCountList.size());

        if (bpmCountList.size() > 0) {

            StringBuilder stepDetailBuilder = new StringBuilder();
            for (int i = 0; i < bpmCountList.size(); i++) {
                BPMCount bpmCount = bpmCountList.get(i);
                stepDetailBuilder.append(bpmCount.getBpmDetail()).append(",");
            }

            String bpmDetail = "";
            if (stepDetailBuilder.length() > 0) {
                bpmDetail = stepDetailBuilder.substring(0, stepDetailBuilder.length() - 1);
            }

            if (!TextUtils.isEmpty(bpmDetail)) {
                String[] splitArray = bpmDetail.split(",");
                if (splitArray != null) {
                    List<HeartRateEntity> heartRateList = new ArrayList<>();
                    // The heart rate detail holds 3 samples per minute, so minute indices are
                    // multiplied by 3. Each sample sits 20 s after the previous one, counted from
                    // midnight of the start day. Example: index 1430 × 3 = 4290 gives 4290 × 20 s
                    // = 85,800 s, which is 23:50.
                    int max = Math.min(splitArray.length, timeEndIndex * 3);
                    for (int i = timeStartIndex * 3; i < max; i++) {
                        String bpm = splitArray[i];
                        int bpmNum = NumberUtils.getInt(bpm);
                        HeartRateEntity heartRateEntity = new HeartRateEntity();
                        heartRateEntity.setIsPauseLocation(0);
                        heartRateEntity.setTime(baseTime + i * 20L * 1000);
                        heartRateEntity.setValue(bpmNum);
                        heartRateEntity.setFlowId(flowId);
                        heartRateList.add(heartRateEntity);

                        EZLog.dFile("bpm heartRateEntity :" + heartRateEntity);
                    }
                    DBDaoFactory.getHeartRateEntityDao().insertHeartRates(heartRateList);
                }
            }
        }

        EZLog.dFile("Syncer insertGpsLocus sportMovementEntity :" + sme);
        EZLog.dFile("Syncer insertGpsLocus sportMetaEntity :" + sportMetaEntity);
        // The summary rows are saved last, after the points, pauses, steps and heart rate that
        // share the same flow id.
        DBDaoFactory.getSportMovementEntityDao().save(sme);
        DBDaoFactory.getSportDataEntityDao().save(sportMetaEntity);
    }

    /**
     * Minutes since midnight in the calendar's time zone. For 13:45 it returns 13 × 60 + 45 = 825.
     */
    private int getMinuteOfDay(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int timeIndex = hour * 60 + min;
        return timeIndex;
    }

    /**
     * Writes one lap row per checkin, merging short splits into regular laps. First it finds the
     * most frequent gap between consecutive checkin distances across all lists. It then walks the
     * flattened list. When the next checkin's distance minus the last written lap's distance
     * equals that gap, the two checkins become one lap with summed durations and the later
     * checkin's distance, position and kcal.
     */
    private void insertGpsCheckin(List<GpsEntityMap> gpsEntityMapList, List<List<GpsCheckinHolder>> checkinDataHolders) {
        EZLog.dFile("Syncer insertGpsCheckin :");
        //打卡
        if (checkinDataHolders == null || checkinDataHolders.size() <= 0) return;

        EZLog.dFile("Syncer checkinDataHolders.size :" + checkinDataHolders.size());

        checkinDistanceCounts.clear();
        int lastTotalMetres = 0;
        // lastTotalMetres carries across lists, so the first gap of each later list is measured
        // from the last checkin of the previous list.
        for (List<GpsCheckinHolder> gpsCheckinHolders : checkinDataHolders) {
            for (int i = 0; i < gpsCheckinHolders.size(); i++) {
                GpsCheckinHolder checkinHolder = gpsCheckinHolders.get(i);
                int distance = checkinHolder.getInstance() - lastTotalMetres;
                lastTotalMetres = checkinHolder.getInstance();

                //出现次数最多的
                boolean isFound = false;
                for (DistanceCount item : checkinDistanceCounts) {
                    if (item.distance == distance) {
                        isFound = true;
                        item.count++;
                        break;
                    }
                }
                if (!isFound) {
                    checkinDistanceCounts.add(new DistanceCount(distance, 1));
                }
            }
        }

        // The strict comparison keeps the first distance seen when counts tie.
        DistanceCount maxDistanceCount = null;
        for (DistanceCount item : checkinDistanceCounts) {
            if (maxDistanceCount == null || maxDistanceCount.count < item.count) {
                maxDistanceCount = item;
            }
        }

        int maxDistance = maxDistanceCount != null ? maxDistanceCount.distance : 0;

        EZLog.dFile("Syncer insertGpsCheckin maxDistance :" + maxDistance);


        List<GpsCheckinHolder> aLLCheckinHolderList = new ArrayList<>();
        for (List<GpsCheckinHolder> list : checkinDataHolders) {
            aLLCheckinHolderList.addAll(list);
        }
        EZLog.d("** aLLCheckinHolderList:" + aLLCheckinHolderList);

        int lastCheckinDis = 0;
        for (int i = 0; i < aLLCheckinHolderList.size(); i++) {
            GpsCheckinHolder checkinHolder = aLLCheckinHolderList.get(i);

            EZLog.dFile("Syncer insertGpsCheckin checkinHolder :" + checkinHolder);
            checkinHolder.getPauseDuration();
            //总计时间
            long durationTotal = getCheckinTimeMillis(checkinHolder);

            int rDistance = checkinHolder.getInstance();
            // rSpan runs from the last written lap, so tSpan below equals the next checkin's
            // distance minus that lap's distance. Example: checkins at 1000, 2000, 2400, 3000 and
            // 4000 m have a common gap of 1000. At 2400, the next checkin minus 2000 is 1000, so
            // 2400 and 3000 merge into one lap ending at 3000, and the loop then moves to 4000.
            int rSpan = checkinHolder.getInstance() - lastCheckinDis;
            //用时
            long duration = checkinHolder.getDuration();


            GPSLapInfoEntity gpsLapInfoEntity = new GPSLapInfoEntity();
            gpsLapInfoEntity.setFlowId(flowId);

            if (i != aLLCheckinHolderList.size() - 1) {
                GpsCheckinHolder nextCheckin = aLLCheckinHolderList.get(i + 1);
                int nextT = nextCheckin.getInstance();
                int tSpan = nextT - rDistance + rSpan;
                //判断（下一个点的距离 - 本点的距离 ) + rSpan == maxDistance
                //可以合并的打卡（切割）
                if (tSpan == maxDistance) {
                    durationTotal += getCheckinTimeMillis(nextCheckin);
                    lastCheckinDis = nextCheckin.getInstance();
                    // Advancing i here, plus the loop increment, skips the merged checkin so it is
                    // not written a second time.
                    i++;

                    duration += nextCheckin.getDuration();
                    rDistance = nextCheckin.getInstance();
                    checkinHolder = nextCheckin;
                } else {
                    lastCheckinDis = rDistance;
                }
            } else {
                lastCheckinDis = rDistance;
            }
            fillGpsLapInfo(gpsLapInfoEntity, durationTotal, duration, rDistance, checkinHolder);
            gpsLapInfoEntity.setAltitude(0);
            gpsLapInfoEntity.setAvg_pace(0L);
            gpsLapInfoEntity.setAvg_hr(0);
            gpsLapInfoEntity.setAvg_step_freq(0);

            EZLog.dFile("Syncer insertGpsCheckin gpsLapInfoEntity :" + gpsLapInfoEntity);
            DBDaoFactory.getGpsLapInfoDao().insertGpsLap(gpsLapInfoEntity);

        }
    }

    /**
     * Lap time including pauses: the active duration plus the pause duration.
     */
    private long getCheckinTimeMillis(GpsCheckinHolder checkinHolder) {
        return checkinHolder.getDuration() + checkinHolder.getPauseDuration();
    }

    /**
     * Copies the lap totals and the position of the checkin that ends the lap. auto is 0 for a
     * marked point and 1 otherwise.
     */
    private void fillGpsLapInfo(GPSLapInfoEntity gpsLapInfoEntity, long durationTotal, long duration, int rDistance, GpsCheckinHolder checkinHolder) {
        gpsLapInfoEntity.setActual_duration(durationTotal);
        gpsLapInfoEntity.setDuration((int) duration);
        gpsLapInfoEntity.setLongtitude(checkinHolder.getGpsEntity().getLongitude());
        gpsLapInfoEntity.setLatitude(checkinHolder.getGpsEntity().getLatitude());

        gpsLapInfoEntity.setMetres(rDistance);
        gpsLapInfoEntity.setKcal(checkinHolder.getKal());
        gpsLapInfoEntity.setAuto(checkinHolder.getGpsEntity().isMarked() ? 0 : 1);
    }

    /**
     * Mutable pair of a distance and its count; the count is incremented in place while the
     * frequency table is built.
     */
    private class DistanceCount {
        int distance;
        int count;

        private DistanceCount(int distance, int count) {
            this.distance = distance;
            this.count = count;
        }
    }

    /**
     * Keeps only files whose yyMMdd day, compared as a string, lies between a fixed lower bound
     * and today, and whose time zone offset passes isValidTimeZoneOffset. A stored movement is
     * looked up by user, device type id, uuid and the file's start time. The file is queued on a
     * full sync, when no record exists, or when the record reports needSyncData. The queue is then
     * sorted by file date, oldest first, which the grouping in syncGpsFiles relies on.
     */
    private void collectNeedReadGpsFiles() {
        String todayDay = ByteUtils.getDateFormat().format(new Date());
        for (int i = 0; i < this.gpsFileList.size(); i++) {
            GpsSummaryHolder holder = this.gpsFileList.get(i);
            EZLog.dFile("Syncer allgps file holder :" + holder);
            String day = dayFormat.format(holder.getDate());
            boolean isValidDay = (day.compareTo("170601") >= 0) && (day.compareTo(todayDay) <= 0);
            boolean isValid = isValidDay && isValidTimeZoneOffset(holder.getTimezone());
            if (isValid) {
                SportMovementEntity sme = DBDaoFactory.getSportMovementEntityDao()
                        .findByDevice(this.userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid(), timeFormat.format(holder.getDate()));
                boolean isAdd = this.syncAllDevice || sme == null || sme.needSyncData();
                if (isAdd) {
                    this.needReadGpsFileList.add(new Pair2<>(holder, sme));
                }
            }
        }

        if (this.needReadGpsFileList.size() > 0) {

            Collections.sort(this.needReadGpsFileList, (o1, o2) -> {

                if (o1.first.getDate().before(o2.first.getDate())) {
                    return -1;
                }

                if (o1.first.getDate().after(o2.first.getDate())) {
                    return 1;
                }
                return 0;

            });
        }
    }

    /**
     * Builds a track point with no speed, accuracy or bearing. lat receives the entity's latitude
     * and lng its longitude, and location_type is 1.
     */
    private LocationEntity createLocationEntity(String flowId,long timestamp, GpsDataEntity gpsDataEntity){
        double defaultLon = gpsDataEntity.getLatitude();
        double defaultLan = gpsDataEntity.getLongitude();

        LocationEntity locationEntity = new LocationEntity();

        locationEntity.setTime(timestamp);
        locationEntity.setFlowId(flowId);
        locationEntity.setSpeed(0f);
        locationEntity.setHasSpeed(0);
        locationEntity.setAccuracy(0);
        locationEntity.setBearing(0);
        locationEntity.setLat(defaultLon);
        locationEntity.setLng(defaultLan);
        locationEntity.setAltitude((float) gpsDataEntity.getAltitude());

        locationEntity.setLocation_type(1);
        locationEntity.setIsPauseLocation(0);
        return locationEntity;
    }


    /**
     * 读取手表kend下的所有有效GPS文件
     */
    protected void syncGpsFiles() {

        // Reads the file list, then for each queued file reads count data, optional pace and sport
        // type, GPS points and checkins. Each read calls clearNotified before the request and
        // blocks in waitThread until its callback fires. A failed read marks the single sync as
        // failed and the file is skipped with continue; clearSingleSyncFail resets the flag for
        // the next file. Files are grouped before convertGroupToGpsLocus writes them.
        clearNotified();
        BleRequestSender.getBleDataList(new ResultCallback<List<GpsSummaryHolder>>() {
            @Override
            public void onCallback(int status, List<GpsSummaryHolder> result) {
                if (status == 0) {
                    gpsFileList.clear();
                    gpsFileList.addAll(result);
                } else {
                    EZLog.dFile("lyq GseriseSyncer readWatchGpsFileList resultFail");
                    setSingleSyncFail();
                }

                notifyThread();
            }
        });

        waitThread();

        // Progress rises by 1 even when the list read failed, because this runs before the blocked
        // check returns.
        callbackProgress(getExactProgress() + 1f);

        if (isSyncBlocked()) return;

        collectNeedReadGpsFiles();// 得到有效可进行数据获取的文件

        sleepMs(100l);

        // Each file gets 5 progress units for its count read, reused for its checkin read, and 35
        // for its GPS read. With an empty queue the division yields infinity, but the loop never
        // runs.
        float size = this.needReadGpsFileList.size();
        EZLog.dFile("Syncer need read gps.size :" + size);
        float perProgress = 5.0f / size;

        float perProgressLap = 35.0f / size;

        List<GpsSyncItem> nameAndDataHolderList = null;
        for (int i = 0; i < size; i++) {
            Pair2<GpsSummaryHolder> dataPair = this.needReadGpsFileList.get(i);
            final GpsSyncItem dataHolder = new GpsSyncItem();
            dataHolder.fileHolder = dataPair.first.copy();
            EZLog.dFile("Syncer need read gps :" + dataHolder.fileHolder.getFileDate());
            // 读取Count数据


            clearSingleSyncFail();

            clearNotified();
            BleRequestSender.setHeartRateData(dataHolder.fileHolder, indoorMode, new ResultCallback<GpsCountDataHolder>() {
                @Override
                public void onCallback(int status, GpsCountDataHolder result) {
                    if (status == 0) {
                        dataHolder.countDataHolder = result.copy();
                        EZLog.dFile("Syncer getFileGpsCountData countDataHolder :" + dataHolder.countDataHolder);
                    } else {
                        EZLog.dFile("lyq GseriseSyncer getFileGpsCountData resultFail");
                        setSingleSyncFail();
                    }
                    notifyThread();
                }

            });

            waitThread();
            callbackProgress(getExactProgress() + perProgress);

            if (hasSyncError()) {
                continue;
            }


            stepPaceInfo = null;
            gpsTypeInfo = null;

            // Only special devices are asked for pace and sport type. On other devices both stay
            // null, so the movement type becomes 0.
            if (EzonWatchUtils.isAnySpecialResult(BLEManager.getInstance().getCurrentDevice())) {
                // 读取步频
                clearNotified();
                BleRequestSender.getSportRecord(dataHolder.fileHolder, new ResultCallback<GpsStepPaceInfo>() {

                    @Override
                    public void onCallback(int status, GpsStepPaceInfo result) {
                        EZLog.dFile("GSeriseSyncer supportOldGpsSportType getGpsStepPaceData status :" + status + " ,GpsStepPaceInfo result :" + result + " , dataHolder.gpsNameHolder :" + dataHolder.fileHolder);
                        if (status == 0) {
                            stepPaceInfo = result;
                        }
                        onAttemptDone();
                    }
                });
                onAttemptSucceeded();

                // 读取运动类型
                clearNotified();
                BleRequestSender.getSportDetail(dataHolder.fileHolder, new ResultCallback<GpsTypeInfo>() {
                    @Override
                    public void onCallback(int status, GpsTypeInfo result) {
                        EZLog.dFile("GSeriseSyncer supportOldGpsSportType getGpsTypeData status :" + status + " ,GpsTypeInfo result :" + result + " , dataHolder.gpsNameHolder :" + dataHolder.fileHolder);
                        if (status == 0) {
                            gpsTypeInfo = result;
                        }
                        onAttemptDone();
                    }
                });
                onAttemptSucceeded();
            }

            // Same type mapping as insertGpsLocus. It is needed here to choose the indoor path and
            // to run the readiness check.
            int watchSportType = 0;
            if (gpsTypeInfo != null && gpsTypeInfo.getType() >= 0) {
                if (gpsTypeInfo.getType() == 0) {
                    watchSportType = 1;
                } else if (gpsTypeInfo.getType() == 2) {
                    watchSportType = 2;
                } else if (gpsTypeInfo.getType() == 1) {
                    watchSportType = 0;
                }
            }

            // A file is not stored when it has no data for a movement other than type 1. Outside a
            // full sync, it is also not stored when checkDeviceReady rejects its distance,
            // duration and type.
            if ((watchSportType != 1 && dataHolder.countDataHolder.getDataLen() == 0)
                    || (!syncAllDevice && !BleDeviceHelperKt.checkDeviceReady(dataHolder.countDataHolder.getDistance(), dataHolder.countDataHolder.getTotalSec(), watchSportType, scanResult))) {
                EZLog.dFile("Syncer not need read syncAll :" + syncAllDevice + ",!isValidGPSData gps :" + dataHolder.fileHolder.getFileDate());
            } else {
                // Type 1 files are written alone and at once, without GPS points or checkins.
                if (watchSportType == 1) {
                    List<GpsSyncItem> indoorList = new ArrayList<>();
                    indoorList.add(dataHolder);
                    convertGroupToGpsLocusForIndoor(indoorList);
                } else {
                    // 间隔读取
                    sleepMs(100l);
                    // The GPS read reports progress from 0 to 100. It is scaled to the file's
                    // 35-unit share and added to the progress recorded when the read started.
                    final float getGpsLapProgress = getExactProgress();
                    clearNotified();
                    BleRequestSender.setSportLap(dataHolder.fileHolder, dataHolder.countDataHolder, new ResultCallback<GpsEntityMap>() {


                        @Override
                        public void onCallback(int status, GpsEntityMap result) {
                            if (status == 0) {
                                dataHolder.gpsDataList.add(result);
                            } else {
                                EZLog.dFile("lyq GseriseSyncer getGpsFileData resultFail");
                                setSingleSyncFail();
                            }
                            notifyThread();
                        }
                    }, new ProgressListener() {

                        @Override
                        public void onProgress(int progress) {
                            callbackProgress(getGpsLapProgress + progress * perProgressLap / 100f);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(boolean completely) {
                        }
                    });

                    waitThread();
                    if (hasSyncError()) {
                        continue;
                    }

                    //打卡
                    final float getCheckinProgress = getExactProgress();

                    clearNotified();
                    BleRequestSender.syncSportSettings(dataHolder.fileHolder, new ResultCallback<List<GpsCheckinHolder>>() {

                        @Override
                        public void onCallback(int status, List<GpsCheckinHolder> result) {
                            if (status == 0) {
                                dataHolder.checkinDataLists.add(result);
                            } else {
                                EZLog.dFile("lyq GseriseSyncer getGpsCheckinData resultFail");
                                setSingleSyncFail();
                            }

                            notifyThread();

                        }
                    }, new ProgressListener() {

                        @Override
                        public void onProgress(int progress) {
                            callbackProgress(getCheckinProgress + progress * perProgress / 100f);
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(boolean completely) {
                        }
                    });


                    waitThread();

                    if (hasSyncError()) {
                        continue;
                    }


                    EZLog.e("Syncer data len :" + dataHolder.countDataHolder.getDataLen());
                    /***
                     * 1.数据长度大于2868且还没有到最后一组数据的，添加到列表中
                     * 2.数据还有读到最后一个，或前一条数据不是当前数据的前一条数据的，将列表中的所有数据保存到数据库，清空列表；（如果是最后一条数据，先保存列表中的所有数据，再保存最后一条数据，清空列表）再将当前数据添加到列表
                     */
                    //数据长度大于2868且还没有到最后一组数据的，添加到列表中
                    if (dataHolder.countDataHolder.getDataLen() >= 2868 && i < this.needReadGpsFileList.size() - 1) {
                        // A long file that is not last in the queue may continue into the next
                        // one. It either starts a group or joins the current one, depending on its
                        // start time relative to the previous file's. Example: a previous file at
                        // 10:00 and this one at 18:01 give |8 h 1 min − 8 h| = 1 min, so they
                        // join.
                        if (null == nameAndDataHolderList) {
                            nameAndDataHolderList = new ArrayList<>();
                            nameAndDataHolderList.add(dataHolder);
                            EZLog.e("Syncer top if block dataHolder.countDataHolder.getDataLen() >= 2868 && i < needReadGpsFileList.size() - 1 add");
                        } else {
                            GpsSyncItem lastDataHolder = nameAndDataHolderList.get(nameAndDataHolderList.size() - 1);

                            // 减去8小时的偏移
                            long value = Math.abs(dataHolder.fileHolder.getDate().getTime() - lastDataHolder.fileHolder.getDate().getTime() - 28800000L);
                            //和前一条数据相差2分钟以内的，继续加入列表
                            if (value < 2 * 60 * 1000) {
                                EZLog.e("Syncer  top if block value=" + value + "  < 2 * 60 * 1000 add");

                            } else {

                                //否则，保存
                                EZLog.e("Syncer  top if block value=" + value + "  >= 2 * 60 * 1000 convertGroupToGpsLocus and add");
                                convertGroupToGpsLocus(nameAndDataHolderList);
                                nameAndDataHolderList.clear();
                            }
                            nameAndDataHolderList.add(dataHolder);
                        }
                    } else {
                        EZLog.e("Syncer  bottom if block ");

                        // A short file, or the last file, closes a group. If a pending group
                        // starts too far from this file, that group is written first. This file is
                        // then added, and the remaining group is written and discarded.
                        if (null == nameAndDataHolderList) {
                            EZLog.e("Syncer bottom if block  nameAndDataHolderList == null add and convertGroupToGpsLocus");
                            nameAndDataHolderList = new ArrayList<>();
                        } else if (nameAndDataHolderList.size() > 0) {
                            GpsSyncItem lastDataHolder = nameAndDataHolderList.get(nameAndDataHolderList.size() - 1);

                            // 减去8小时的偏移
                            long value = Math.abs(dataHolder.fileHolder.getDate().getTime() - lastDataHolder.fileHolder.getDate().getTime() - 28800000L);
                            //和前一条数据相差2分钟以内的，继续加入列表
                            if (value < 2 * 60 * 1000) {
                                EZLog.e("Syncer bottom if block  value=" + value + " < 2 * 60 * 1000 add");

                            } else {

                                //否则，保存
                                EZLog.e("Syncer bottom if block  value=" + value + " > 2 * 60 * 1000 convertGroupToGpsLocus  and add");
                                convertGroupToGpsLocus(nameAndDataHolderList);
                                nameAndDataHolderList.clear();

                            }

                        } else {
                            EZLog.e("Syncer bottom if block  nameAndDataHolderList.size = 0  add and convertGroupToGpsLocus");
                        }

                        nameAndDataHolderList.add(dataHolder);
                        convertGroupToGpsLocus(nameAndDataHolderList);

                        nameAndDataHolderList.clear();
                        nameAndDataHolderList = null;
                    }
                }

                sleepMs(100l);
            }
        }

        // Writes a group left open because the files after it were skipped by an error or by the
        // readiness check.
        if (nameAndDataHolderList != null && nameAndDataHolderList.size() > 0) {
            convertGroupToGpsLocus(nameAndDataHolderList);
            nameAndDataHolderList.clear();
        }

    }

    /**
     * Per-file accumulator holding the summary copy, its count data, one GPS map per successful
     * point read and one checkin list per successful checkin read.
     */
    private class GpsSyncItem {
        GpsSummaryHolder fileHolder;
        GpsCountDataHolder countDataHolder;
        List<GpsEntityMap> gpsDataList = new ArrayList();
        List<List<GpsCheckinHolder>> checkinDataLists = new ArrayList();
    }

}
