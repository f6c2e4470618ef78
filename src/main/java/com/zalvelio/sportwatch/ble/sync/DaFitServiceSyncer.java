/*
 * Synchronizes a watch through the shared CRPBleConnection. The constructor registers step, sleep
 * and heart-rate listeners, and syncBleData then walks numbered steps: it sends time, locale and
 * the user profile, then pulls current and past steps, heart rate and sleep. Each pull clears the
 * notified flag, sends a request and waits in waitThread() until the matching listener stores the
 * reply and calls notifyThread(). Steps are stored as 1440 per-minute counts and heart rate as
 * padded per-day detail. Sleep is stored as per-minute quality and heart-rate strings built from
 * the stored heart-rate days. stepCalendar is shared by the step pulls and the step listener, so
 * the current-step pull must run before the past-step pull.
 */
package com.zalvelio.sportwatch.ble.sync;

import android.text.TextUtils;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleDataHolder;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.SleepEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.file.ProtoFileCache;

import com.crrepa.ble.b.c_2;
import com.crrepa.ble.conn.CRPBleConnection;
import com.crrepa.ble.conn.bean.CRPHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPMovementHeartRateInfo;
import com.crrepa.ble.conn.bean.CRPSleepInfo;
import com.crrepa.ble.conn.bean.CRPStepInfo;
import com.crrepa.ble.conn.bean.CRPUserInfo;
import com.crrepa.ble.conn.listener.CRPHeartRateChangeListener;
import com.crrepa.ble.conn.listener.CRPSleepChangeListener;
import com.crrepa.ble.conn.listener.CRPStepChangeListener;
import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.SettingEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DaFitServiceSyncer extends BaseBleSyncer {
    /**
     * Set to the current time by syncStepData2 and read by the step listener. Each past-day reply
     * moves it back one day, so it must be set before syncPastStepData runs, or onPastStepChange
     * dereferences null.
     */
    private Calendar stepCalendar;

    /**
     * Field initializers run before this body, so the three listener fields already hold their
     * instances when they are registered on the connection obtained from BLEManager.
     */
    public DaFitServiceSyncer(BluetoothSynchronizer synchronizer, DeviceEntity deviceEntity) {
        super(synchronizer, deviceEntity);
        EZLog.d("dafit :DaFitServiceSyncer");
        connection = BLEManager.getInstance().getCRPConnection();
        connection.setStepChangeListener(stepListener);
        connection.setSleepChangeListener(sleepListener);
        connection.setHeartRateChangeListener(heartRateListener);
        enableSdkFlag();
        EZLog.d("dafit DaFitServiceSyncer ,bluetoothleConnector = ," + " connection = " + connection);
    }

    /**
     * Sets the static field named a of c_2 to true by reflection. Any exception is printed and
     * swallowed, so the syncer is still built if the field is absent or inaccessible.
     */
    private void enableSdkFlag() {
        try {
            Field field = c_2.class.getDeclaredField("a");
            EZLog.d("DaFitServiceSyncer ........ field :" + field);
            EZLog.d("DaFitServiceSyncer ........ field.name :" + field.getName() + ", type :" + field.getType());
            field.setAccessible(true);
            field.set(null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private CRPBleConnection connection;


    /**
     * 设置用户信息
     */
    private void sendUserInfo() {
        User.GetUserInfoResponse userInfo = CodeTokenSaver.getInstance().getUserInfo();
        // Zero means unset: weight falls back to 65, height to 165 and the step goal to 5000.
        // Every gender other than male is sent as 1.
        int currentWeight = (int) (userInfo.getWeight() == 0 ? 65 : userInfo.getWeight());
        int currentHeight = userInfo.getHeight() == 0 ? 165 : userInfo.getHeight();
        int currentSex = userInfo.getGender() == User.UserGender.male ? 0 : 1;
        int currentAge = getAgeOrDefault(userInfo.getBirthday());
        int currentSteps = userInfo.getSettings().getTargetSteps() == 0 ? 5000 : userInfo.getSettings().getTargetSteps();
        EZLog.d("dafit flowIndex = " + attemptCount + ",DaFitServiceSyncer " + " sendUserInfo weight = " + currentWeight + ",height = " + currentHeight + ", sex = " + currentSex
                + ",age = " + currentAge + ",targetSteps = " + currentSteps);
        CRPUserInfo userInfo1 = new CRPUserInfo(currentWeight, currentHeight, currentSex, currentAge);

        // Timed heart-rate measurement is switched on with argument 1 before the profile and the
        // step goal are written.
        connection.openTimingMeasureHeartRate(1);
        connection.sendUserInfo(userInfo1);
        connection.sendGoalSteps(currentSteps);

        // Adds 10 to the current progress, the same increment each listener reply adds.
        callbackProgress(getExactProgress() + 10);
    }

    /**
     * Subtracts only the year parts, so month and day are ignored. The birthday is read with the
     * pattern yyyyMMdd.
     */
    private static int calcAge(String birthday) {
        return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(DateUtils.formatTime("yyyyMMdd", "yyyy", birthday));
    }

    /**
     * A null or empty birthday is replaced by the fixed string 19890101 before calcAge runs.
     */
    private int getAgeOrDefault(String initValue) {
        return calcAge(TextUtils.isEmpty(initValue) ? "19890101" : initValue);
    }

    /**
     * 加载配置项
     */
    private void loadDeviceSetting() {
        // Becomes an ANCSEntity only if a cached setting cell has type value 5. Otherwise it stays
        // a plain Object and is only logged.
        Object settingEntity = new Object();
        // Returns null when no settings are cached for this device type and UUID, and then nothing
        // is published.
        Device.GetDeviceSettingResponse proto = ProtoFileCache.loadDeviceSettingsByKey(
                LibApplication.requireApplication(),
                deviceEntity.getType(), deviceEntity.getUuid());
        if (proto != null) {
            for (Device.SettingSection section : proto.getListList()) {
                for (Device.SettingCell cell : section.getListList()) {
                    // The instanceof check lets only the first matching cell create and publish an
                    // ANCSEntity; later matches are skipped.
                    if (cell.getTypeValue() == 5 && !(settingEntity instanceof ANCSEntity)) {
                        ANCSEntity ancsEntity = new ANCSEntity();
                        settingEntity = ancsEntity;
                        BleDataHolder.getInstance().setNotice(ancsEntity);
                        EZLog.d("dafit ancsEntity = " + settingEntity);
                    }
                }
            }
        }
        EZLog.dFile("dafit loadDeviceSetting settingEntityList:" + settingEntity);
    }

    /**
     * Runs the step selected by attemptCount. Step 0 sends time, version, language and the profile
     * and loads settings; 1 pulls current steps; 2 past steps; 3 heart rate; 4 only reports state;
     * 5 current sleep; 6 past sleep. Any higher value marks success and returns.
     */
    @Override
    void syncBleData() {
        do {
            switch (attemptCount) {
                case 0:
                    connection.syncTime();
                    callbackState(5, null);
                    sendDeviceVersionAndLanguage();
                    sendUserInfo();
                    loadDeviceSetting();
                    break;
                // Must precede case 2, because syncStepData2 creates the stepCalendar that the
                // past-step replies move back from.
                case 1:
                    callbackState(5, null);
                    syncStepData2();
                    break;
                case 2:
                    callbackState(5, null);
                    syncPastStepData();
                    break;
                case 3:
                    callbackState(5, null);
                    syncHeartRate();
                    break;
                case 4:
                    callbackState(5, null);
                    break;
                case 5:
                    callbackState(5, null);
                    syncCurrentSleep();
                    break;
                case 6:
                    callbackState(5, null);
                    syncPastSleepData();
                    break;
                default:
                    markSuccess();
                    return;
            }
            // The counter advances after each finished step, so when isSyncBlocked() ends the
            // loop, it points at the next step rather than the one just done.
            attemptCount++;
        } while (!isSyncBlocked());
    }

    /**
     * 同步基本数据
     */
    @Override
    protected void syncBasicData() {

    }

    /**
     * A Chinese default locale sends version 0 and language 1; every other locale sends 1 and 0.
     */
    private void sendDeviceVersionAndLanguage() {
        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            connection.sendDeviceVersion((byte) 0);
            connection.sendDeviceLanguage((byte) 1);
        } else {
            connection.sendDeviceVersion((byte) 1);
            connection.sendDeviceLanguage((byte) 0);
        }
    }

    /**
     * Both callbacks save the reply against stepCalendar and then call notifyThread(), which
     * releases the waitThread() in the method that sent the request.
     */
    private CRPStepChangeListener stepListener = new CRPStepChangeListener() {

        @Override
        public void onPastStepChange(int day, CRPStepInfo stepInfo) {
            EZLog.d("dafit", "onPastStepChange: " + stepInfo.getSteps() + ", Calories = " + stepInfo.getCalories() + ", Distance = " + stepInfo.getDistance());

            callbackProgress(getExactProgress() + 10);
            // The calendar moves back one day before each save and keeps the current clock time.
            // Requests are sent one at a time, so with one reply each, the first is stored one day
            // back and the second two days back.
            stepCalendar.add(Calendar.DATE, -1);
            saveStepData(stepInfo, stepCalendar.getTime());
            notifyThread();
        }

        @Override
        public void onStepChange(CRPStepInfo stepInfo) {
            EZLog.d("dafit", "onStepChange step: " + stepInfo.getSteps() + ", Calories = " + stepInfo.getCalories() + ", Distance = " + stepInfo.getDistance());

            callbackProgress(getExactProgress() + 10);
            saveStepData(stepInfo, stepCalendar.getTime());
            notifyThread();
        }
    };

    /**
     * Resets stepCalendar to now, then asks for today's steps and blocks until onStepChange saves
     * them and notifies. A 500 ms pause follows.
     */
    private void syncStepData2() {

        stepCalendar = Calendar.getInstance();
        clearNotified();
        connection.syncStep();
        waitThread();
        sleepMs(500);

    }

    /**
     * Sends past-step requests with arguments 1 and 2 one after another. Each waits for its
     * onPastStepChange reply, so the calendar shifts happen in request order.
     */
    private void syncPastStepData() {

        clearNotified();
        connection.syncPastStep((byte) 1);
        waitThread();
        sleepMs(500);
        clearNotified();
        connection.syncPastStep((byte) 2);
        waitThread();
        sleepMs(500);
    }

    /**
     * Past replies pass the reported day through to saveSleepData. Current sleep is saved with day
     * 0, which keeps today's date.
     */
    private CRPSleepChangeListener sleepListener = new CRPSleepChangeListener() {
        @Override
        public void onPastSleepChange(int day, CRPSleepInfo sleepInfo) {
            callbackProgress(getExactProgress() + 10);
            EZLog.d("dafit", "onPastSleepChange: " + sleepInfo.getTotalTime());
            // 往前推几天
            saveSleepData(sleepInfo, day);
            notifyThread();
        }

        @Override
        public void onSleepChange(CRPSleepInfo sleepInfo) {
            callbackProgress(getExactProgress() + 10);
            EZLog.d("dafit", "onSleepChange: " + sleepInfo.getTotalTime());
            saveSleepData(sleepInfo, 0);
            notifyThread();
        }
    };

    private void syncCurrentSleep() {
        clearNotified();
        connection.syncSleep();
        waitThread();
        sleepMs(500);
    }

    /**
     * Requests past sleep with arguments 3 and 4. saveSleepData treats day values 3 and 4 as two
     * and three days back.
     */
    private void syncPastSleepData() {
        clearNotified();
        connection.syncPastSleep((byte) 3);
        waitThread();
        sleepMs(500);
        clearNotified();
        connection.syncPastSleep((byte) 4);

        waitThread();
        sleepMs(500);
    }

    /**
     * Only on24HourMeasureResult stores data and calls notifyThread(), so both waits in
     * syncHeartRate are released by that callback alone. The other callbacks do nothing.
     */
    private CRPHeartRateChangeListener heartRateListener = new CRPHeartRateChangeListener() {
        @Override
        public void onMeasuring(int value) {
        }

        @Override
        public void onMeasureComplete(CRPHeartRateInfo heartRateInfo) {
        }

        @Override
        public void on24HourMeasureResult(CRPHeartRateInfo crpHeartRateInfo) {
            callbackProgress(getExactProgress() + 10);
            EZLog.d("dafit on24HourMeasureResult: " + crpHeartRateInfo.getMeasureData().size());
            saveHeartRateData(crpHeartRateInfo);
            notifyThread();
        }

        @Override
        public void onOnceMeasureComplete(int heartRate) {
        }

        @Override
        public void onMovementMeasureResult(List<CRPMovementHeartRateInfo> crpMovementHeartRateInfo) {
        }
    };

    /**
     * Queries today's heart rate with argument 1, then past heart rate. Each query waits for an
     * on24HourMeasureResult reply, then pauses 500 ms.
     */
    private void syncHeartRate() {
        clearNotified();
        connection.queryTodayHeartRate(1);
        waitThread();
        sleepMs(500);
        clearNotified();
        connection.queryPastHeartRate();
        waitThread();
        sleepMs(500);
    }


    /**
     * Writes each reading followed by 14 zeros, so every reading takes 15 comma-separated slots.
     * Readings 70 and 72 give 70, fourteen zeros, 72, fourteen zeros, with the last comma cut. An
     * empty list stores nothing.
     */
    private void saveHeartRateData(CRPHeartRateInfo heartRateInfo) {
        List<Integer> heartRateList = heartRateInfo.getMeasureData();
        if (heartRateList.isEmpty()) {
            return;
        }
        long startTime = heartRateInfo.getStartMeasureTime();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < heartRateList.size(); i++) {
            builder.append(heartRateList.get(i)).append(",");
            for (int j = 0; j < 14; j++) {
                builder.append(0).append(",");
            }
        }
        String string = builder.toString();
        // The list is non-empty here, so the string always has a trailing comma to drop.
        string = string.substring(0, string.length() - 1);

        // The day key is the measurement start as yyMMdd, the same form the sleep lookup queries
        // by.
        String day = DateUtils.getPatternTime("yyMMdd", new Date(startTime));

        BPMCount bpmCount = new BPMCount();

        bpmCount.setDay(day);
        bpmCount.setTimeZone("480");
        bpmCount.setDeviceUUID(deviceEntity.getUuid());
        bpmCount.setBpmDetail(string);
        bpmCount.setDeviceTypeId(deviceEntity.getType_id());
        bpmCount.setDeviceId(deviceEntity.getDeviceId());
        bpmCount.setUserId(userId);
        bpmCount.setBpmDetail(string);
        //执行插入
        bpmDao.saveBpm(bpmCount);
        EZLog.d("dafit bpmCount :" + bpmCount);
    }

    /**
     * Builds one sleep record from a reply. The start date is today, or two or three days back for
     * day 3 or 4, and the end date moves one day forward when the sleep crosses midnight. Each
     * minute of each segment gets a quality code and a heart rate taken from the stored heart-rate
     * days. Null or empty details store nothing.
     */
    private void saveSleepData(CRPSleepInfo sleepInfo, int day) {
        List<CRPSleepInfo.DetailBean> sleepList = sleepInfo.getDetails();
        if (sleepList == null || sleepList.isEmpty()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        if (day == 3) {
            calendar.add(Calendar.DAY_OF_MONTH, -2);
        } else if (day == 4) {
            calendar.add(Calendar.DAY_OF_MONTH, -3);
        }
        String currentDay = DateUtils.getFormater("yyyyMMdd").format(calendar.getTime());
        String realStartTime = sleepList.get(0).getStartTime().replace(":", "");
        // The stored end time uses the end time of the last segment.
        String realEndTime = sleepList.get(sleepList.size() - 1).getEndTime().replace(":", "");
        int minutsTimeStart = parseMinuteOfDay(sleepList.get(0).getStartTime());
        int minutsTimeEnd = parseMinuteOfDay(sleepList.get(sleepList.size() - 1).getEndTime());
        // If the last segment ends at an earlier clock minute than the first one starts, the sleep
        // is treated as crossing midnight. The end date then becomes the next day.
        boolean sleepSpansDay = minutsTimeEnd < minutsTimeStart;
        if (sleepSpansDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        String nextDay = DateUtils.getFormater("yyyyMMdd").format(calendar.getTime());
        // Stamps take the form yyyyMMddHHmmss. A first segment starting at 23:10 gives currentDay
        // followed by 231000, and a last segment ending at 06:30 gives nextDay followed by 063000.
        String realSleepStartTime = currentDay + realStartTime + "00";
        String realSleepEndTime = nextDay + realEndTime + "00";

        int minutesInDay = 24 * 60;

        // Both dates are passed as yyMMdd, matching the day keys that saveHeartRateData writes.
        List<BPMCount> bpmCountList = bpmDao.getBpmCountsBetween(userId, "" + deviceEntity.getType_id(), deviceEntity.getUuid(), currentDay.substring(2), nextDay.substring(2), 480);
        StringBuilder bpmSB = new StringBuilder();
        // Each appendHeartRateDay call adds exactly 1440 values. Index m of bpmAttr is minute m of
        // currentDay, and index 1440 + m is minute m of nextDay.
        appendHeartRateDay(currentDay, bpmCountList, bpmSB);
        if (sleepSpansDay) {
            appendHeartRateDay(nextDay, bpmCountList, bpmSB);
        }

        String bpmString = bpmSB.toString();
        String[] bpmAttr = bpmString.split(",");
        StringBuilder qualitySB = new StringBuilder();
        StringBuilder bpmStringSB = new StringBuilder();

        for (int i = 0; i < sleepList.size(); i++) {
            CRPSleepInfo.DetailBean detailBean = sleepList.get(i);
            int sleepStartTime = parseMinuteOfDay(detailBean.getStartTime());
            int sleepEndTime = parseMinuteOfDay(detailBean.getEndTime());
            // Minutes earlier than the first start lie after midnight and are shifted into the
            // next day's block. With a first start of 23:10 (1390), a segment from 00:30 to 01:00
            // covers indices 1470 to 1499.
            if (sleepStartTime < minutsTimeStart) {
                sleepStartTime += minutesInDay;
            }
            if (sleepEndTime < minutsTimeStart) {
                sleepEndTime += minutesInDay;
            }
            for (int j = sleepStartTime; j < sleepEndTime; j++) {
                // Device type 2 is stored as 1, type 1 as 2, and every other type as 3, one code
                // per minute.
                int type = detailBean.getType() == 2 ? 1 : (detailBean.getType() == 1 ? 2 : 3);
                qualitySB.append(type).append(",");
                // Indices beyond the fetched heart-rate days are written as 0.
                if (j < bpmAttr.length) {
                    if (NumberUtils.getInt(bpmAttr[j]) == 0) {
                        // 向前最多查找10分钟内的非零心率
                        int data = 0;
                        // The scan covers j itself down to j - 10, at most eleven entries, never
                        // below index 0, and stops at the first nonzero value.
                        for (int k = j; k >= Math.max(0, j - 10); k--) {
                            if (NumberUtils.getInt(bpmAttr[k]) > 0) {
                                data = NumberUtils.getInt(bpmAttr[k]);
                                break;
                            }
                        }
                        bpmStringSB.append(data).append(",");
                    } else {
                        bpmStringSB.append(bpmAttr[j]).append(",");
                    }
                } else {
                    bpmStringSB.append("0").append(",");
                }
            }
        }

        // Both arrays hold one entry per minute and are used only for the log line.
        String[] qAttr = qualitySB.toString().split(",");
        String[] hrAttr = bpmStringSB.toString().split(",");
        EZLog.d("DaFitServiceSyncer ............ qAttr.length :" + qAttr.length + ", hrAttr.length :" + hrAttr.length);
        // Segments that all start and end in the same minute leave the builders empty: nothing to save.
        if (qualitySB.length() == 0) {
            return;
        }

        // Both trailing commas are trimmed, and the user id is parsed from UserCacheManager as a
        // long.
        SleepEntity sleepEntity = new SleepEntity(NumberUtils.getLong(UserCacheManager.getInstance().getUserId()), deviceEntity.getDeviceId(), realSleepStartTime, realSleepEndTime, 480,
                qualitySB.substring(0, qualitySB.length() - 1), bpmStringSB.substring(0, bpmStringSB.length() - 1), 0L, 0, null);
        DBDaoFactory.getSleepEntityDao().save(sleepEntity);

    }

    /**
     * Converts HH:mm to minutes since midnight, so 07:45 gives 465. A string without a colon makes
     * arr[1] throw ArrayIndexOutOfBoundsException.
     */
    private int parseMinuteOfDay(String startTime) {
        String[] arr = startTime.split(":");
        return NumberUtils.getInt(arr[0]) * 60 + NumberUtils.getInt(arr[1]);
    }

    /**
     * Appends exactly 1440 comma-terminated values for dateStr in yyyyMMdd form. It uses the first
     * stored record whose yyMMdd day, prefixed with 20, matches, and zeros when none matches or
     * the detail is empty.
     */
    private void appendHeartRateDay(String dateStr, List<BPMCount> bpmCountList, StringBuilder bpmSB) {
        BPMCount dayBpmCount = null;
        boolean isEmpty = true;
        if (bpmCountList.size() > 0) {
            for (int i = 0; i < bpmCountList.size(); i++) {
                if (dateStr.equals("20" + bpmCountList.get(i).getDay())) {
                    dayBpmCount = bpmCountList.get(i);
                    break;
                }
            }
            if (dayBpmCount != null) {
                String bpmDetail = dayBpmCount.getBpmDetail();
                if (!TextUtils.isEmpty(bpmDetail)) {
                    // 每3个采样点取平均值作为一分钟的心率
                    int avgTimes = 3;
                    String[] bpmDetails = bpmDetail.split(",");
                    int data = 0;
                    int avgIndex = 0;
                    int total = 0;
                    // Reads 4320 slots, treating missing ones as 0, and emits one value per group
                    // of three: the integer mean of the group's nonzero values, or 0 if all three
                    // are zero. Slots 70, 0, 74 give (70 + 74) / 2 = 72.
                    for (int i = 0; i < 4320; i++) {
                        int times = NumberUtils.getInt(i < bpmDetails.length ? bpmDetails[i] : "0");
                        if (times > 0) {
                            data += times;
                            total++;
                        }
                        avgIndex++;

                        if (avgIndex % avgTimes == 0) {
                            bpmSB.append(total == 0 ? 0 : (data / total)).append(",");
                            data = 0;
                            total = 0;
                        }
                    }
                    isEmpty = false;
                }
            }
        }

        if (isEmpty) {
            // 空数据填充作为默认数据
            for (int i = 0; i < 1440; i++) {
                bpmSB.append("0").append(",");
            }
        }
    }

    /**
     * Spreads the day's total over the minutes from midnight up to the date's clock time, then
     * stores 1440 per-minute counts with zeros after that point. Past days also carry
     * stepCalendar's current clock time, so their totals are spread up to the current clock time.
     */
    private void saveStepData(CRPStepInfo stepInfo, Date date) {
        String day = DateUtils.getPatternTime("yyMMdd", date);
        String hour = DateUtils.getPatternTime("HH:mm", date).split(":")[0];
        String minute = DateUtils.getPatternTime("HH:mm", date).split(":")[1];
        // time is the number of minutes since midnight for the given date, at least 1. The day's
        // step total is spread over those minutes.
        int time = Math.max(1, Integer.parseInt(hour) * 60 + Integer.parseInt(minute));
        StepCount stepCount = new StepCount();
        stepCount.setDeviceUUID(deviceEntity.getUuid());
        stepCount.setDeviceTypeId(deviceEntity.getType_id());
        stepCount.setDeviceId(deviceEntity.getDeviceId());
        stepCount.setUserId(userId);
        stepCount.setDay(day);
        stepCount.setTimeZone("480");

        int steps = stepInfo.getSteps();
        int calories = stepInfo.getCalories();
        stepCount.setKcal(calories);
        stepCount.setTotalKcal(calories);

        // The first avgIndex minutes get the rounded-up share and the rest of the first time
        // minutes get the rounded-down share, so the counts sum to steps. 10 steps over 4 minutes
        // give 3, 3, 2, 2; 8 give 2 each; 0 steps give all zeros.
        int data = (steps % time == 0) ? 0 : 1;
        int avgTimes = steps / time + data;
        int avgIndex = (data == 0) ? time : (time - (time * avgTimes - steps));

        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i < 1440; i++) {
                int count = 0;
                if (i < avgIndex) {
                    count = avgTimes;
                } else if (i < time) {
                    count = steps / time;
                }
                builder.append(count).append(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loop always appends 1440 entries, so this branch always runs and cuts the trailing
        // comma.
        if (builder.length() != 0) {
            stepCount.setStepDetail(builder.substring(0, builder.length() - 1));
        }
        EZLog.d("dafit step :" + stepCount);
        stepDao.save(stepCount);
    }

    /**
     * Empty: no version request is sent to this watch.
     */
    @Override
    protected void fetchWatchVersion() {
    }

    /**
     * Empty: the given settings are not written to this watch.
     */
    @Override
    protected void syncDeviceSettings(List<SettingEntity> settingList) {

    }

    /**
     * Empty: in this class, the profile is sent only by sendUserInfo during step 0.
     */
    @Override
    void writeUserInfo(UserInfoEntity model) {

    }

}
