/*
 * Reads health, sleep and sport records from a watch through the WatchManager API and stores them
 * through the local database DAOs. writeUserInfo verifies the device and sets batchCount,
 * syncBasicData sets the watch language, and syncBleData runs readHealthData and then
 * readSportData. Device callbacks only collect data into the fields todaySteps, sportDate,
 * originDataByDay, sleepList and sportModelList. The save methods then turn that data into
 * comma-separated per-minute strings and entity rows once the reads have finished. Each device
 * request runs as clearNotified, the request, then waitThread, and a callback calls notifyThread
 * to let the sync thread continue.
 */
package com.zalvelio.sportwatch.ble.sync;

import android.text.TextUtils;

import app.core.WatchManager;
import app.data.callback.BatchListener;
import app.data.callback.FirmwareCallback;
import app.data.callback.MeasureListener;
import app.data.callback.OtaCallback;

import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.HeartRateEntity;
import cn.zalvelio.www.database.entity.OxygenBPCount;
import cn.zalvelio.www.database.entity.SleepEntity;
import cn.zalvelio.www.database.entity.SportDataEntity;
import cn.zalvelio.www.database.entity.SportMovementEntity;
import cn.zalvelio.www.database.entity.SportStepEntity;
import cn.zalvelio.www.database.entity.StepCount;

import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.entity.PayloadBundle;
import com.zalvelio.sportwatch.ble.entity.SettingEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.util.BleDeviceHelperKt;
import com.zalvelio.sportwatch.ble.util.ByteUtils;
import com.veepoo.protocol.model.datas.g0;
import com.veepoo.protocol.model.datas.h0;
import com.veepoo.protocol.model.datas.i0;
import com.veepoo.protocol.model.datas.p0;
import com.veepoo.protocol.model.datas.s0;
import com.veepoo.protocol.model.datas.u0;
import com.veepoo.protocol.model.datas.v;
import com.veepoo.protocol.model.datas.v0;
import com.veepoo.protocol.model.datas.x0;
import com.veepoo.protocol.model.enums.ELanguage;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Steps run in this order: user-info verification reports progress 5, health reads report up to
 * 55, the health and sleep saves report 56 to 60, and the sport read reports 60 to 85.
 */
public class VpoFitSyncTask extends BaseBleSyncer {

    /**
     * Default batch value. writeUserInfo overwrites it from the verifyPassword callback. Every
     * later read passes it as its last argument, and onItems divides by it to compute progress.
     */
    private int batchCount = 3;
    /**
     * Reset at the start of readHealthData and set by the step-count callback. saveHealthData only
     * uses it when a day matches sportDate.
     */
    private int todaySteps = 0;
    /**
     * Set to the current day in yyMMdd form when the step count arrives. saveHealthData compares
     * it with each stored day to find today.
     */
    private String sportDate = "";
    /**
     * A TreeMap, so saveHealthData visits day keys in sorted string order. addOriginData keeps
     * each list in rising minute order.
     */
    private Map<String, List<h0>> originDataByDay = new TreeMap();
    /**
     * Filled by the sleep callbacks of either read path and consumed by saveSleepData.
     */
    private List<p0> sleepList = new ArrayList();
    /**
     * Gives today in yyMMdd form, the same shape as the startDay and endDay strings it is compared
     * with in saveSleepData.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyMMdd", Locale.US);
    /**
     * Gets one bundle per u0 from onMeasureResult. onMeasureList then adds its item lists to these
     * bundles, before saveSportData walks them.
     */
    private List<PayloadBundle> sportModelList = new ArrayList();
    /**
     * Parses the start and end strings of sport records. A string that fails to parse makes the
     * save methods return without writing.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Formats the start and end times of the summary row with no separators.
     */
    private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public VpoFitSyncTask(BluetoothSynchronizer connector, DeviceEntity deviceEntity) {
        super(connector, deviceEntity);
    }

    /**
     * Groups records by c() and keeps each day's list in rising minute order. A record later than
     * the current last one is appended, and any other record is put at the front. Only the last
     * element is compared, so with minutes [600, 605] a record at 610 is appended and one at 300
     * goes first.
     */
    private void addOriginData(h0 originData) {
        String key = originData.c();
        List<h0> dayList = originDataByDay.get(key);
        if (dayList == null) {
            dayList = new ArrayList<>();
            originDataByDay.put(key, dayList);
        }

        if (dayList.isEmpty()) {
            dayList.add(originData);
        } else {
            h0 lastItem = dayList.get(dayList.size() - 1);
            if (toMinuteOfDay(lastItem.k()) < toMinuteOfDay(originData.k())) {
                dayList.add(originData);
            } else {
                dayList.add(0, originData);
            }
        }
    }

    /**
     * Appends exactly 4320 comma-terminated values for one day, so the caller can index the result
     * by minute times three. The first BPMCount whose day equals key supplies the values. A short
     * detail is padded with "0", and entries past 4320 are dropped.
     */
    private void appendDayBpmDetail(String key, List<BPMCount> bpmCountList, StringBuilder hrMinAll) {
        boolean flag = true;
        int i;
        if (bpmCountList.size() > 0) {
            BPMCount bpmCount = null;
            for (i = 0; i < bpmCountList.size(); i++) {
                if (key.equals(bpmCountList.get(i).getDay())) {
                    bpmCount = bpmCountList.get(i);
                    break;
                }
            }

            if (bpmCount != null) {
                String bpmDetail = bpmCount.getBpmDetail();
                if (bpmDetail != null && !TextUtils.isEmpty(bpmDetail)) {
                    // A detail with fewer than 4320 entries, such as 100, fills positions 0 to 99
                    // and zero-pads the remaining 4220.
                    String[] bpmArray = bpmDetail.split(",");
                    for (i = 0; i < 4320; i++) {
                        hrMinAll.append(i < bpmArray.length ? bpmArray[i] : "0");
                        hrMinAll.append(",");
                    }
                    flag = false;
                }
            }
        }

        // No stored heart rate for this day: pad with zeros
        if (flag) {
            for (i = 0; i < 4320; i++) {
                hrMinAll.append("0");
                hrMinAll.append(",");
            }
        }
    }

    /**
     * Builds the flow id from deviceId, c(), j().b() with colons replaced by dashes, the fixed
     * 480, h() and i(), all joined by underscores. saveSportSummary and saveSportMeta both call
     * this for the same u0, so their rows share one id.
     */
    private String buildFlowId(u0 headData) {
        return deviceEntity.getDeviceId()
                + "_" + headData.c()
                + "_" + headData.j().b().replace(":", "-")
                + "_" + 480
                + "_" + headData.h()
                + "_" + headData.i();
    }

    @Override
    protected void fetchWatchVersion() {

    }

    /**
     * Returns the shared WatchManager instance for the application. Every device request here goes
     * through it.
     */
    private WatchManager getDeviceApi() {
        return WatchManager.getInstance(BleConfig.getApplication());
    }

    // Only state "1" is stored as "1"; every other state is stored as "2"
    private String convertSleepType(String sleepType) {
        byte type = -1;
        // A switch on hashCode, with equals checks to confirm the match. Only the branch that sets
        // type to 2 changes the result, so the values 0 and 1 give the same output as no match.
        switch (sleepType.hashCode()) {
            case 48:
                if (sleepType.equals("0")) {
                    type = 0;
                }
                break;
            case 49:
                if (sleepType.equals("1")) {
                    type = 2;
                }
                break;
            case 50:
                if (sleepType.equals("2")) {
                    type = 1;
                }
        }

        if (type != 2) {
            return "2";
        }
        return "1";
    }

    /**
     * Computes d * 60 + e. The result is used as an index into arrays of 1440 per-minute entries,
     * so it must stay within 0..1439 or the writes in saveHealthData throw.
     */
    private int toMinuteOfDay(x0 time) {
        return time.d * 60 + time.e;
    }

    /**
     * Decides whether a day is written again. The target is the stored last day, or today if the
     * stored day is later, compared as yyMMdd strings. Days on or after the target are always
     * rewritten. Earlier days are written only when no step row exists for them.
     */
    private boolean shouldSyncDay(String day) {
        String lastSyncDay = stepDao.getLastDay(this.userId, String.valueOf(this.deviceEntity.getType_id()), this.deviceEntity.getUuid());
        String today = ByteUtils.getFormat("yyMMdd").format(new Date());
        String targetDay = lastSyncDay.compareTo(today) > 0 ? today : lastSyncDay;
        int compareResult = day.compareTo(targetDay);
        boolean notBeforeTarget = compareResult >= 0;
        boolean dayExists = stepDao.exists(this.userId, String.valueOf(this.deviceEntity.getType_id()), this.deviceEntity.getUuid(), day, 480);
        return notBeforeTarget || !dayExists;
    }

    private void saveHealthData() {
        for (String key : originDataByDay.keySet()) {
            // Drops the dashes and the first two characters of the key, so that a key shaped like
            // yyyy-MM-dd becomes the yyMMdd day used for the comparisons and the saved rows.
            String day = key.replace("-", "").substring(2);
            boolean isToday = day.equals(sportDate);
            if (!shouldSyncDay(day)) {
                continue;
            }

            List<h0> dayList = originDataByDay.get(key);
            if (dayList != null) {
                // Fresh arrays per day, so minutes with no record stay 0 in every stored detail
                // string.
                int[] stepArray = new int[1440];
                double kcalSum = 0.0D;
                // Three heart-rate slots per minute of the day
                int[] hrMinArray = new int[4320];
                int[] ppgValueArray = new int[1440];
                int[] prValueArray = new int[1440];
                int sumStep = 0;

                // A record for an already filled minute overwrites that minute's step, pr and ppg
                // values, while sumStep and kcalSum still add it. Heart values of 30 or less are
                // stored as 0 in all three slots.
                for (int j = 0; j < dayList.size(); j++) {
                    h0 data = dayList.get(j);
                    kcalSum += data.b();
                    int stepIdx = toMinuteOfDay(data.k());
                    stepArray[stepIdx] = data.j();
                    prValueArray[stepIdx] = data.e();
                    ppgValueArray[stepIdx] = data.f();
                    sumStep += data.j();
                    int bpmIdx = stepIdx * 3;
                    hrMinArray[bpmIdx] = data.h() > 30 ? data.h() : 0;
                    hrMinArray[bpmIdx + 1] = data.h() > 30 ? data.h() : 0;
                    hrMinArray[bpmIdx + 2] = data.h() > 30 ? data.h() : 0;
                    EZLog.d("parseHealthDataToSave stepIdx  :" + stepIdx + ",getStepValue :" + data.j() + ", data :" + data);
                    if (data.h() > 30) {
                        EZLog.d("parseHealthDataToSave bpmIdx :" + bpmIdx + "-" + (bpmIdx + 2) + ", 心率点大于30 data.getRateValue(): " + data.h());
                    }
                }

                EZLog.d("parseBloodPressureData 累加步数 sumStep :" + sumStep + ", isToday :" + isToday + ", todaySportData :" + todaySteps);
                // Steps reported for today beyond the detail records go into the current minute
                if (isToday && todaySteps > sumStep) {
                    EZLog.d("parseBloodPressureData 累加步数 sumStep :" + sumStep + ", todaySportData :" + todaySteps);
                    // If today is 5000 and the records sum to 4200, the 800 extra steps are added
                    // at the current clock minute. At 14:35 that minute is 875.
                    int offsetStep = todaySteps - sumStep;
                    Calendar calendar = Calendar.getInstance();
                    // The index is clamped to 1439 to stay inside stepArray.
                    int offsetIdx = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                    offsetIdx = Math.min(offsetIdx, 1439);
                    stepArray[offsetIdx] += offsetStep;
                    EZLog.d("parseHealthDataToSave 累加步数 offsetIdx:" + offsetIdx + ",  offsetStep:" + offsetStep);
                }

                StringBuilder stepMinAll = new StringBuilder();
                StringBuilder hrMinAll = new StringBuilder();
                int totalSteps = 0;
                int i;
                // Also sums the steps again into totalSteps, and that total is only logged. Every
                // value is followed by a comma, and the trailing comma is removed when the string
                // is stored.
                for (i = 0; i < 1440; ++i) {
                    totalSteps += stepArray[i];
                    stepMinAll.append(stepArray[i]);
                    stepMinAll.append(",");
                }
                EZLog.d("parseBloodPressureData 最终计算 sumStep :" + totalSteps);
                for (i = 0; i < 4320; ++i) {
                    hrMinAll.append(hrMinArray[i]);
                    hrMinAll.append(",");
                }

                StringBuilder ppgAll = new StringBuilder();
                StringBuilder prAll = new StringBuilder();
                // ppgAll stores "f() e()" pairs per minute, separated by a space, while prAll is
                // 1440 zeros. The logs label prAll as oxygenDetail and ppgAll as dataDetail,
                // matching the order passed to OxygenBPCount.
                for (i = 0; i < 1440; ++i) {
                    ppgAll.append(ppgValueArray[i]);
                    ppgAll.append(" ");
                    ppgAll.append(prValueArray[i]);
                    ppgAll.append(",");
                    prAll.append("0");
                    prAll.append(",");
                }

                EZLog.d("parseBloodPressureData  oxygenDetail :" + prAll.substring(0, prAll.length() - 1));
                EZLog.d("parseBloodPressureData  dataDetail :" + ppgAll.substring(0, ppgAll.length() - 1));
                OxygenBPCount oxygenBPCount = new OxygenBPCount(
                        null,
                        deviceEntity.getType_id(),
                        deviceEntity.getDeviceId(),
                        deviceEntity.getUuid(),
                        userId,
                        day,
                        480,
                        prAll.substring(0, prAll.length() - 1),
                        ppgAll.substring(0, ppgAll.length() - 1),
                        0L);
                DBDaoFactory.getOxygenBPCountDao().save(oxygenBPCount);
                EZLog.d("VPOFitSyner parseHealthDataToSave oxygenBPCount :" + oxygenBPCount);
                BPMCount bpmCount = new BPMCount();
                bpmCount.setDay(day);
                bpmCount.setTimeZone("480");
                bpmCount.setDeviceUUID(deviceEntity.getUuid());
                bpmCount.setDeviceTypeId(deviceEntity.getType_id());
                bpmCount.setDeviceId(deviceEntity.getDeviceId());
                bpmCount.setUserId(userId);
                // The stored detail has three values per minute. The interval 20 is written as a
                // fixed value.
                bpmCount.setInterval(20);
                bpmCount.setSyncTime(0L);
                if (hrMinAll.length() != 0) {
                    bpmCount.setBpmDetail(hrMinAll.substring(0, hrMinAll.length() - 1));
                }
                bpmDao.saveBpm(bpmCount);
                EZLog.d("VPOFitSyner parseHealthDataToSave bpmCount :" + bpmCount);
                StepCount stepCount = new StepCount();
                stepCount.setDeviceUUID(deviceEntity.getUuid());
                stepCount.setDeviceTypeId(deviceEntity.getType_id());
                stepCount.setDeviceId(deviceEntity.getDeviceId());
                stepCount.setUserId(userId);
                stepCount.setDay(day);
                stepCount.setSyncTime(0L);
                // Calories are summed as doubles and truncated once, so 12.7 + 3.4 is stored as
                // 16.
                int intKcal = (int) kcalSum;
                stepCount.setKcal(intKcal);
                stepCount.setTotalKcal(intKcal);
                stepCount.setTimeZone("480");
                if (stepMinAll.length() != 0) {
                    stepCount.setStepDetail(stepMinAll.substring(0, stepMinAll.length() - 1));
                }
                stepDao.save(stepCount);
                EZLog.d("VPOFitSyner parseHealthDataToSave stepCount :" + stepCount);
            }
        }
    }

    /**
     * Builds one SleepEntity per collected sleep record. Its per-minute sleep states and heart
     * values come from BPM rows already stored for the start and end days, so saveHealthData must
     * run first for the heart values to be filled.
     */
    private void saveSleepData() {
        EZLog.d("VPOFitSyner parseSleepDataToSave ...... sleepList.size() ：" + this.sleepList.size());

        for (int i = 0; i < this.sleepList.size(); ++i) {
            p0 data = this.sleepList.get(i);
            EZLog.d("VPOFitSyner parseSleepDataToSave ...... sleepData ：" + data);
            // The start time with dashes, spaces and colons removed is the key of the entity. A
            // record whose key already exists for this user and device is skipped.
            String date = data.c().f();
            date = date.replace("-", "").replace(" ", "").replace(":", "");

            if (DBDaoFactory.getSleepEntityDao().exists(NumberUtils.getLong(this.userId), this.deviceEntity.getDeviceId(), date, 480)) {
                continue;
            }

            int index = toMinuteOfDay(data.c());
            String endTime = data.f().f();
            endTime = endTime.replace("-", "").replace(" ", "").replace(":", "");
            // The day is built by string concatenation: a minus 2000, then c() without dashes. It
            // is compared as a string with the yyMMdd days of the BPM rows and today.
            String startDay = data.c().a - 2000 + data.c().c().replace("-", "");
            String endDay = data.f().a - 2000 + data.f().c().replace("-", "");
            String today = this.dayFormat.format(new Date());
            boolean validDate = true;

            try {
                // Only end days from the fixed lower bound up to today, both inclusive in string
                // order, count as valid.
                if (endDay.compareTo("170601") >= 0 && endDay.compareTo(today) <= 0) {
                    validDate = true;
                } else {
                    validDate = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            EZLog.d("VPOFitSyner parseSleepDataToSave ...... today :" + today + " , endDay  :" + endDay + " , validDate ：" + validDate);
            if (!validDate) {
                return;
            }

            boolean spansTwoDays = !startDay.equals(endDay);
            List<BPMCount> bpmCountList = bpmDao.getBpmCountsBetween(
                    userId,
                    "" + deviceEntity.getType_id(),
                    deviceEntity.getUuid(),
                    startDay,
                    endDay,
                    480);

            // Holds 4320 values for the start day and, for a night that crosses into the next day,
            // 4320 more for the end day. Minute indexes past 1439 then land in the end day.
            StringBuilder hrMinAll = new StringBuilder();
            appendDayBpmDetail(startDay, bpmCountList, hrMinAll);
            if (spansTwoDays) {
                appendDayBpmDetail(endDay, bpmCountList, hrMinAll);
            }

            String[] hrMinAttr = hrMinAll.toString().split(",");
            EZLog.d("parseSleepDataToSave hrMinAttr.length :" + hrMinAttr.length);
            String sleepValue = data.d();
            StringBuilder sleepDetail = new StringBuilder();
            StringBuilder bloodValues = new StringBuilder();

            // Each sleep state covers five minutes
            for (int j = 0; j < sleepValue.length(); ++j) {
                String sub = sleepValue.substring(j, j + 1);
                sleepDetail.append(convertSleepType(sub));
                sleepDetail.append(",");
                sleepDetail.append(convertSleepType(sub));
                sleepDetail.append(",");
                sleepDetail.append(convertSleepType(sub));
                sleepDetail.append(",");
                sleepDetail.append(convertSleepType(sub));
                sleepDetail.append(",");
                sleepDetail.append(convertSleepType(sub));
                sleepDetail.append(",");
                // Takes the first of the three slots for each of the five minutes of a state. With
                // index 1380, the state j=0 reads slots 4140, 4143 and so on up to 4152. The state
                // j=12 reads from 4320, the first slot of the end day.
                int minIndex = index + j * 5;
                int valueIndex = minIndex * 3;
                EZLog.d("parseHealthDataToSave minIdx  :" + minIndex + ",valueIdx :" + valueIndex);
                bloodValues.append(hrMinAttr[valueIndex]);
                bloodValues.append(",");
                bloodValues.append(hrMinAttr[valueIndex + 3]);
                bloodValues.append(",");
                bloodValues.append(hrMinAttr[valueIndex + 6]);
                bloodValues.append(",");
                bloodValues.append(hrMinAttr[valueIndex + 9]);
                bloodValues.append(",");
                bloodValues.append(hrMinAttr[valueIndex + 12]);
                bloodValues.append(",");
            }

            SleepEntity entity = new SleepEntity(
                    NumberUtils.getLong(this.userId),
                    this.deviceEntity.getDeviceId(),
                    date,
                    endTime,
                    480,
                    sleepDetail.substring(0, sleepDetail.length() - 1),
                    bloodValues.substring(0, bloodValues.length() - 1),
                    0L,
                    data.e(),
                    null);
            EZLog.d("VPOFitSyner  SleepEntity entity :" + entity);
            DBDaoFactory.getSleepEntityDao().save(entity);
        }
    }

    /**
     * Fills todaySteps, originDataByDay and sleepList from the watch and then saves them. The L830
     * check picks one of two read paths. Both paths end at the shared waitThread before the save
     * steps run.
     */
    private void readHealthData() {
        todaySteps = 0;
        clearNotified();
        // The step count arrives through a callback, which sets todaySteps and stamps sportDate
        // with the current day.
        getDeviceApi().readStepCount((code) -> {
        }, (sportData) -> {
            todaySteps = sportData.a();
            sportDate = DateUtils.getCurrTime("yyMMdd");
            EZLog.d("VPOFitSyner readSportStep sportData :" + sportData + ", readSportDateDate :" + sportDate);
            onAttemptDone();
        });
        onAttemptSucceeded();

        boolean isL830Device = EzonWatchUtils.isL830Result(scanResult);
        if (!isL830Device) {
            EZLog.d("VPOFitSyner not isVPOFit830Device readAllHealthData.....................");
            clearNotified();
            // One request returns both record types. onOtaBatchItem feeds addOriginData and
            // onOtaFirmwareInfo fills sleepList. Progress maps 0..1 to 5..50.
            getDeviceApi().readOriginalData(new OtaCallback() {
                @Override
                public void onOtaStart() {
                }

                @Override
                public void onOtaSummary(i0 originHalfHourData) {
                }

                @Override
                public void onOtaBatchItem(h0 originData) {
                    EZLog.d("VPOFitSyner not isVPOFit830Device readAllHealthData onOringinFiveMinuteDataChange ...... originData  :" + originData);
                    addOriginData(originData);
                }

                @Override
                public void onOtaFirmwareInfo(p0 sleepData) {
                    EZLog.d("VPOFitSyner not isVPOFit830Device readAllHealthData onSleepDataChange ...... sleepData  :" + sleepData);
                    sleepList.add(sleepData);
                }

                @Override
                public void onOtaFinish() {
                }

                @Override
                public void onProgress(float progress) {
                    EZLog.d("VPOFitSyner not isVPOFit830Device readAllHealthData onProgress ...... progress  :" + progress);
                    callbackProgress(5.0F + progress * 45.0F);
                    // Only an exact progress of 1.0 releases the final waitThread.
                    if (progress == 1.0F) {
                        notifyThread();
                    }

                }

            }, batchCount);
        } else {
            EZLog.d("VPOFitSyner isVPOFit830Device readSleepData.....................");
            clearNotified();
            // The sleep records arrive first on this path, with progress mapped to 5..30.
            getDeviceApi().readSleepData(code -> {
                EZLog.d("VPOFitSyner isVPOFit830Device readSleepData onResponse :" + code);
            }, new FirmwareCallback() {

                @Override
                public void onFirmwareProgress(float progress) {
                    EZLog.d("VPOFitSyner isVPOFit830Device readSleepData onSleepProgress ....... v :" + progress);
                    callbackProgress(5.0F + 25.0F * progress);
                }

                @Override
                public void onFirmwareVersion(String data, int index) {
                }

                @Override
                public void onFirmwareInfo(p0 data) {
                    EZLog.d("VPOFitSyner isVPOFit830Device readSleepData onSleepDataChange .......");
                    sleepList.add(data);
                }

                @Override
                public void onFirmwareDone() {
                    EZLog.d("VPOFitSyner isVPOFit830Device readSleepData onReadSleepComplete ...... ");
                    notifyThread();
                }
            }, batchCount);
            // The sleep read must complete before the origin read starts, and onFirmwareDone
            // releases this wait.
            waitThread();
            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData.....................");
            clearNotified();
            // The second request on this path. Progress maps to 30..55 through onProgress.
            getDeviceApi().readRawDataByType(code -> EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onResponse :" + code),
                    new BatchListener() {
                        // Counts the batches received, starting at 1, to compute progress.
                        int listIndex = 1;

                        @Override
                        public void onSummary(i0 originHalfHourData) {
                            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onOriginHalfHourDataChange ...... originHalfHourData  :" + originHalfHourData);
                        }

                        @Override
                        public void onItems(List<g0> list) {
                            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onOriginFiveMinuteListDataChange ...... list  :" + list);

                            // g0 items are passed straight to addOriginData, which takes h0, so
                            // they go into the same day lists as the other path.
                            for (int i = 0; i < list.size(); ++i) {
                                addOriginData(list.get(i));
                            }

                            // With batchCount 3, the first three batches report about 37.3, 45.7
                            // and 54.
                            float percent = (float) listIndex / (1.0F * (float) batchCount);
                            callbackProgress(30.0F + 25.0F * percent - 1.0F);
                            ++listIndex;
                        }


                        @Override
                        public void onRecords(List<v> list) {
                            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onOriginHRVOriginListDataChange ...... list  :" + list);
                        }

                        @Override
                        public void onSegments(List<s0> list) {
                            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onOriginSpo2OriginListDataChange ...... list  :" + list);
                        }

                        // On this path onStart is the callback that calls notifyThread, which
                        // releases the wait after the request.
                        @Override
                        public void onStart() {
                            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onReadOriginComplete ...... ");
                            notifyThread();
                        }

                        @Override
                        public void onProgress(float progress) {
                            EZLog.d("VPOFitSyner isVPOFit830Device readOriginData onReadOriginProgress ...... v  :" + progress);
                            callbackProgress(30.0F + 25.0F * progress);
                        }

                        @Override
                        public void onComplete(int code, String message, int first, int second) {
                        }
                    }, batchCount);
        }

        // Waits for the last read of either path. The saves run only after that, so the save
        // methods see the collected fields in full.
        waitThread();
        callbackProgress(56.0F);
        saveHealthData();
        callbackProgress(58.0F);
        saveSleepData();
        callbackProgress(60.0F);
    }

    @Override
    void syncBleData() {
        EZLog.d("abc 同步 VPOFitSyner .......... performSyncData start");
        readHealthData();
        readSportData();
        EZLog.d("abc 同步 VPOFitSyner .......... performSyncData done");
    }

    /**
     * Collects u0 entries and their item lists, then saves them. The done flag lets the method
     * skip the wait when onMeasureStart has already fired before readSportModeData returned.
     */
    private void readSportData() {
        EZLog.d("VPOFitSyner readSportData.....................");
        // With no sport days the read completes inside readSportModeData, before the wait below.
        final boolean[] done = {false};
        clearNotified();
        getDeviceApi().readSportModeData(code -> {
        }, new MeasureListener() {
            @Override
            public void onMeasureStart() {
                EZLog.d("VPOFitSyner readSportData onReadOriginComplete ");
                done[0] = true;
                notifyThread();
            }

            @Override
            public void onMeasureProgress(float progress) {
                EZLog.d("VPOFitSyner readSportData onReadOriginProgress progress:" + progress);
                // Maps progress 0..1 to 60..85.
                callbackProgress(60 + (25 * progress));
            }

            @Override
            public void onMeasureResult(u0 data) {
                EZLog.d("VPOFitSyner readSportData onHeadChangeListListener  sportModelHeadData :" + data);
                sportModelList.add(new PayloadBundle(data));
            }

            @Override
            public void onMeasureList(List<v0> list) {
                EZLog.d("VPOFitSyner readSportData onItemChangeListListener  sportModelItemData.size :" + list.size());
                if (list.size() > 0) {
                    // The list goes to every bundle whose payload b() equals a() of the first
                    // item. A list with no matching bundle is dropped.
                    for (int i = 0; i < sportModelList.size(); i++) {
                        PayloadBundle payloadBundle = sportModelList.get(i);
                        if (payloadBundle.payload.b() == list.get(0).a()) {
                            payloadBundle.items.addAll(list);
                        }
                    }
                }
            }
        });
        if (!done[0]) {
            waitThread();
        }

        saveSportData();
    }

    /**
     * Saves a SportDataEntity that shares its flow id with the summary. The end time is the start
     * plus h() seconds, so with h() = 1800 the end is 1,800,000 ms after the start.
     */
    private void saveSportMeta(u0 headData, float totalDistance) {
        String flowId = buildFlowId(headData);
        SportDataEntity metaEntity = new SportDataEntity();

        Date startDate = null;
        try {
            startDate = dateTimeFormat.parse(headData.j().f());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null) {
            return;
        }
        long startTime = startDate.getTime();

        metaEntity.setFlowId(flowId);
        metaEntity.setStartSportTime(startTime);
        metaEntity.setStartSportStartupTime(startTime);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.setTimeInMillis(startTime + headData.h() * 1000L);
        long endTime = calendar.getTimeInMillis();

        metaEntity.setEndSportStartupTime(endTime);
        metaEntity.setEndSportTime(endTime);
        metaEntity.setSportTimeSec(headData.h());
        metaEntity.setTimeZone(480);
        metaEntity.setSportLineDistance(totalDistance);
        metaEntity.setSportType(18);
        DBDaoFactory.getSportDataEntityDao().save(metaEntity);
        EZLog.dFile("VPOFitSyner 保存原始数据 saveMeta");
        EZLog.dFile("VPOFitSyner saveMeta sportMetaEntity：" + metaEntity);
    }

    /**
     * Skips bundles that isCodeAccepted rejects, using d() times 1000 and h(). A bundle is saved
     * when no movement row exists for its start time, or when the existing row reports
     * needSyncData.
     */
    private void saveSportData() {
        EZLog.d("VPOFitSyner readSportData saveSportData sportDataList.size :" + sportModelList.size());
        for (int i = 0; i < sportModelList.size(); i++) {
            PayloadBundle payloadBundle = sportModelList.get(i);
            if (!BleDeviceHelperKt.isCodeAccepted((int) (1000.0 * payloadBundle.payload.d()), payloadBundle.payload.h(), 18)) {
                continue;
            }

            String queryTime = payloadBundle.payload.j().f().replace("-", "").replace(" ", "").replace(":", "");
            SportMovementEntity dbEntity = DBDaoFactory.getSportMovementEntityDao().findByDevice(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid(), queryTime);
            EZLog.d("VPOFitSyner queryWatchData :" + dbEntity);
            if (dbEntity == null) {
                saveSportSummary(payloadBundle);
            } else if (dbEntity.needSyncData()) {
                saveSportSummary(payloadBundle);
            }
        }
    }

    /**
     * Writes the movement summary, the step and heart-rate rows for each item, and then the meta
     * row through saveSportMeta. If either time string fails to parse, nothing is written.
     */
    private void saveSportSummary(PayloadBundle payloadBundle) {
        u0 headData = payloadBundle.payload;

        Date startDate = null;
        Date endDate = null;
        try {
            startDate = dateTimeFormat.parse(headData.j().f());
            endDate = dateTimeFormat.parse(payloadBundle.payload.l().f());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (startDate == null || endDate == null) {
            return;
        }

        String flowId = buildFlowId(headData);
        SportMovementEntity sportMovementEntity = new SportMovementEntity();
        sportMovementEntity.setWatchVer(watchVer);
        long startTimestamp = startDate.getTime();  //startTime
        endDate.getTime();
        sportMovementEntity.setFlowId(flowId);
        sportMovementEntity.setStartTimestamp(startTimestamp);
        sportMovementEntity.setStartTime(compactDateFormat.format(startDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        sportMovementEntity.setYear(calendar.get(Calendar.YEAR));//year
        sportMovementEntity.setMonth(calendar.get(Calendar.MONTH) + 1);//month + 1
        sportMovementEntity.setDay(calendar.get(Calendar.DAY_OF_MONTH)); //day
        sportMovementEntity.setEndTime(compactDateFormat.format(endDate));
        sportMovementEntity.setDuration(headData.h());
        // The actual duration adds f() to h().
        sportMovementEntity.setActualDuration(headData.h() + headData.f());

        sportMovementEntity.setTotalKcals((int) headData.e());

        sportMovementEntity.setTotalSteps(headData.k());

        sportMovementEntity.setAvgHeartRate(headData.a());
        sportMovementEntity.setAvgSpeed(0f);
        sportMovementEntity.setAvgPace(0);
        sportMovementEntity.setAvgSteps(0);
        sportMovementEntity.setMaxHeartRate(0);
        //meta_id
        sportMovementEntity.setMetaId(0L);
        sportMovementEntity.setUserId(userId);
        sportMovementEntity.setSynced(0);
        sportMovementEntity.setDeviceUUID(deviceEntity.getUuid());
        sportMovementEntity.setDeviceTypeId((long) deviceEntity.getType_id());
        sportMovementEntity.setSportType(18);
        sportMovementEntity.setUpateTime(0L);
        sportMovementEntity.setDeleted(0);
        sportMovementEntity.setLocalDeleted(0);
        sportMovementEntity.setDataFlag(0b111110);
        sportMovementEntity.setDataMetricType(displayMode);
        List<v0> items = payloadBundle.items;
        // d() times 1000 gives the stored distance.
        float totalDistance = (float) (headData.d() * 1000.0);
        // No distance from the watch: estimate it from steps and step length
        if (totalDistance == 0) {
            // With 4000 steps and a step size of 70, the length is 0.7 and the estimate is 2800.
            totalDistance = calcDistance(headData.k(), userInfo.getStep_size() / 100F);
        }
        if (items.size() > 0) {
            List<SportStepEntity> stepEntityList = new ArrayList<>();
            List<HeartRateEntity> heartRateEntityList = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                v0 item = items.get(i);
                EZLog.d("VPOFitSyner ............. SportModelOriginItemData  item :" + item);
                // b() of each item is an offset in minutes from the start, so b() = 3 gives the
                // start time plus 180,000 ms.
                long time = startTimestamp + item.b() * 60 * 1000;
                SportStepEntity sportStepEntity = new SportStepEntity();
                sportStepEntity.setIsPauseLocation(0);
                sportStepEntity.setTime(time);
                sportStepEntity.setSteps(item.d());
                sportStepEntity.setFlowId(flowId);
                stepEntityList.add(sportStepEntity);
                HeartRateEntity heartRateEntity = new HeartRateEntity();
                heartRateEntity.setIsPauseLocation(0);
                heartRateEntity.setValue(item.c());
                heartRateEntity.setFlowId(flowId);
                // The first heart-rate row is stamped one second after the start instead of at its
                // item time.
                heartRateEntity.setTime((i == 0) ? (startTimestamp + 1000) : time);
                heartRateEntityList.add(heartRateEntity);
            }
            EZLog.d("VPOFitSyner ............. SportModelOriginItemData  stepEntityList :" + stepEntityList);
            EZLog.d("VPOFitSyner ............. SportModelOriginItemData  heartRateEntityList :" + heartRateEntityList);
            DBDaoFactory.getSportStepEntityDao().save(stepEntityList);
            DBDaoFactory.getHeartRateEntityDao().insertHeartRates(heartRateEntityList);
        }

        // The distance is truncated to an int here, while saveSportMeta receives the float value.
        sportMovementEntity.setTotalMetres((int) totalDistance);

        // A summary that isCodeAccepted rejects is still saved, with both deleted flags set to 1,
        // and its meta row is saved too.
        boolean valid = BleDeviceHelperKt.isCodeAccepted(sportMovementEntity.getTotalMetres(), sportMovementEntity.getDuration(), sportMovementEntity.getSportType());
        sportMovementEntity.setIsLocalDeleted(valid ? 0 : 1);
        sportMovementEntity.setIsDeleted(valid ? 0 : 1);
        DBDaoFactory.getSportMovementEntityDao().save(sportMovementEntity);
        EZLog.dFile("VPOFitSyner 保存摘要数据 saveSummary");
        EZLog.dFile("VPOFitSyner saveSummary sportMovementEntity：" + sportMovementEntity);
        saveSportMeta(headData, totalDistance);
    }

    /**
     * Multiplies steps by the step length in metres, for example 1000 steps at 0.75 give 750.
     */
    private float calcDistance(int steps, float stepLength) {
        float distance = (float) steps * stepLength;
        return distance;
    }

    @Override
    protected void syncDeviceSettings(List<SettingEntity> list) {

    }

    @Override
    protected void syncBasicData() {
        clearNotified();
        getDeviceApi().setLanguage(code -> {
                }, languageData -> {
                    EZLog.d("VPOFitSyner ......... settingDeviceLanguage languageData:" + languageData);
                    notifyThread();
                }
                , MetaDataUtils.isZhLanguage() ? ELanguage.CHINA : ELanguage.ENGLISH);
        waitThread();
    }

    @Override
    void writeUserInfo(UserInfoEntity userInfoEntity) {
        EZLog.d("VPOFitSyner ......... syncUserField userInfoEntity :" + userInfoEntity);
        clearNotified();
        getDeviceApi().verifyPassword(code -> {
            EZLog.d("VPOFitConnector onResponse  code:" + code);
        }, pwdData -> {
            EZLog.d("VPOFitConnector confirmDevicePwd  onPwdDataChange  pwdData:" + pwdData);
            notifyThread();
        }, deviceSupportData -> {
            batchCount = deviceSupportData.F();
            EZLog.d("VPOFitConnector confirmDevicePwd  onFunctionSupportDataChange  functionDeviceSupportData:" + deviceSupportData);
        }, socialMsgData -> {
            EZLog.d("VPOFitConnector confirmDevicePwd  onSocialMsgSupportDataChange  functionSocailMsgData:" + socialMsgData);
        }, customSettingData -> {
            EZLog.d("VPOFitConnector confirmDevicePwd  OnSettingDataChange  customSettingData:" + customSettingData);
        }, "0000", SPUtils.is24TimeFormat());
        waitThread();
        callbackProgress(5.0F);

    }
}
