/*
 * Pulls jump-rope records from the device, saves new or incomplete ones as sport sessions, and
 * then calls syncTime(). syncBleData sends one records request and waits until its callback has
 * collected the list or flagged failure. It then sorts the records by start time and hands them to
 * processRopeEntities. That method filters each record by date and looks up an existing session by
 * start time. It then calls saveRopeData, which writes a SportMovementEntity and a SportDataEntity
 * that share one flow id. Progress moves from 15 to 60 to 90 across these stages.
 */
package com.zalvelio.sportwatch.ble.sync;

import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;

import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.zalvelio.sportwatch.ble.protocol.action.entity.RopeEntity;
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
 * 跳绳同步
 */
public class Rope712Syncer extends BaseBleSyncer {
    /**
     * Filled by the records callback and read after the wait, then sorted ascending by start
     * timestamp before processing.
     */
    private List<RopeEntity> ropeEntities = new ArrayList<>();
    /**
     * Formats a record's start day for the text comparison in the date check.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyMMdd", Locale.US);
    /**
     * Formats the start time used as the lookup key for an existing session, and the stored start
     * and end times.
     */
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public Rope712Syncer(BluetoothSynchronizer synchronizer, DeviceEntity deviceEntity) {
        super(synchronizer, deviceEntity);
    }

    @Override
    void syncBleData() {
        EZLog.d("dev 同步 Rope712Syncer performSyncData");
        callbackProgress(15);

        clearNotified();
        // The callback calls notifyThread() on success and on failure alike, so waitThread() below
        // returns in both cases. On failure the list gets no new records.
        BleRequestSender.getRopeRecords((code, list) -> {
            if (code == 0) {
                ropeEntities.addAll(list);
            } else {
                EZLog.dFile("dev Rope712Syncer readyFail");
                setSingleSyncFail();
            }
            notifyThread();
        });
        waitThread();

        // 处理跳绳数据
        callbackProgress(60);
        EZLog.d("Rope712Syncer .... ropeDataList.size : " + ropeEntities.size());
        // Sorting puts the sessions in start order before they are checked and saved.
        if (ropeEntities.size() > 0) {
            Collections.sort(ropeEntities, (o1, o2) -> Long.compare(o1.getStartTimestamp(), o2.getStartTimestamp()));
        }
        for (int i = 0; i < ropeEntities.size(); i++) {
            EZLog.d("Rope712Syncer .... RopeEntity : " + ropeEntities.get(i));
        }
        processRopeEntities();
        callbackProgress(90);

        syncTime();
    }

    private void processRopeEntities() {
        String today = ByteUtils.getDateFormat().format(new Date());
        int length = ropeEntities.size();
        // Splits the 30 points between progress 60 and 90 across the records with integer
        // division. Four records give a step of 7, reporting 60, 67, 74 and 81; more than 30
        // records give 0.
        int segment = length > 0 ? 30 / length : 15;
        for (int index = 0; index < length; index++) {
            RopeEntity ropeEntity = ropeEntities.get(index);
            Date startTime = new Date(ropeEntity.getStartTimestamp());
            String day = shortDateFormat.format(startTime);

            // Compares yyMMdd strings as text. Days are kept from the fixed lower bound up to
            // today's string from ByteUtils.getDateFormat().
            boolean validDate = day.compareTo("170601") >= 0 && day.compareTo(today) <= 0;
            EZLog.dFile("Syncer Rope712Syncer RopeEntity :" + ropeEntity + ", day :" + day + ", validDate :" + validDate);
            if (validDate) {
                // 如果数据库中已存在数据，则需要判断当前数据的完整性，若数据完整，则不需要更新数据库
                SportMovementEntity sportEntity = DBDaoFactory.getSportMovementEntityDao().findByDevice(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid(), timestampFormat.format(startTime));
                EZLog.dFile("Syncer Rope712Syncer movementEntity :" + sportEntity);
                // Saves when syncAllDevice forces every record, when no session exists at that
                // start time, or when the existing session reports needSyncData().
                if (syncAllDevice || sportEntity == null || sportEntity.needSyncData()) {
                    saveRopeData(ropeEntity);
                }
            }
            callbackProgress(60 + segment * index);
        }
    }

    private void saveRopeData(RopeEntity entity) {
        long startMS = entity.getStartTimestamp();
        int duration = entity.getSportTime();
        // Sport time is in seconds, so the end is the start plus duration times 1000. The cast to
        // long keeps the product from overflowing int.
        long endTimePS = startMS + ((long) duration * 1000);
        // The start time is repeated on both sides of the underscore, and this id links the two
        // saved entities.
        String flowId = startMS + "_" + startMS;
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(startMS);
        SportMovementEntity sportMovementEntity = new SportMovementEntity();
        sportMovementEntity.setFlowId(flowId);
        sportMovementEntity.setStartTimestamp(startMS);
        sportMovementEntity.setStartTime(timestampFormat.format(new Date(startMS)));
        sportMovementEntity.setEndTime(timestampFormat.format(new Date(endTimePS)));
        sportMovementEntity.setYear(startCal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, hence the + 1.
        sportMovementEntity.setMonth(startCal.get(Calendar.MONTH) + 1);
        sportMovementEntity.setDay(startCal.get(Calendar.DAY_OF_MONTH));
        sportMovementEntity.setDuration(duration);
        sportMovementEntity.setActualDuration(duration);
        // Calories equal weight / 1000 × jumps × 6.1735 for male, or 5.8296 otherwise, / 4000,
        // truncated to int. Weight 60000 with 1000 jumps for a male gives 92.
        sportMovementEntity.setTotalKcals((int) (userInfo.getWeight() / 1000f * entity.getTotalJump() * (userInfo.is_male() ? 6.1735f : 5.8296f) / 4000));
        // Distance and steps both hold the jump count, and avgPace holds the longest combo.
        sportMovementEntity.setTotalMetres(entity.getTotalJump());
        sportMovementEntity.setTotalSteps(entity.getTotalJump());
        // Jumps per minute: 300 jumps over 120 s give 150. Zero duration gives 0 instead of
        // dividing by zero.
        sportMovementEntity.setAvgSteps(duration == 0 ? 0 : (int) (entity.getTotalJump() / (duration / 60f)));
        sportMovementEntity.setAvgPace(entity.getMaxComboJump());
        sportMovementEntity.setMetaId(0L);
        sportMovementEntity.setUpateTime(0L);
        sportMovementEntity.setUserId(CodeTokenSaver.getInstance().getUserId());
        sportMovementEntity.setIsDeleted(0);
        sportMovementEntity.setIsLocalDeleted(0);
        sportMovementEntity.setIsSynced(0);
        sportMovementEntity.setSportType(29);
        sportMovementEntity.setDataFlag(62);

        sportMovementEntity.setAvgHeartRate(0);

        SportDataEntity sportDataEntity = new SportDataEntity();
        sportDataEntity.setFlowId(flowId);
        sportDataEntity.setSportTimeSec(duration);
        sportDataEntity.setStartSportTime(startMS);
        sportDataEntity.setTimeZone(TimeUtils.getTimeZoneMin());
        sportDataEntity.setStartSportStartupTime(startMS);
        sportDataEntity.setEndSportStartupTime(endTimePS);
        sportDataEntity.setEndSportTime(endTimePS);
        sportDataEntity.setSportLineDistance((float) entity.getTotalJump());
        sportDataEntity.setSportType(29);
        sportDataEntity.setAerobicTraining(0f);
        sportDataEntity.setAnaerobicTraining(0f);
        // The three extra fields carry the longest combo, the break count and the sport mode.
        sportDataEntity.setExtData1(entity.getMaxComboJump());
        sportDataEntity.setExtData2(entity.getBreakJump());
        sportDataEntity.setExtData3(entity.getSportMode());
        sportMovementEntity.setDeviceTypeId((long) deviceEntity.getType_id());
        sportMovementEntity.setDeviceUUID(deviceEntity.getUuid());

        DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
        DBDaoFactory.getSportDataEntityDao().save(sportDataEntity);
        EZLog.dFile("Syncer Rope712Syncer saveRopeData sportMovementEntity :" + sportMovementEntity);
        EZLog.dFile("Syncer Rope712Syncer saveRopeData sportDataEntity :" + sportDataEntity);
    }

    @Override
    protected int getMaxStepCount() {
        return 40;
    }

    @Override
    protected int getMaxBpmCount() {
        return 90;
    }

    /**
     * Empty: no version request is sent to the rope device.
     */
    @Override
    protected void fetchWatchVersion() {

    }

    /**
     * Empty: no user profile is written to the rope device.
     */
    @Override
    protected void syncUserInfo() {

    }

}
