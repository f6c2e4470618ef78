/*
 * Runs one complete data sync with the connected watch on the calling thread. reset() loads user,
 * device and setting data, then runs the subclass steps through syncUserInfo(), syncBleData() and
 * syncBasicData(). Only if the link is still usable does it send weather and device settings, and
 * it then reports the outcome once and stores a sync record. Time and weather requests go through
 * RetryTask objects that take this syncer as their RetryListener, and the sync thread blocks in
 * waitThread() until notifyThread() is called by onAttemptDone(), endSync() or cancel(). Failures
 * are kept in latched flags that isSyncBlocked() and finishSync() read to choose the reported
 * code.
 */
package com.zalvelio.sportwatch.ble.sync;

import android.text.TextUtils;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.database.CodeTokenSaver;
import cn.zalvelio.www.database.dao.BpmDao;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.dao.StepCountRepository;
import cn.zalvelio.www.database.entity.BPMCount;
import cn.zalvelio.www.database.entity.DeviceEntity;
import cn.zalvelio.www.database.entity.MensesComeEntity;
import cn.zalvelio.www.database.entity.StepCount;
import cn.zalvelio.www.database.entity.log.DeviceSyncEntity;
import cn.zalvelio.www.http.EzonHttpApi;
import cn.zalvelio.www.http.UserCacheManager;
import cn.zalvelio.www.http.file.ProtoFileCache;

import com.zalvelio.protocbuf.entity.Device;
import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.agps.AgpsFileManager;
import com.zalvelio.sportwatch.ble.BluetoothSynchronizer;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.entity.ParserConfig;
import com.zalvelio.sportwatch.ble.entity.SettingEntity;
import com.zalvelio.sportwatch.ble.entity.TargetEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.sync2.SettingSyncTask;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.zalvelio.sportwatch.ble.util.RetryTask;
import com.zalvelio.sportwatch.util.AppInfoUtils;
import com.zalvelio.sportwatch.util.WeatherCacheUtils;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.log.SyncLoger;
import com.cyrorio.lib.base.utils.ConstantValue;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * Subclasses supply the device-specific steps: syncBleData, syncDevice, syncUserSettings and
 * writeUserInfo. The failure flags, isNotifyResult and progressPer are never reset by this class,
 * so they carry over if reset() runs twice on one instance.
 */
public abstract class AbsBleSyncer implements SyncCallback, RetryListener {
    /**
     * 手环数据同步中是否有同步异常
     */
    private boolean isError;
    /**
     * Current device from BLEManager, taken in prepare(). When it is null the metric flag stays
     * false and the metric check in checkSettingIfNeed() is skipped.
     */
    protected BLEDeviceScanResult scanResult;
    /**
     * Fractional progress as last set by callbackProgress(), capped at 99.
     */
    private float progress;
    /**
     * Integer part of progress as last reported; it only ever rises.
     */
    private int progressPer;
    protected String userId;
    protected BpmDao bpmDao;
    protected StepCountRepository stepDao;
    private BluetoothSynchronizer synchronizer;
    private boolean interrupted = false;
    protected boolean syncAllDevice = false;
    protected DeviceEntity deviceEntity;
    /**
     * Latched: once set by setConnectFailed() or refreshConnectState() it stays true, makes
     * isSyncBlocked() true and selects the negative codes in notifyFailResult().
     */
    private boolean isConnectErrorFail;
    protected int attemptCount = 0;
    /**
     * Last state code passed to callbackState() or callbackSyncFail(). getState() returns it, and
     * callbackProgress() re-sends it with each new percent.
     */
    private int result;
    private boolean isLocalMetric = false;
    protected UserInfoEntity userInfo;
    protected TargetEntity targetEntity;
    /**
     * Set from outside through setRunning(). User info is written and device settings are sent
     * only while it is true.
     */
    private boolean isRunningThread;
    /**
     * Set in reset() before the weather and settings steps run, so a failure in those steps
     * changes only the saved status text, not the success that is reported.
     */
    private boolean isSuccess = false;
    private boolean isDisconnectFail;
    private Object syncLock = new Object();
    /**
     * Set by notifyThread() and taken by waitThread(), so an answer that comes before its wait
     * begins is kept for it. clearNotified() drops it where an exchange with the watch starts, so
     * a notify that no wait took (a late or repeated answer, or one whose wait was skipped) does
     * not release a later exchange's wait.
     */
    private boolean notified = false;
    protected SyncLoger syncLogger;
    protected int timeoutMs = 5000;
    /**
     * Retry count given to each RetryTask this class creates, for time and weather.
     */
    protected int maxRetry = 3;

    /**
     * Rebuilt by loadDeviceSetting() and parseMensesSetting() from the cached settings, then sent
     * by syncDeviceSettings().
     */
    private List<SettingEntity> settingEntities = new ArrayList<>();

    /**
     * 1 when the type-42 setting cell's switch is on, else 0; set in loadDeviceSetting().
     */
    protected int displayMode = 0;

    //注意不要多次回调
    private boolean isNotifyResult = false;

    /**
     * isSingleSyncFail marks a command that failed and can be cleared by clearSingleSyncFail().
     * isFileListFail is set only through onFileListFail() and selects code -5.
     */
    private boolean isSingleSyncFail = false, isFileListFail = false;
    /**
     * Only stores the arguments and opens the DAOs. User, device and setting data are loaded later
     * by prepare() at the start of reset().
     */
    public AbsBleSyncer(BluetoothSynchronizer synchronizer, DeviceEntity clientEntity) {
        this.synchronizer = synchronizer;
        this.deviceEntity = clientEntity;
        this.bpmDao = DBDaoFactory.getBpmCountDao();
        this.stepDao = DBDaoFactory.getStepCountDao();

        isSyncAborted = false;
    }

    /**
     * Set by setDataIncomplete(); a successful sync then reports state 10 instead of 0.
     */
    private boolean syncDataError = false;
    /**
     * Set by onDeviceBusy(); selects code -2 and the busy status text.
     */
    private boolean busyFail = false;
    private long startSyncTime = 0L;

    protected boolean isSyncAborted = false;
    protected String watchVer = "";


    /**
     * Runs only with a known server device id. On code 0 the response goes into the settings cache
     * under the device type and uuid, where loadDeviceSetting() and checkSettingIfNeed() read it.
     */
    private void downloadDeviceSetting() {
        EZLog.dFile("Syncer checkSettingIfNeed 下载 设备设置");
        if (deviceEntity.getDeviceId() != 0) {
            EzonHttpApi.getDeviceSetting(LibApplication.requireApplication(), deviceEntity.getDeviceId(), watchVer, (code, msg, response) -> {
                if (code == 0) {
                    // save
                    EZLog.dFile("Syncer 保存设置");
                    ProtoFileCache.saveWithBackup(LibApplication.requireApplication(), deviceEntity.getType(), deviceEntity.getUuid(), response);
                }
            });
        }
    }

    /**
     * 步幅计算
     */
    public static int calcStepSize(int genderVal, int height) {
        // 7/14 is one half, so the stride is half the height, truncated: 165 cm gives 82 and 170
        // gives 85.
        float size = 7f * height / 14f;
        return (int) size;
    }

    // 构造用户基本属性实体对象
    private void loadUserInfo() {
        // A zero from the profile counts as unset and is replaced by a fixed default below; for
        // example, a step target of 0 becomes 5000.
        syncAllDevice = SPUtils.isSyncAllDeviceData();
        User.GetUserInfoResponse userInfo = CodeTokenSaver.getInstance().getUserInfo();
        int targetStep = userInfo.getSettings().getTargetSteps();
        targetStep = targetStep == 0 ? 5000 : targetStep;
        int targetDistance = userInfo.getSettings().getTargetDistance();
        targetDistance = targetDistance == 0 ? 5000 : targetDistance;
        int targetKal = userInfo.getSettings().getTargetKcals();
        targetKal = targetKal == 0 ? 2000 : targetKal;
        this.targetEntity = new TargetEntity(targetStep, targetDistance, targetKal);
        // 身高
        int height = userInfo.getHeight() == 0 ? 165 : userInfo.getHeight(); // cm
        // 体重
        int weight = (int) (userInfo.getWeight() == 0 ? 65 : userInfo.getWeight()); // Kg
        // 心率上限
        int heartMax = userInfo.getHr().getMaxHr();
        heartMax = heartMax == 0 ? 190 : heartMax;
        // 静息心率
        int heartMin = userInfo.getHr().getRestHr();
        heartMin = heartMin == 0 ? 63 : heartMin;
        boolean isMale = userInfo.getGender() == User.UserGender.male;
        // 步幅（cm）
        int stepSize = userInfo.getStep() == 0 ? calcStepSize(userInfo.getGenderValue(), height) : userInfo.getStep();
        // metric_status
        boolean metric_status = false;
        // The metric flag is read from preferences per device name. With no scan result it stays
        // false.
        if (scanResult != null) {
            metric_status = SPUtils.getMetricStatus(scanResult.getName());
        }
        this.userInfo = new UserInfoEntity();
        this.userInfo.setAge(BleUtils.calculateAge(userInfo.getBirthday()));
        this.userInfo.setHeight(height);
        // Kilograms times 1000, so 65 kg is sent as 65000. Any fraction was already dropped by the
        // int cast above.
        this.userInfo.setWeight(weight * 1000);
        this.userInfo.setIs_male(isMale);
        this.userInfo.setMax_hr(heartMax);
        this.userInfo.setStep_size(stepSize);
        this.userInfo.setRest_hr(heartMin);
        this.userInfo.setMetric(metric_status);
        EZLog.dFile("userInfoEntity :" + this.userInfo + ", targetEntity :" + this.targetEntity + ",syncAll :" + syncAllDevice);
    }

    /**
     * Turns the cached setting sections into SettingEntity objects by cell type and ignores types
     * not listed. With no cache the list stays empty, and syncDeviceData() then sends nothing.
     */
    private void loadDeviceSetting() {
        settingEntities.clear();
        Device.GetDeviceSettingResponse settingResponse = ProtoFileCache.loadDeviceSettingsByKey(LibApplication.requireApplication(), deviceEntity.getType(), deviceEntity.getUuid());
        if (settingResponse != null) {
            List<Device.SettingSection> sectionList = settingResponse.getListList();
            SimpleDateFormat sdf = DateUtils.getFormater("HHmm");
            SimpleDateFormat sdf2 = DateUtils.getFormater("HH:mm");
            SettingEntity settingEntity;
            boolean toggleStatus = false;
            for (Device.SettingSection section : sectionList) {
                List<Device.SettingCell> cellList = section.getListList();
                for (Device.SettingCell cell : cellList) {
                    switch (cell.getTypeValue()) {
                        // Type 2 is sent with fixed window texts 10:00 and 17:00 and the cell's
                        // switch.
                        case 2:
                            toggleStatus = cell.getValue().getSwitch();
                            settingEntity = new SettingEntity(cell.getTypeValue());
                            settingEntity.setTextValue("10:00");
                            settingEntity.setTextSecValue("17:00");
                            settingEntity.setOpen(toggleStatus);
                            settingEntities.add(settingEntity);
                            break;
                        case 20:
                            toggleStatus = cell.getValue().getSwitch();
                            settingEntity = new SettingEntity(cell.getTypeValue());
                            settingEntity.setOpen(toggleStatus);
                            // The parsed cell value is multiplied by 60, so 2 becomes 120.
                            settingEntity.setFirstValue(NumberUtils.getInt(cell.getValue()
                                    .getValue(), 2) * 60);
                            // The entity is still built, but it is left out where
                            // isSeriesAResult() is true for the current device.
                            if (!EzonWatchUtils.isSeriesAResult(scanResult)) {
                                settingEntities.add(settingEntity);
                            }
                            break;
                        case 3:
                        case 9:
                            toggleStatus = cell.getValue().getSwitch();
                            try {
                                settingEntity = new SettingEntity(cell.getTypeValue());
                                settingEntity.setOpen(toggleStatus);
                                // Reformats HHmm as HH:mm, so 0730 becomes 07:30. A value that
                                // does not parse is printed and the cell is skipped.
                                settingEntity.setTextValue(
                                        sdf2.format(sdf.parse(cell.getValue().getValue())));
                                settingEntities.add(settingEntity);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 16:
                        case 17:
                        case 18:
                            toggleStatus = cell.getValue().getSwitch();
                            settingEntity = new SettingEntity(cell.getTypeValue());
                            settingEntity.setOpen(toggleStatus);
                            settingEntities.add(settingEntity);
                            break;
                        case 32:// 生理周期
                            // Adds its own entity, and only when a matching record exists.
                            parseMensesSetting(cell);
                            break;
                        case 19:
                            // Needs at least two options; with fewer the cell is left out. The
                            // entity is open when either option is checked, so false and true give
                            // open.
                            if (cell.getValue().getOptionsCount() >= 2) {
                                boolean firstState = cell.getValue().getOptions(0).getChecked();
                                boolean secondState = cell.getValue()
                                        .getOptions(1)
                                        .getChecked();
                                int firstValue = cell.getValue().getOptions(0).getValue();
                                int secondValue = cell.getValue().getOptions(1).getValue();
                                toggleStatus = false;
                                if (firstState || secondState) {
                                    toggleStatus = true;
                                }
                                settingEntity = new SettingEntity(cell.getTypeValue());
                                settingEntity.setFirstBool(firstState);
                                settingEntity.setSecondBool(secondState);
                                settingEntity.setOpen(toggleStatus);
                                settingEntity.setFirstValue(firstValue);
                                settingEntity.setSecondValue(secondValue);
                                settingEntities.add(settingEntity);
                            }
                            break;
                        case 25:
                            toggleStatus = cell.getValue().getSwitch();
                            settingEntity = new SettingEntity(cell.getTypeValue());
                            settingEntity.setOpen(toggleStatus);
                            int value = NumberUtils.getInt(cell.getValue().getValue(), 1000);
                            settingEntity.setFirstValue(value);
                            settingEntities.add(settingEntity);
                            break;
                        case 42:
                            // Type 42 only sets displayMode and adds no entity.
                            toggleStatus = cell.getValue().getSwitch();
                            displayMode = toggleStatus ? 1 : 0;
                            break;
                    }
                }
            }
        }
        EZLog.dFile("Syncer loadDeviceSetting settingEntityList:" + settingEntities);
    }


    /**
     * Order matters: scanResult must be set before loadUserInfo() and checkSettingIfNeed() read
     * it, and userId must be set before initSyncLoger() files the log under it.
     */
    private void prepare() {
        userId = CodeTokenSaver.getInstance().getUserId();
        isLocalMetric = EzonWatchUtils.isLocalOnlyEntity(deviceEntity);
        scanResult = BLEManager.getInstance().getCurrentDevice();
        initSyncLoger();
        loadUserInfo();

        // Runs after loadUserInfo(), so a metric flag corrected here reaches userInfo only on the
        // next sync.
        checkSettingIfNeed();
    }

    /**
     * Chooses the code by precedence: -3 when interrupted. Under a connect failure it gives -5 for
     * a file-list failure, -2 when the device is sporting or busy, and -1 otherwise. Without a
     * connect failure, such as after a failed single command, it reports 0.
     */
    private void notifyFailResult() {
        int stateCode;
        if (interrupted) {
            stateCode = -3;
        } else if (isConnectErrorFail) {
            if (isFileListFail) {
                stateCode = -5; // 文件列表拉取失败
            } else if (BLEManager.getInstance().isSporting() || busyFail) {
                stateCode = -2; // 设备忙
            } else {
                stateCode = -1;
            }
            EZLog.dFile("Syncer notifyFailResult state:" + stateCode);
        } else {
            stateCode = 0;
        }
        callbackSyncFail(stateCode, null);
    }

    /**
     * The log is filed under the user id and a device key made of type and uuid joined by an
     * underscore; closeSyncLoger() finishes it.
     */
    private void initSyncLoger() {
        syncLogger = SyncLoger.getInstance();
        syncLogger.start(ConstantValue.DIR_LOG_CACHES, userId, deviceEntity.getType() + "_" + deviceEntity.getUuid(), false);
    }

    /**
     * Chooses one status text by precedence: success, with its incomplete-data and command-error
     * variants, then file list, busy, the ready flag, then plain failure. It inserts a record with
     * the milliseconds elapsed since reset() began.
     */
    private void saveSyncStatus() {
        String state = "";
        String deviceVer = watchVer;
        boolean isReady = BLEManager.getInstance().isCurrentReady();
        if (isSuccess) {
            state = "成功";
            if (syncDataError) {
                state = "失败_数据不完整";
            } else if (isError) {
                state = "失败_个别指令错误";
            }
        } else if (isFileListFail) {
            state = "失败_文件列表获取";
        } else if (busyFail) {
            state = "失败_设备运动中";
        } else if (isReady) {
            state = "失败_设备断开";
        } else {
            state = "失败";
        }
        long endTime = System.currentTimeMillis();
        long consumedTime = endTime - startSyncTime;
        String type = "watch为空";
        if (deviceEntity != null) {
            type = deviceEntity.getType();
        }
        // Ensures a leading V, so 1.2 is stored as V1.2 and V1.2 stays unchanged.
        if (!deviceVer.startsWith("V")) {
            deviceVer = "V" + deviceVer;
        }
        DeviceSyncEntity deviceSyncEntity = new DeviceSyncEntity(null,
                "同步",
                state,
                consumedTime,
                type,
                deviceVer,
                AppInfoUtils.getVersionName(LibApplication.requireApplication()),
                "Android",
                userId,
                startSyncTime);
        DBDaoFactory.getDeviceSyncEntityDao().insertDeviceSync(deviceSyncEntity);
        EZLog.dFile("Syner 保存同步结果saveSyncStatus :" + deviceSyncEntity);
    }

    /**
     * 同步设备属性（天气,设备设置）
     */
    private void syncDeviceData() {
        syncWeather();
        if (isSyncBlocked()) {
            // 发生异常 == > 断开，提前结束同步
            return;
        }
        loadDeviceSetting();
        if (isSyncBlocked()) {
            // 发生异常 == > 断开，提前结束同步
            return;
        }
        if (isUserFieldsReady() && settingEntities.size() > 0) {
            syncDeviceSettings(settingEntities);
        }
    }


    /**
     * Reads the JSON value: reminder text, days ahead (default 3) and time (default 0830). An
     * entity is added only when a record is found for today's yyyyMMdd date. Any JSON or date
     * error is printed and adds nothing.
     */
    private void parseMensesSetting(Device.SettingCell cell) {
        String menstrualValue = cell.getValue().getValue();
        try {
            if (!TextUtils.isEmpty(menstrualValue)) {
                JSONObject timeJson = new JSONObject(menstrualValue);
                String despStr = timeJson.optString("menstrual_remind_info");
                int remindDay = timeJson.optInt("menstrual_remind", 3); // 提前天数
                String responsedTime = timeJson.optString("menstrual_remind_time", "0830"); // 时间
                // Loaded only to log each record.
                List<MensesComeEntity> comeEntities = DBDaoFactory.getMensesComeEntityDao().getAll();
                for (int i = 0; i < comeEntities.size(); i++) {
                    EZLog.d("mensesSetting  MensesComeEntity : " + comeEntities.get(i));
                }
                String monthStr = "";
                String dayStr = "";
                MensesComeEntity mensesComeEntity = DBDaoFactory.getMensesComeEntityDao().getByStartDate(DateUtils.getCurrTime("yyyyMMdd"));
                if (mensesComeEntity != null) {
                    // 经期起始时间
                    SimpleDateFormat sdf = DateUtils.getFormater("yyyyMMdd");
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTime(sdf.parse(mensesComeEntity.getStartDate()));
                    // 提前几天
                    int day = calendarStart.get(Calendar.DAY_OF_MONTH);
                    // Calendar is lenient by default, so a day at or below zero rolls back into
                    // the previous month. A start on the 2nd with 3 days ahead sets day -1, which
                    // becomes the day before the previous month's last day.
                    calendarStart.set(Calendar.DAY_OF_MONTH, day - remindDay);
                    int month = calendarStart.get(Calendar.MONTH) + 1;
                    day = calendarStart.get(Calendar.DAY_OF_MONTH);
                    // Month and day are zero-padded and followed by the time, so day 5 of month 3
                    // with 0830 gives 03050830.
                    monthStr = month < 10 ? (0 + "" + month) : ("" + month);
                    dayStr = day < 10 ? (0 + "" + day) : ("" + day);
                    String timeStr = monthStr + dayStr + responsedTime;
                    SettingEntity settingEntity = new SettingEntity(cell.getTypeValue());
                    settingEntity.setOpen(true);
                    settingEntity.setTextValue(timeStr);
                    settingEntity.setTextSecValue(despStr);
                    EZLog.d("mensesSetting : " + settingEntity);
                    settingEntities.add(settingEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for device types with weather support and a cached weather entity. The WeatherSync
     * task takes this syncer as its retry listener.
     */
    private void syncWeather() {
        if (!supportsWeather()) {
            return;
        }
        WeatherEntity weatherEntity = WeatherCacheUtils.getWeatherEntity();
        EZLog.dFile("Syncer 同步天气 weatherEntity ：" + weatherEntity);
        if (weatherEntity != null) {
            WeatherSync weatherSync = new WeatherSync(this, maxRetry, this, false, weatherEntity);
            weatherSync.execute();
        }
    }

    /**
     * Latches a connect failure while the device reports sporting. It never clears the flag, so
     * sporting once during a sync blocks the rest of it.
     */
    private void refreshConnectState() {
        if (!isConnectErrorFail) {
            isConnectErrorFail = BLEManager.getInstance().isSporting();
        }
    }

    /**
     * Success is reported as state 10 when data was marked incomplete, else 0. Otherwise
     * notifyFailResult() chooses a failure code. The status record is saved in both cases.
     */
    private void finishSync() {
        if (isDisconnectFail) {
            EZLog.dFile("AbsBleSyncer 设备连接断开");
        }
        EZLog.dFile("检查结果 AbsBleSyncer isSuccess :" + isSuccess + ", isDisconnectFail :" + isDisconnectFail + ", isSingleSyncFail: " + isSingleSyncFail + ", syncDataError :" + syncDataError);
        if (isSuccess) {
            EZLog.d("dev 同步 同步成功");
            callbackState(syncDataError ? 10 : 0, null);
        } else {
            notifyFailResult();
            EZLog.d("dev 同步 同步失败");
        }
        saveSyncStatus();
    }

    /**
     * 同步本地公制设置；本地没有设备设置时触发下载
     */
    private void checkSettingIfNeed() {
        Device.GetDeviceSettingResponse settingResponse = ProtoFileCache.loadDeviceSettingsByKey(
                LibApplication.requireApplication(), deviceEntity.getType(), deviceEntity.getUuid());
        EZLog.dFile("Syncer checkSettingIfNeed settingResponse ：" + settingResponse);
        if (null != settingResponse && scanResult != null) {
            boolean local_is_metrim;
            local_is_metrim = SPUtils.getMetricStatus(scanResult.getName());
            boolean service_is_metrim;

            Device.SettingSection sectionItem;
            for (int j = 0; j < settingResponse.getListCount(); j++) {
                sectionItem = settingResponse.getList(j);
                for (int i = 0; i < sectionItem.getListCount(); i++) {
                    Device.SettingCell settingItem = sectionItem.getList(i);
                    if (settingItem.getType() == Device.SettingCellType.SCT_IsPublicSystem) {
                        service_is_metrim = settingItem.getValue().getSwitch();
                        if (local_is_metrim != service_is_metrim) {
                            SPUtils.saveMetricStatus(scanResult.getName(), service_is_metrim);
                        }
                        EZLog.dFile("Syncer checkSettingIfNeed local_is_metrim: " + local_is_metrim + " service_is_metrim: " + service_is_metrim);
                    }
                }
            }
        }
        if (settingResponse == null) {
            // 触发一次下载
            if (deviceEntity.getDeviceId() == 0) {
                UserCacheManager.getInstance().loadNeedBindDevices(data -> {
                    for (int i = 0; i < data.size(); i++) {
                        DeviceEntity deviceEntity1 = data.get(i);
                        if (deviceEntity1.getUuid().equals(deviceEntity.getUuid()) && deviceEntity1.getType_id() == deviceEntity.getType_id()) {
                            deviceEntity.setDeviceId(deviceEntity1.getDeviceId());
                            break;
                        }
                    }
                    downloadDeviceSetting();
                });

            } else {
                downloadDeviceSetting();
            }


        }


    }

    /**
     * Marks the sync as failed and wakes the thread waiting in waitThread(), or lets the wait of
     * the exchange in progress return at once. This is how retry tasks are cut short.
     */
    public void endSync() {
        setConnectFailed();
        notifyThread();
    }

    /**
     * Sets its own reason flag before endSync(), so notifyFailResult() can choose -5.
     */
    protected void onFileListFail() {
        isFileListFail = true;
        endSync();
    }

    /**
     * Sets its own reason flag before endSync(), so notifyFailResult() can choose -2.
     */
    protected void onDeviceBusy() {
        busyFail = true;
        endSync();
    }

    /**
     * Rows for this user and device, identified by the type id as a string and the uuid, in the
     * given time range, with maxBpm passed through.
     */
    protected List<BPMCount> queryBpmCounts(String startTime, String endTime, int maxBpm) {
        return bpmDao.getBpmCountsBetween(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid(), startTime, endTime, maxBpm);
    }

    protected int getMaxBpmCount() {
        return 45;
    }

    protected List<StepCount> queryStepCounts(String startTime, String endTime, int limit) {
        return stepDao.loadRange(userId, String.valueOf(deviceEntity.getType_id()), deviceEntity.getUuid(), startTime, endTime, limit);
    }

    protected int getMaxStepCount() {
        return 25;
    }

    protected float getExactProgress() {
        return progress;
    }

    //获取手表版本
    protected void fetchWatchVersion() {
        EZLog.dFile("dev 同步 去请求获取天气");
        BLEManager.getInstance().readOtaVersion(new BLEManager.StringCallback() {
            @Override
            public void onResult(String version) {
                watchVer = version;
                EZLog.dFile("Syncer getWatchVer watchVer :" + watchVer);
            }
        });
    }

    protected boolean needsAgps() {
        return EzonWatchUtils.isAgpsSupported(deviceEntity.getType());
    }

    protected boolean supportsWatchVersion() {
        return EzonWatchUtils.isInDeviceDbFlag(deviceEntity.getType());
    }

    protected boolean supportsSetting() {
        return EzonWatchUtils.isStepSupported(deviceEntity.getType());
    }

    protected boolean supportsWeather() {
        return EzonWatchUtils.isWeatherSupported(deviceEntity.getType());
    }

    /**
     * Also backs shouldContinue(), which onAttemptStart() uses to decide whether to report a send.
     * Calling it can latch a connect failure through refreshConnectState().
     */
    protected boolean isSyncBlocked() {
        refreshConnectState();
        return isConnectErrorFail || interrupted || !BLEManager.getInstance().isCurrentReady();
    }

    /**
     * Returns the running flag set through setRunning().
     */
    public boolean isUserFieldsReady() {
        return isRunningThread;
    }

    /**
     * True after a failed single command or whenever the link is blocked.
     */
    protected boolean hasSyncError() {
        return isSingleSyncFail || isSyncBlocked();
    }

    protected boolean isMetric() {
        return isLocalMetric;
    }

    abstract void syncBleData();

    /**
     * Accepts whole hours within ±12 hours, in minutes: -480 passes, while 330 fails because 330 %
     * 60 is 30, and 780 fails the range.
     */
    protected boolean isValidTimeZoneOffset(int offset) {
        if (offset < -12 * 60 || offset > 12 * 60 || offset % 60 != 0) {
            return false;
        }
        return true;
    }

    /**
     * Hook that runs after the device-data step, only on a sync that reached success; it does
     * nothing by default.
     */
    protected void onSyncCompleted() {
    }

    abstract void writeUserInfo(UserInfoEntity userInfoEntity);

    @Override
    public boolean shouldContinue() {
        return !isSyncBlocked();
    }


    @Override
    public int getProgress() {
        return progressPer;
    }

    /**
     * Runs a whole sync on the calling thread and blocks there while requests wait in
     * waitThread(). State 2 is reported first, then data is prepared, then user info, bulk data
     * and time and device steps run. Success needs a usable link after those. After the try block,
     * finishSync() and closeSyncLoger() run whether its steps succeeded or threw.
     */
    @Override
    public void reset() {
        startSyncTime = System.currentTimeMillis();
        BleLog.innerInfo("dev 同步 AbsBleSyncer doSync() startSyncTime：" + startSyncTime);
        callbackState(2, null);
        prepare();
        if (deviceEntity == null) {
            EZLog.dFile("watch == null");
            setSingleSyncFail();
        } else {
            try {
                syncUserInfo();
                syncBleData();
                syncBasicData();
                if (!isSyncBlocked()) {
                    isSuccess = true;
                    syncDeviceData();
                    onSyncCompleted();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Passed, together with isError, to finishFiles() when the log is closed.
                isSyncAborted = true;
                endSync();
                EZLog.d("dev 同步 异常");
            }
        }
        finishSync();

        try {
            long endSyncTime = System.currentTimeMillis();
            long wasteTime = endSyncTime - startSyncTime;
            EZLog.d("dev 同步 同步流程结束用时(s):" + wasteTime / 1000 + " 开始时间：" + startSyncTime + " 结束时间：" + endSyncTime + " 间隔：" + wasteTime);
        } catch (Exception e) {
            EZLog.d("换算时间异常：" + e.toString());
            e.printStackTrace();
        }

        closeSyncLoger();
    }

    /**
     * Idempotent; this class never clears the flag.
     */
    protected void setConnectFailed() {
        if (isConnectErrorFail) {
            return;
        }
        isConnectErrorFail = true;
    }

    @Override
    public void setRunning(boolean running) {
        this.isRunningThread = running;
    }


    abstract void syncDevice();

    /**
     * isError stays true even after clearSingleSyncFail(), so the saved status still shows a
     * command error.
     */
    protected void setSingleSyncFail() {
        EZLog.dFile("isSingleSyncFail = true");
        isSingleSyncFail = true;
        isError = true;
    }

    @Override
    public int getState() {
        return result;
    }

    @Override
    public void cancel() {
        isDisconnectFail = true;
        endSync();
    }

    /**
     * Nulls the logger, so a second call does nothing.
     */
    protected void closeSyncLoger() {
        if (syncLogger != null) {
            syncLogger.finishFiles(isError || isSyncAborted);
            syncLogger = null;
        }
    }

    @Override
    public void onAttemptDone() {
        notifyThread();
    }

    @Override
    public void onAttemptStart() {
        // Each attempt is an exchange of its own: its wait takes only its own answer.
        clearNotified();
        if (shouldContinue()) {
            callbackSend();
        }
    }

    /**
     * Clears only isSingleSyncFail; isError, set alongside it, stays.
     */
    protected void clearSingleSyncFail() {
        isSingleSyncFail = false;
    }

    protected void setDataIncomplete() {
        syncDataError = true;
    }

    @Override
    public void onAttemptSucceeded() {
        // Blocks the sync thread until onAttemptDone() or endSync() calls notifyThread(), or
        // returns at once if one did since onAttemptStart().
        waitThread();
    }

    @Override
    public void onRetry() {
        callbackRetry();
    }

    @Override
    public void onFinalFailure() {
        EZLog.dFile("dev AbsBleSyncer resultFail");
        setSingleSyncFail();
    }


    /**
     * Time is synced before the subclass device step.
     */
    protected void syncBasicData() {
        syncTime();
        syncDevice();
    }

    /**
     * The task runs on the sync thread through a direct run() call. Its second argument is 0 where
     * isSupportedResult() is true, else 3. A failed task counts as a single-command failure.
     */
    protected void syncDeviceSettings(List<SettingEntity> settingEntityList) {
        EZLog.dFile("Syncer 同步设备属性设置");
        SettingSyncTask runnable = new SettingSyncTask(settingEntityList, EzonWatchUtils.isSupportedResult(scanResult) ? 0 : 3, null);
        runnable.run();
        if (!runnable.isSuccess()){
            EZLog.dFile("dev Syncer !runnable.isSuccess()");
            setSingleSyncFail();
        }

    }

    /**
     * Skipped when blocked. doWork sends the time request and passes code 0 as success to
     * onResult. Progress advances by 2 after execute() returns, whatever the outcome.
     */
    protected void syncTime() {
        EZLog.dFile("Syncer 同步时间");
        if (isSyncBlocked()) {
            return;
        }
        new RetryTask(maxRetry, this, false) {
            @Override
            protected void doWork() {
                BleRequestSender.syncTimeFormat((code, callbackValue) -> onResult(code == 0));
            }
        }.execute();
        callbackProgress(getExactProgress() + 2);
    }

    /**
     * User info is written only while the running flag is set and userInfo exists. The AGPS check
     * starts with no callback, so its result is not awaited here. The user settings step and the
     * version read run in every case.
     */
    protected void syncUserInfo() {
        if (isUserFieldsReady()) {
            EZLog.dFile("Syncer syncUserField userInfoEntity :" + userInfo);
            if (userInfo != null) {
                writeUserInfo(userInfo);
            }
             EZLog.dFile("Syncer syncTargetField targetEntity :" + targetEntity);

        }

        EZLog.dFile("dev 同步 Agps beforeSyncData = " + needsAgps());
        EZLog.dFile("Agps beforeSyncData token set = " + (UserCacheManager.getInstance().getRefreshToken() != null));
        EZLog.dFile("Agps beforeSyncData Code set = " + (UserCacheManager.getInstance().getCode() != null));
        EZLog.dFile("Agps beforeSyncData UserId = " + UserCacheManager.getInstance().getUserId());
        if (needsAgps()) {
            String ver = BLEManager.getInstance().getCurrentDeviceModel();
            EZLog.dFile("Agps watchVersion = " + ver);
            AgpsFileManager agpsManager = AgpsFileManager.getInstance();
            agpsManager.setWatchVersion(BLEManager.getInstance().getCurrentDevice(), ver);
            agpsManager.setCheckCallback(null);
            agpsManager.startCheck();
        }

        syncUserSettings();
        fetchWatchVersion();
    }

    abstract void syncUserSettings();

    /**
     * Caps at 99 and notifies only when the integer part rises. From 97.5, adding 2 gives 99.5,
     * capped to 99 and reported once; a further +2 stays at 99 and sends nothing.
     */
    protected void callbackProgress(float newProgress) {
        this.progress = Math.min(newProgress, 99);
        int percent = (int) this.progress;
        if (percent > progressPer) {
            EZLog.dFile("progress callbackProgress :" + newProgress);
            progressPer = percent;
            callbackState(result, null);
        }
    }

    /**
     * The loop guards against spurious wake-ups, and resetting the flag makes one notify release
     * one wait. An interrupt ends the wait without resetting the flag.
     */
    protected void waitThread() {
        synchronized (syncLock) {
            try {
                BleLog.info("waitThread...........");
                while (!notified) {
                    syncLock.wait();
                }
                notified = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void markSuccess() {
        isSuccess = true;
    }

    /**
     * Builds a parser config with the given retry count and timeout and hands it to BLEManager.
     * The timeoutMs parameter shadows the field.
     */
    protected void sendTargetSettings(int maxCount, int timeoutMs) {
        BLEManager bleManager = BLEManager.getInstance();
        ParserConfig.ParserConfigBuilder builder = new ParserConfig.ParserConfigBuilder();
        builder.withRetryCount(maxCount);
        builder.withTimeoutMs(timeoutMs);
        ParserConfig config = builder.build();
        bleManager.sendEntityToConnector(config);
    }

    protected void sleepMs(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * result is updated on every call, but the synchronizer is told only once per instance, since
     * this class never clears isNotifyResult.
     */
    protected void callbackSyncFail(int code, String data) {
        this.result = code;
        if (isNotifyResult) {
            EZLog.d("** dev callbackSyncFail isNotifyResult = true return **");
            return;
        }
        EZLog.d("** dev callbackSyncFail isNotifyResult = false return **");
        isNotifyResult = true;
        synchronizer.notifySyncFail(code, data);
    }

    protected void notifyThread() {
        synchronized (syncLock) {
            // notify() wakes only one waiter. A notify sent before wait() starts is kept in
            // notified, until that wait takes it or the next exchange starts (clearNotified()).
            notified = true;
            syncLock.notify();
        }
    }

    /**
     * Called where an exchange with the watch starts, before its request is sent, so that the
     * next waitThread() returns on this exchange's answer (or endSync()) and not on an earlier
     * notify that no wait took.
     */
    protected void clearNotified() {
        synchronized (syncLock) {
            notified = false;
        }
    }

    /**
     * State codes sent here: 2 at start, 0 or 10 on success, plus 3 and 4 from callbackRetry() and
     * callbackSend(). Failures go through callbackSyncFail().
     */
    protected void callbackState(int state, String msg) {
        this.result = state;
        synchronizer.notifySyncProgress(state, progressPer, msg);
    }


    protected void callbackRetry() {
        String msg = "retry";
        synchronizer.notifySyncProgress(3, progressPer, msg);
    }

    protected void callbackSend() {
        String msg = "send";
        synchronizer.notifySyncProgress(4, progressPer, msg);
    }

}
