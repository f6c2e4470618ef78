/*
 * Turns app-level requests into commands for the connected watch and returns at once, while the
 * reply comes later through the caller's ResultCallback. Most public methods build one request
 * object, attach the callback (and a ProgressListener where given), pass it to
 * BLEManager.writeToWatch and return that call's result. Many first read BLEManager's current
 * device and choose a protocol: a connector ActionEvent for the 819/829, T8 or ez918 families, a
 * "Common" variant for special-series devices, another for supported devices, or a legacy text or
 * short command; the order of the checks decides which one wins. A few paths write nothing: they
 * post a made-up result on the main handler, submit a runnable to the thread pool, or return false
 * without calling back. Results of list queries feed the detail queries, such as the
 * GpsSummaryHolder entries from getBleDataList and the BpmFile entries from getEcgRecordList.
 */
package com.zalvelio.sportwatch.ble.request;

import android.util.Log;

import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.BleDataHolder;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.EzonWatchUtils;
import cn.zalvelio.www.ble.event.ActionEvent;

import com.zalvelio.protocbuf.entity.AdvanceSettings;
import com.zalvelio.protocbuf.entity.Agps;
import com.zalvelio.protocbuf.entity.DeviceInfo;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.protocbuf.entity.DeviceUiSettings;
import com.zalvelio.protocbuf.entity.FileCount;
import com.zalvelio.protocbuf.entity.GpsTime;
import com.zalvelio.protocbuf.entity.HrDay;
import com.zalvelio.protocbuf.entity.IntervalTimer;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.protocbuf.entity.StepDay;
import com.zalvelio.sportwatch.ble.parser.BleRequest;
import com.zalvelio.sportwatch.ble.parser.action.BaseAction;
import com.zalvelio.sportwatch.ble.action.device.QueryValueAction;
import com.zalvelio.sportwatch.ble.action.device.CheckResetStateAction;
import com.zalvelio.sportwatch.ble.action.command.device.PaceConfigCommand;
import com.zalvelio.sportwatch.ble.parser.action.rope.SyncTimeAction;
import com.zalvelio.sportwatch.ble.parser.action.rope.SetSwitchAction;
import com.zalvelio.sportwatch.ble.parser.action.rope.ResetRecordsAction;
import com.zalvelio.sportwatch.ble.parser.action.rope.ReadRopeRecordsAction;
import com.zalvelio.sportwatch.ble.parser.action.rope.SetSportNameAction;
import com.zalvelio.sportwatch.ble.action.ConfirmAction;
import com.zalvelio.sportwatch.ble.action.GetFileGpsDataStepPaceAction;
import com.zalvelio.sportwatch.ble.action.GetFileDataStatusAction;
import com.zalvelio.sportwatch.ble.action.FileSportDataAction;
import com.zalvelio.sportwatch.ble.action.GetGpsFileAction;
import com.zalvelio.sportwatch.ble.action.command.file.GetFileSummaryListAction;
import com.zalvelio.sportwatch.ble.action.GetGpsCheckinFileAction;
import com.zalvelio.sportwatch.ble.action.ResetDeviceAction;
import com.zalvelio.sportwatch.ble.action.model.GpsSummaryHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsStepPaceInfo;
import com.zalvelio.sportwatch.ble.action.model.GpsTypeInfo;
import com.zalvelio.sportwatch.ble.action.model.GpsCountDataHolder;
import com.zalvelio.sportwatch.ble.action.model.GpsEntityMap;
import com.zalvelio.sportwatch.ble.action.model.GpsCheckinHolder;
import com.zalvelio.sportwatch.ble.bpmsync.BpmBlockCommand;
import com.zalvelio.sportwatch.ble.action.command.heartrate.BpmFileListCommand;
import com.zalvelio.sportwatch.ble.bpmsync.HourBpmCommand;
import com.zalvelio.sportwatch.ble.bpmsync.MissingPackageCommand;
import com.zalvelio.sportwatch.ble.checkin.cache.PackageCache;
import com.zalvelio.sportwatch.ble.checkin.cache.BpmFile;
import com.zalvelio.sportwatch.ble.action.matchcode.AckAction;
import com.zalvelio.sportwatch.ble.action.matchcode.MatchCodeAction;
import com.zalvelio.sportwatch.ble.action.matchcode.DeviceNameAction;
import com.zalvelio.sportwatch.ble.action.matchcode.TimeAction;
import com.zalvelio.sportwatch.ble.action.matchcode.GpsStatusAction;
import com.zalvelio.sportwatch.ble.action.matchcode.WatchCodeAction;
import com.zalvelio.sportwatch.ble.action.matchcode.SendMatchCodeAction;
import com.zalvelio.sportwatch.ble.action.matchcode.EcgAction;
import com.zalvelio.sportwatch.ble.action.matchcode.WatchTypeAction;
import com.zalvelio.sportwatch.ble.action.config.SetTimeOfDayAction;
import com.zalvelio.sportwatch.ble.action.config.HandshakeAction;
import com.zalvelio.sportwatch.ble.action.config.SetDeviceConfigAction;
import com.zalvelio.sportwatch.ble.action.config.SetValueAction;
import com.zalvelio.sportwatch.ble.action.config.SetStringAction;
import com.zalvelio.sportwatch.ble.action.config.SetTargetAction;
import com.zalvelio.sportwatch.ble.action.config.SetHeartRateAlarmAction;
import com.zalvelio.sportwatch.ble.action.config.SetSeatAction;
import com.zalvelio.sportwatch.ble.action.config.SetSportSpeedAction;
import com.zalvelio.sportwatch.ble.action.config.SetTimeAction;
import com.zalvelio.sportwatch.ble.action.config.SetUserInfoAction;
import com.zalvelio.sportwatch.ble.action.config.SetModeAction;
import com.zalvelio.sportwatch.ble.action.config.SetDefaultLevelAction;
import com.zalvelio.sportwatch.ble.action.command.legacy.settings.WatchIdSetAction;
import com.zalvelio.sportwatch.ble.action.config.SetWeatherAction;
import com.zalvelio.sportwatch.ble.action.config.SetAddressAction;
import com.zalvelio.sportwatch.ble.action.command.record.FileSummaryListSync;
import com.zalvelio.sportwatch.ble.command.sync.StepSummarySync;
import com.zalvelio.sportwatch.ble.command.sync.MisStepSync;
import com.zalvelio.sportwatch.ble.command.sync.ScaleHistorySync;
import com.zalvelio.sportwatch.ble.filedata.FileIndexCache;
import com.zalvelio.sportwatch.ble.filedata.FileStepCountDataHolder;
import com.zalvelio.sportwatch.ble.filedata.FileStepSummary;
import com.zalvelio.sportwatch.ble.action.command.sport.GetAgpsTimeAction;
import com.zalvelio.sportwatch.ble.action.command.sport.SetFileChunkAction;
import com.zalvelio.sportwatch.ble.action.command.sport.SetLocationAction;
import com.zalvelio.sportwatch.ble.action.command.sport.SetTrainingLoadAction;
import com.zalvelio.sportwatch.ble.action.command.sport.SetWorkoutTargetAction;
import com.zalvelio.sportwatch.ble.action2.AgpsSyncAction;
import com.zalvelio.sportwatch.ble.action2.SetAlarmsAction;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.action2.BoolSettingAction;
import com.zalvelio.sportwatch.ble.action2.DeviceOpAction;
import com.zalvelio.sportwatch.ble.action2.SetTextAction;
import com.zalvelio.sportwatch.ble.action2.CommonValuesAction;
import com.zalvelio.sportwatch.ble.action2.DeviceInfoQueryAction;
import com.zalvelio.sportwatch.ble.action2.DeviceResetAction;
import com.zalvelio.sportwatch.ble.action2.GetDeviceInfoAction;
import com.zalvelio.sportwatch.ble.action2.PairCodeAction;
import com.zalvelio.sportwatch.ble.action2.CommonPairCodeAction;
import com.zalvelio.sportwatch.ble.action2.HrWarningAction;
import com.zalvelio.sportwatch.ble.action2.HrWarningCommonAction;
import com.zalvelio.sportwatch.ble.action2.IndicatorDataAction;
import com.zalvelio.sportwatch.ble.action2.IndicatorSwitchAction;
import com.zalvelio.sportwatch.ble.action2.ToggleSettingAction;
import com.zalvelio.sportwatch.ble.action2.SedentaryReminderAction;
import com.zalvelio.sportwatch.ble.action2.LongSeatReminderAction;
import com.zalvelio.sportwatch.ble.action2.SetAncsReminderAction;
import com.zalvelio.sportwatch.ble.action2.SetAncsSwitchAction;
import com.zalvelio.sportwatch.ble.action2.SetBirthdayCommonAction;
import com.zalvelio.sportwatch.ble.action2.SetBirthdayReminderAction;
import com.zalvelio.sportwatch.ble.action2.SetDeviceTimeAction;
import com.zalvelio.sportwatch.ble.action2.SetIntervalTimerAction;
import com.zalvelio.sportwatch.ble.action2.SportTargetAction;
import com.zalvelio.sportwatch.ble.action.protocol.settings.ChangeDeviceNameRequest;
import com.zalvelio.sportwatch.ble.action.protocol.settings.DefaultSettingsRequest;
import com.zalvelio.sportwatch.ble.action.settings.CommonIntSetting;
import com.zalvelio.sportwatch.ble.action.settings.AutoPageTurningSetting;
import com.zalvelio.sportwatch.ble.action.settings.CommonAutoSportSetting;
import com.zalvelio.sportwatch.ble.action.settings.AutoSportSetting;
import com.zalvelio.sportwatch.ble.action.settings.CommonBtnVoiceSetting;
import com.zalvelio.sportwatch.ble.action.settings.BtnVoiceSetting;
import com.zalvelio.sportwatch.ble.action.settings.ColorSettingPush;
import com.zalvelio.sportwatch.ble.action.settings.CommonPowerSavingSetting;
import com.zalvelio.sportwatch.ble.action.settings.CommonTempUnitSetting;
import com.zalvelio.sportwatch.ble.action.settings.DeviceStylePush;
import com.zalvelio.sportwatch.ble.action.settings.DisplayListPush;
import com.zalvelio.sportwatch.ble.action.settings.DoNotDisturbCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.DoNotDisturbPush;
import com.zalvelio.sportwatch.ble.action.settings.HandOnScreenCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.HandOnScreenSwitchPush;
import com.zalvelio.sportwatch.ble.action.settings.HrChartLengthCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.HrChartLengthPush;
import com.zalvelio.sportwatch.ble.action.settings.HrMonitoringCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.HrMonitoringPush;
import com.zalvelio.sportwatch.ble.action.settings.SetLapCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.SetLapPush;
import com.zalvelio.sportwatch.ble.action.settings.SettingsValueAction;
import com.zalvelio.sportwatch.ble.action.settings.LockScreenIntervalAction;
import com.zalvelio.sportwatch.ble.action.settings.SwitchTextSettingAction;
import com.zalvelio.sportwatch.ble.action.settings.MensesReminderAction;
import com.zalvelio.sportwatch.ble.action.settings.TextSetting;
import com.zalvelio.sportwatch.ble.action.settings.NightRotateLightScreenAction;
import com.zalvelio.sportwatch.ble.action.settings.PowerSavingSetting;
import com.zalvelio.sportwatch.ble.action.settings.SingleValuePush;
import com.zalvelio.sportwatch.ble.action.settings.SportTipsSetting;
import com.zalvelio.sportwatch.ble.action.settings.StepLengthCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.StepLengthPush;
import com.zalvelio.sportwatch.ble.action.settings.SwitchSetting;
import com.zalvelio.sportwatch.ble.action.settings.TempUnitSetting;
import com.zalvelio.sportwatch.ble.action.settings.OpenTwoValuePush;
import com.zalvelio.sportwatch.ble.action.settings.VirtualRabbitPush;
import com.zalvelio.sportwatch.ble.action.settings.WaterRemindCommonPush;
import com.zalvelio.sportwatch.ble.action.settings.WaterRemindPush;
import com.zalvelio.sportwatch.ble.action.protocol.sync.FileCountRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeDetailRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeDetailSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeLapListSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.DeprecatedIntervalLoopLapRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeLapListRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeLapSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeListRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeListSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeSuspendListRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.GpsTimeSuspendListSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.HrDayDetailRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.HrDayListRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.HrDayListSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.IntervalLoopLapListRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.IntervalLoopLapSettingsRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.StepDayDetailRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.StepDayListRequest;
import com.zalvelio.sportwatch.ble.action.protocol.sync.StepDayListSettingsRequest;
import com.zalvelio.sportwatch.ble.action.training.TrainingPlanPushAction;
import com.zalvelio.sportwatch.ble.action.training.TrainingReminderAction;
import com.zalvelio.sportwatch.ble.action.training.TrainingScopeAction;
import com.zalvelio.sportwatch.ble.action.protocol.ui.SportUiStyleRequest;
import com.zalvelio.sportwatch.ble.action.protocol.ui.WatchFaceRequest;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;
import com.zalvelio.sportwatch.ble.entity.AgpsTimestampEntity;
import com.zalvelio.sportwatch.ble.entity.CountDownSettings;
import com.zalvelio.sportwatch.ble.entity.DisplayNodeEntity;
import com.zalvelio.sportwatch.ble.entity.HandOnScreenEntity;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings;
import com.zalvelio.sportwatch.ble.entity.MensesInfo;
import com.zalvelio.sportwatch.ble.entity.NewSportSettingEntity;
import com.zalvelio.sportwatch.ble.entity.ResultHolder;
import com.zalvelio.sportwatch.ble.entity.ScaleHistoryEntity;
import com.zalvelio.sportwatch.ble.entity.TargetEntity;
import com.zalvelio.sportwatch.ble.entity.WarnBloodPressureEntity;
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.listener.ProgressListener;
import com.zalvelio.sportwatch.ble.protocol.action.entity.ECGData;
import com.zalvelio.sportwatch.ble.protocol.action.entity.RopeEntity;
import com.zalvelio.sportwatch.ble.protocol.action.entity.TimeHolder;
import com.zalvelio.sportwatch.ble.protocol.action.entity.WatchTypeHolder;
import com.zalvelio.sportwatch.ble.sync2.AlarmSender;
import com.zalvelio.sportwatch.ble.sync2.WeatherSyncRunnable;
import com.zalvelio.sportwatch.util.VersionTypeUtils;
import com.garmetor.wristband2.bean.config.DrinkWaterConfig;
import com.cyrorio.lib.base.common.ThreadPoolManager;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.MetaDataUtils;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;
import com.cyrorio.lib.base.utils.TimeUtils;

import java.util.List;

/**
 * Has no fields. The only state it reads is BLEManager's current device and model, fetched again
 * on every call, so if the device changes between two calls, the second call may pick a different
 * protocol.
 */
public final class BleRequestSender {
    /**
     * Sends ConfirmAction and returns writeToWatch's result unchanged; the Boolean answer arrives
     * only through the callback. Most methods below follow this same three-step pattern: create,
     * set callback, write.
     */
    public static boolean queryFirmwareState(ResultCallback<Boolean> callback) {
        // confirmAction is a raw BaseAction, so the compiler does not check that a Boolean
        // callback fits the action's result type. The same holds for every raw BaseAction and
        // BleRequest below; only typed ones such as TimeAction are checked.
        BaseAction confirmAction = ConfirmAction.create();
        confirmAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(confirmAction);
    }

    /**
     * Fixed 50 ms delay. It is used for the -2 rejections in setCnSetting, setCtSetting and
     * setMdSetting, and for the no-device branch of setWeather.
     */
    private static void postCallbackDefault(ResultCallback<Boolean> callback, int code) {
        postCallbackDelayed(callback, code, 50);
    }

    /**
     * Runs the callback on BLEManager's main handler after delayMillis, so it is never called
     * inside the caller's own stack. Success is derived from the code: 0 gives (0, true) and -2
     * gives (-2, false). A null callback throws only when the posted lambda runs, not here.
     */
    private static void postCallbackDelayed(ResultCallback<Boolean> callback, int code, int delayMillis) {
        BLEManager.getMainHandler().postDelayed(() -> callback.onCallback(code, code == 0), delayMillis);
    }

    /**
     * Builds ResetDeviceAction with the same create, callback, write steps. The Boolean result
     * comes only through the callback.
     */
    public static boolean queryDeviceStatus(ResultCallback<Boolean> callback) {
        BaseAction resetDeviceAction = ResetDeviceAction.create();
        resetDeviceAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(resetDeviceAction);
    }

    /**
     * TimeAction is typed as BaseAction<TimeHolder>, so here the compiler does check that the
     * callback type fits.
     */
    public static boolean getDeviceTime(ResultCallback<TimeHolder> callback) {
        BaseAction<TimeHolder> timeAction = new TimeAction();
        timeAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(timeAction);
    }

    /**
     * GpsStatusAction is typed Boolean, so the callback type is checked at compile time.
     */
    public static boolean requestSyncState(ResultCallback<Boolean> callback) {
        BaseAction<Boolean> syncStateAction = new GpsStatusAction();
        syncStateAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(syncStateAction);
    }

    /**
     * The GpsSummaryHolder entries returned here are what syncSportSettings, getSportDetail,
     * getSportRecord, setHeartRateData and the file-download overload of setSportLap take.
     */
    public static boolean getBleDataList(ResultCallback<List<GpsSummaryHolder>> callback) {
        BaseAction bleDataAction = GetFileSummaryListAction.create();
        bleDataAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(bleDataAction);
    }

    /**
     * Fetches the check-in records for one summary, with progress reports. Before sending, it sets
     * the large-record flag from the device type and the firmware model number.
     */
    public static boolean syncSportSettings(GpsSummaryHolder bleData, ResultCallback<List<GpsCheckinHolder>> callback,
                                            ProgressListener progressListener) {
        BLEDeviceScanResult deviceResult = BLEManager.getInstance().getCurrentDevice();
        // The action is created before the device check, so for an unknown type or a null current
        // device it keeps whatever large-record setting GetGpsCheckinFileAction starts with.
        GetGpsCheckinFileAction gpsCheckinFileAction = GetGpsCheckinFileAction.create(bleData);
        // Only these four type families reach setLargeRecord. A null deviceResult skips the whole
        // block.
        if (deviceResult != null && (VersionTypeUtils.is64VersionType(deviceResult.getType())
                || VersionTypeUtils.is58VersionType(deviceResult.getType())
                || EzonWatchUtils.is957Type(deviceResult.getType()) || EzonWatchUtils.isSpecialWatchType(deviceResult.getType()))) {
            int version = 0;
            try {
                // Strips every "v" and "V" before parsing: model "V64" gives 64 and "v6" gives 6.
                // A model with other characters, or a null model, throws; the catch swallows it
                // and version stays 0.
                version = Integer.parseInt(BLEManager.getInstance().getCurrentDeviceModel().replace("v", "").replace("V", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The checks run in this order, so a type that matches several families uses the first
            // one. Example: a 64 type on model "V63" gets false and on "V64" gets true; after a
            // failed parse (version 0) the first three families all get false.
            if (VersionTypeUtils.is64VersionType(deviceResult.getType()))
                gpsCheckinFileAction.setLargeRecord(version >= 64);
            else if (VersionTypeUtils.is58VersionType(deviceResult.getType()))
                gpsCheckinFileAction.setLargeRecord(version >= 58);
            else if (EzonWatchUtils.is957Type(deviceResult.getType()))
                gpsCheckinFileAction.setLargeRecord(version >= 6);
            else if (EzonWatchUtils.isSpecialWatchType(deviceResult.getType())) {
                // This family ignores the parsed version and always gets large records.
                gpsCheckinFileAction.setLargeRecord(true);
            }
        }
        // The callback and listener are both attached before writeToWatch, as with every request
        // here.
        gpsCheckinFileAction.setOnBleRequestCallback(callback);
        gpsCheckinFileAction.setProgressListener(progressListener);
        return BLEManager.getInstance().writeToWatch(gpsCheckinFileAction);
    }

    /**
     * ScaleHistorySync delivers a list of ScaleHistoryEntity through the callback. No device check
     * is made, so every device gets the same request.
     */
    public static boolean getScaleHistory(ResultCallback<List<ScaleHistoryEntity>> callback) {
        BaseAction action = ScaleHistorySync.create();
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * The FileStepSummary entries returned here are what getRecordDetail and getRecordList take.
     * betweenUtcTime is passed unchanged to FileSummaryListSync.
     */
    public static boolean getRecordSummaries(boolean betweenUtcTime, ResultCallback<List<FileStepSummary>> callback) {
        BaseAction action = FileSummaryListSync.create(betweenUtcTime);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * Sends the same summary and allowAccompany pair to StepSummarySync. Unlike getRecordList, it
     * takes no progress listener.
     */
    public static boolean getRecordDetail(FileStepSummary summary, boolean allowAccompany,
                                          ResultCallback<FileStepCountDataHolder> callback) {
        BaseAction action = StepSummarySync.create(summary, allowAccompany);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * MisStepSync gets the summary and flag plus a progress listener, and its result arrives as a
     * FileIndexCache.
     */
    public static boolean getRecordList(FileStepSummary summary, boolean allowAccompany,
                                        ResultCallback<FileIndexCache> callback, ProgressListener progressListener) {
        BaseAction action = MisStepSync.create(summary, allowAccompany);
        action.setOnBleRequestCallback(callback);
        action.setProgressListener(progressListener);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * Two protocols, chosen by device family. speedMode is passed unchanged to either action and
     * is otherwise only logged.
     */
    public static boolean getDeviceInfo(boolean speedMode, ResultCallback<DeviceInfo.DeviceInfoPull> callback) {
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // The current device, which may be null, goes straight to isSpecialSeriesResult, and that
        // check alone picks the action.
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            EZLog.dFile("dev 同步 BluetoothLERequest NewGetDeviceInfoCodeCommonAction 是否开启高速模式:" + speedMode);
            request = DeviceInfoQueryAction.create(speedMode);
        } else {
            EZLog.dFile("dev 同步 BluetoothLERequest NewGetDeviceInfoCodeAction 是否开启高速模式:" + speedMode);
            request = GetDeviceInfoAction.of(speedMode);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * CheckResetStateAction is typed Boolean and needs no argument.
     */
    public static boolean getBleStatus(ResultCallback<Boolean> callback) {
        BaseAction<Boolean> action = new CheckResetStateAction();
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * The open flag and both int times go unchanged to SetSportSpeedAction. Nothing is
     * range-checked here.
     */
    public static boolean setSitReminder(boolean open, int startTime, int endTime, ResultCallback<Boolean> callback) {
        BaseAction action = SetSportSpeedAction.create(open, startTime, endTime);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * startTime and endTime are expected as "H:mm" strings. For the 819/829 family they are
     * converted to minutes after midnight before sending.
     */
    public static boolean setWaterRemind(boolean open, String startTime, String endTime, int interval, ResultCallback<Boolean> callback) {
        EZLog.d("setNewWaterRemind isOpen :" + open + ", startTime :" + startTime + ", endTime :" + endTime + ", intervalTime :" + interval);
        final BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        BleRequest request;
        // The 819/829 family goes through the connector as an event instead of a watch write, and
        // the callback travels inside the event.
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            DrinkWaterConfig config = new DrinkWaterConfig();
            config.setEnable(open);
            config.setInterval(interval);
            // Each string must contain a colon. "8" with no colon leaves one element, and reading
            // startArr[1] throws ArrayIndexOutOfBoundsException out of this method.
            String[] startArr = startTime.split(":");
            String[] endArr = endTime.split(":");
            // Example: "8:30" gives 8*60+30 = 510 and "22:05" gives 1325. The interval is passed
            // on unchanged.
            int startTimeMin = NumberUtils.getInt(startArr[0]) * 60 + NumberUtils.getInt(startArr[1]);
            int endTimeMin = NumberUtils.getInt(endArr[0]) * 60 + NumberUtils.getInt(endArr[1]);

            config.setStart(startTimeMin);
            config.setEnd(endTimeMin);
            // Returns here, so the request lines at the end are skipped on this path. The callback
            // travels inside the ActionEvent instead of being set on a request.
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("reminder_drink_water", config, callback));
        } else {
            // Other devices receive the time strings as given, without the minute conversion.
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = WaterRemindCommonPush.create(open, startTime, endTime, interval);
            } else {
                request = WaterRemindPush.create(open, startTime, endTime, interval);
            }
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * The whole entity goes to StepLengthCommonPush for special-series devices and to
     * StepLengthPush for all others. The log line runs before the branch.
     */
    public static boolean setSportSetting(final NewSportSettingEntity entity, ResultCallback<Boolean> callback) {
        EZLog.d("setNewSportSetting entity :" + entity);
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            request = StepLengthCommonPush.create(entity);
        } else {
            request = StepLengthPush.create(entity);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setDeviceStyle(int deviceStyle, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceStyle style :" + deviceStyle);
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // ez918 and T8 devices get the style number as a "set_watch_view_type" connector event and
        // return immediately. The other two branches use the shared request lines below.
        if (EzonWatchUtils.isEz918Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方表盘 sendDeviceStyle ");
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_watch_view_type", deviceStyle));
        } else if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            // Special-series devices send the style through SingleValuePush.
            request = SingleValuePush.create(deviceStyle);
        } else {
            request = DeviceStylePush.create(deviceStyle);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * Four protocols checked in order: special series, supported, E1-or-series type, then
     * WatchCodeAction as the fallback. getDeviceUidSecure mirrors this with true and the
     * match-code actions.
     */
    public static boolean getDeviceUid(ResultCallback<String> callback) {
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        BleRequest request;
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            request = CommonPairCodeAction.create(false);
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            request = PairCodeAction.create(false);
        } else if (EzonWatchUtils.isE1OrSeriesType(deviceScanResult != null ? deviceScanResult.getType() : null)) {
            request = new AckAction();
        } else {
            request = new WatchCodeAction();
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * targetInstance is the distance target in metres. In the legacy fallback it is handed to
     * setDistanceTarget in kilometres.
     */
    public static boolean setSportTarget(boolean countInstance, int targetInstance, int targetStep, int targetKcal,
                                         ResultCallback<Boolean> callback) {
        EZLog.d("Syncer setE2SportTarget  targetInstance：" + targetInstance + ", targetStep :" + targetStep +
                ", targetKcal :" + targetKcal);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // 819/829 and T8 are checked first. A device that is both supported and one of these
        // families still goes through the connector.
        if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            // TargetEntity takes the step first, then the distance, then the kcal, which differs
            // from this method's own argument order.
            TargetEntity targetEntity = new TargetEntity(targetStep, targetInstance, targetKcal);
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("target_step", targetEntity, callback));
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            EZLog.d("targetInstance :" + targetInstance + ",targetStep :" + targetStep + ",targetKcal :" + targetKcal);
            BleRequest request;
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                // Both series actions take distance, step and kcal in that order, and both get the
                // caller's callback at the end of this branch.
                request = CommonValuesAction.create(targetInstance, targetStep, targetKcal);
            } else {
                request = SportTargetAction.create(targetInstance, targetStep, targetKcal);
            }
            request.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(request);
        } else if (EzonWatchUtils.isEz918Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方目标步数 result ：已同步Dafit目标步数");
            // On the ez918 path only targetStep is sent; distance and kcal are dropped, and
            // countInstance is used only by the legacy fallback.
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("target_step", targetStep, callback));
        } else {
            // Example: targetInstance 5000 becomes the string "5.0", and setDistanceTarget then
            // sends it in tenths, giving 50 as a short. targetKcal is not sent on this path.
            return setDistanceTarget(countInstance, "" + targetInstance / 1000f, targetStep, callback);
        }
    }

    /**
     * GetAgpsTimeAction takes no arguments and answers with an AgpsTimestampEntity.
     */
    public static boolean getSportConfig(ResultCallback<AgpsTimestampEntity> callback) {
        BleRequest request = GetAgpsTimeAction.create();
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setHrWarning(HrWarningSetEntity hrWarningSetEntity, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest  userSetHRWarning  : " + hrWarningSetEntity);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // 819/829 and T8 devices get the whole entity in a "set_heart_ctrl" event carrying the
        // callback.
        if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_heart_ctrl", hrWarningSetEntity, callback));
        } else {
            BleRequest request;
            // Special series is checked before supported, so a device that is both gets
            // HrWarningCommonAction.
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = HrWarningCommonAction.create(hrWarningSetEntity);
            } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
                request = HrWarningAction.create(hrWarningSetEntity);
            } else {
                // Legacy devices get only the open flag and the low and high bounds taken out of
                // the entity.
                request = SetHeartRateAlarmAction.create(hrWarningSetEntity.isOpen(),
                        hrWarningSetEntity.getLowHeartRate(), hrWarningSetEntity.getHighHeartRate());
            }
            request.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(request);
        }
    }

    /**
     * Four routes. ez918 only stores the entity on the phone, 819/829 and T8 send a connector
     * event, special and supported series write one action, and the rest write text commands,
     * which are chained for legacy special devices.
     */
    public static boolean setAncsNotification(ANCSEntity ancsEntity, ResultCallback<Boolean> callback) {
        Log.d("BluetoothLERequest", "ANCSEntity :" + ancsEntity);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isEz918Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方ANCS 已同步Dafit ANCS ancsEntity = " + ancsEntity);
            // Nothing is written to the watch on this path. The entity is stored in BleDataHolder,
            // true is returned at once, and (0, true) is posted 50 ms later.
            BleDataHolder.getInstance().setNotice(ancsEntity);
            postCallbackDelayed(callback, 0, 50);
            return true;
        } else if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            EZLog.d("Syncer is829FitDevice result ancsEntity" + ancsEntity);
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_ancs", ancsEntity, callback));
        } else {
            BleRequest request;
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = SetAncsSwitchAction.of(ancsEntity);
            } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
                request = SetAncsReminderAction.of(ancsEntity);
            } else {
                // Legacy text command: "AANCS" plus the entity's older command, paired with
                // "AANCSOK".
                BleRequest bleRequest = SetStringAction.createWithText("AANCS" + ancsEntity.getOlderCommand(), -1, "AANCSOK");
                if (EzonWatchUtils.isLegacySpecialResult(deviceScanResult)) {
                    // 第一条指令成功后再发送第三方 ANCS 指令
                    bleRequest.setOnBleRequestCallback((ResultCallback<Boolean>) (code, response) -> {
                        if (code == 0)  {
                            BleRequest ancs1 = SetStringAction.createWithText("AANCS1"
                                    + ancsEntity.getThirdPartAncsOlderCommand(), -1, "AANCS1OK");
                            ancs1.setOnBleRequestCallback(callback);
                            // The return value of this second write is not used. The method's own
                            // result comes only from the first write below.
                            BLEManager.getInstance().writeToWatch(ancs1);
                        } else {
                            callback.onCallback(code, response);
                        }
                    });
                } else {
                    bleRequest.setOnBleRequestCallback(callback);
                }
                // Returns here, so the shared request lines after the if-chain are reached only by
                // the two series branches.
                return BLEManager.getInstance().writeToWatch(bleRequest);
            }
            request.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(request);
        }
    }

    public static boolean setWeather(WeatherEntity weatherEntiy, ResultCallback<Boolean> callback) {
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isEz918Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方天气 isDaFitDevice 已同步Dafit天气");
            // The event carries no callback, and true is returned regardless of what
            // sendCommandToConnector reports. (0, true) is then posted after 50 ms.
            BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("set_weather", weatherEntiy));
            postCallbackDelayed(callback, 0, 50);
            return true;
        } else if (EzonWatchUtils.is819Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方天气 is829FitDevice 同步Dafit天气");
            // For 819/829 the callback goes inside the event, and the connector's result is
            // returned.
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("set_weather", weatherEntiy, callback));
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            EZLog.d("** dev weather new WeatherSyncRunnable **");
            // WeatherSyncRunnable gets the callback and runs on the cached pool. Returning true
            // only means the task was submitted.
            ThreadPoolManager.getInstance().submitCached(new WeatherSyncRunnable(weatherEntiy, callback));
            return true;
        } else {
            // Legacy fallback. With no current device nothing is sent and -2 is reported after the
            // default delay.
            if (deviceScanResult == null) {
                postCallbackDefault(callback, -2);
                return false;
            }
            // The S6 and 838 type checks become two flags on SetWeatherAction. Reading getType
            // here is why the null check above is needed.
            BleRequest request = SetWeatherAction.create(weatherEntiy, EzonWatchUtils.isS6Type(deviceScanResult.getType()),
                    EzonWatchUtils.is838Type(deviceScanResult.getType()));
            request.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(request);
        }
    }

    /**
     * A negative state is refused: false now, and (-2, false) after 50 ms. Values above 32767 wrap
     * in the short cast, so 40000 becomes -25536.
     */
    public static boolean setCnSetting(int state, ResultCallback<Boolean> callback) {
        if (state < 0) {
            postCallbackDefault(callback, -2);
            return false;
        }
        return sendShortCommand("CN", (short) state, callback);
    }

    /**
     * Same checks and wrapping as setCnSetting, sent with the code "CT".
     */
    public static boolean setCtSetting(int state, ResultCallback<Boolean> callback) {
        if (state < 0) {
            postCallbackDefault(callback, -2);
            return false;
        }
        return sendShortCommand("CT", (short) state, callback);
    }

    /**
     * Only 0, 1 and 2 get through. For example, 3 or -1 give false now and (-2, false) after 50
     * ms.
     */
    public static boolean setMdSetting(int state, ResultCallback<Boolean> callback) {
        if (state < 0 || state > 2) {
            postCallbackDefault(callback, -2);
            return false;
        }
        return sendShortCommand("MD", (short) state, callback);
    }


    /**
     * The list goes unchanged to DisplayListPush. No device check is made, so every device gets
     * the same protocol.
     */
    public static boolean setDisplayNodes(List<DisplayNodeEntity> nodeEntityList, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest setNewDeviceDisplay nodeEntityList :" + nodeEntityList);
        BleProtocolAction action = DisplayListPush.create(nodeEntityList);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * All nine values go unchanged to AgpsSyncAction with no checks here. The reply arrives as an
     * Agps.SetAGPSPull rather than a Boolean.
     */
    public static boolean setAgpsData(int index, int total, int allLength, byte[] agpsData, int samplingDay, int crc, Agps.AGPSLocationInfo agpsLocationInfo, Agps.AgpsFileType fileType, ResultCallback<Agps.SetAGPSPull> callback) {
        BleRequest action = AgpsSyncAction.create(index, total, allLength, agpsData, samplingDay, crc, agpsLocationInfo, fileType);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * Builds the same ColorSettingPush as setThemeColor; only the type differs, Type_bg here.
     */
    public static boolean setBackgroundColor(int color, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest sendBackgroundColor colorValue :" + color);
        BleRequest request = ColorSettingPush.create(Settings.ColorSettingPush.newBuilder()
                .setType(Settings.ColorSettingType.Type_bg)
                .setColorValue(color).build());
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * Same as setBackgroundColor but with Type_theme.
     */
    public static boolean setThemeColor(int themeColor, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest sendThemeColor colorValue :" + themeColor);
        BleRequest request = ColorSettingPush.create(Settings.ColorSettingPush.newBuilder()
                .setType(Settings.ColorSettingType.Type_theme)
                .setColorValue(themeColor).build());
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * The prebuilt protobuf push is wrapped by SportTipsSetting as given.
     */
    public static boolean setSportTips(DeviceTrainingPlan.SportTipsSettingPush request, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest sendDeviceSportConfigTips   ..........  push :" + request);
        BleRequest action = SportTipsSetting.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * entity must be non-null, because its getters are called in the log line before anything is
     * built.
     */
    public static boolean setWatchFace(WatchFaceEntity entity, ResultCallback<Boolean> callback) {
        EZLog.d("setWatchFace   ..........  watchId :" + entity.getWatchId() + ", fgId :" + entity.getFgId() + ", imgName :" + entity.getImgName());
        BleProtocolAction action = WatchFaceRequest.create(entity);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * The protobuf push is passed unchanged to SportUiStyleRequest. No device check is made.
     */
    public static boolean setSportUiStyle(DeviceUiSettings.DeviceSportUIStylePush request, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceSportUIStyle   ..........  request :" + request);
        BleProtocolAction action = SportUiStyleRequest.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * Sends "UUIC1VL" followed by the uuid text, paired with "UUIC1OK". The uuid is appended
     * unchecked, so null adds the text "null".
     */
    public static boolean setUuidValue(String uuid, ResultCallback<Boolean> callback) {
        BaseAction action = SetStringAction.createWithText("UUIC1VL" + uuid, -1, "UUIC1OK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    @Deprecated
    public static boolean setLegacySetting(boolean open, String str, ResultCallback<Boolean> callback) {
        // SetTimeOfDayAction is also the action the legacy branch of setAlarmClock builds from one
        // alarm's enable flag and time.
        BaseAction action = SetTimeOfDayAction.create(open, str);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setLongSeat(ResultCallback<Boolean> callback) {
        // Takes no setting value: it always sends "LS" with the fixed number 6 and "LSOK".
        BaseAction action = SetStringAction.createWithText("LS", 6, "LSOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setApMode(boolean apMode, ResultCallback<Boolean> callback) {
        // SetUserInfoAction with the pair "AP"/"APOK". setLostReminder and setAccelerometer use
        // the same action with "AM" and "ACC".
        BaseAction action = SetUserInfoAction.create(apMode, "AP", "APOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * numBytes and data are passed unchanged to SetFileChunkAction. Nothing here checks that the
     * two agree.
     */
    public static boolean setFileChunk(int numBytes, byte[] data, ResultCallback<Boolean> callback) {
        BleRequest request = SetFileChunkAction.create(numBytes, data);
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * All four ints go unchanged to SetWorkoutTargetAction.
     */
    public static boolean setWorkoutTarget(int type, int value_1, int value_2, int enabled, ResultCallback<Boolean> callback) {
        BleRequest request = SetWorkoutTargetAction.create(type, value_1, value_2, enabled);
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * All four ints go unchanged to SetTrainingLoadAction.
     */
    public static boolean setTrainingLoad(int maxFtp, int sex, int fiveMinuteSleep, int personDefault, ResultCallback<Boolean> callback) {
        BleRequest request = SetTrainingLoadAction.create(maxFtp, sex, fiveMinuteSleep, personDefault);
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * Only the 819/829 family supports this. For any other device the method returns false and the
     * callback is never invoked. The other connector-only setters below behave the same way.
     */
    public static boolean setMetricUnit(boolean isMetric, ResultCallback<Boolean> callback) {
        EZLog.d("sendFit829Metric isMetric :" + isMetric);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_metric_unit", isMetric, callback));
        } else {
            return false;
        }
    }

    /**
     * Special-series devices use SwitchTextSettingAction and all others use MensesReminderAction,
     * both with the same three values.
     */
    public static boolean setMensesReminder(String startTime, String text, boolean enable, ResultCallback<Boolean> callback) {
        EZLog.d("sendMensesReminder >>> time :" + startTime + ",text :" + text + " , enable :" + enable);
        BleRequest request;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = SwitchTextSettingAction.create(startTime, text, enable);
        } else {
            request = MensesReminderAction.create(startTime, text, enable);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setMensesInfo(MensesInfo mensesInfo, ResultCallback<Boolean> callback) {
        EZLog.d("sendVPOMensesReminder ............. mensesInfo :" + mensesInfo);
        // T8 is the only family handled. Its event carries the MensesInfo and the callback.
        if (EzonWatchUtils.isT8SeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("device_menses_info", mensesInfo, callback));
        }
        return false;
    }

    public static boolean setUserSex(boolean male, ResultCallback<Boolean> callback) {
        // Sends "USM" or "USF" with the number 0, paired with "USOK".
        BaseAction action = SetStringAction.createWithText("US" + (male ? "M" : "F"), 0, "USOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setUserAge(int age, ResultCallback<Boolean> callback) {
        // The age goes as the number in a "UA" command paired with "UAOK"; no range check is made.
        BaseAction action = SetStringAction.createWithText("UA", age, "UAOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setUserWeight(int weight, ResultCallback<Boolean> callback) {
        // The weight is passed unchanged to SetModeAction.
        BaseAction action = SetModeAction.create(weight);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setUserHeight(int height, ResultCallback<Boolean> callback) {
        // The height goes as the number in a "UH" command paired with "UHOK".
        BaseAction action = SetStringAction.createWithText("UH", height, "UHOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setUserProfile(int age, String sex, ResultCallback<Boolean> callback) {
        // createWithTexts carries both the number and the sex string in one "UP" command, paired
        // with "UPOK".
        BaseAction action = SetStringAction.createWithTexts("UP", age, sex, "UPOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getBloodOxygenList(BpmFile file, ResultCallback<PackageCache> callback) {
        // HourBpmCommand takes a BpmFile of the kind listed by getEcgRecordList and answers with a
        // PackageCache. No progress listener is attached here.
        BaseAction action = HourBpmCommand.create(file);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setTrainingPlan(DeviceTrainingPlan.DeviceTrainingPlanPush request, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceTrainingPlan   ..........  request :" + request);
        // The protobuf plan is wrapped as given by TrainingPlanPushAction.
        BleProtocolAction action = TrainingPlanPushAction.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setTrainingPlanTime(String rawTimeStr, int type, boolean start, ResultCallback<Boolean> callback) {
        // rawTimeStr, type and the start flag go unchanged to TrainingReminderAction.
        BleProtocolAction action = TrainingReminderAction.create(rawTimeStr, type, start);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setTrainingScope(DeviceTrainingPlan.DeviceTrainingScopePush request, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceTrainingPlan   ..........  request :" + request);
        // The scope push is wrapped as given by TrainingScopeAction.
        BleProtocolAction action = TrainingScopeAction.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setIntervalTimer(IntervalTimer.SetIntervalTimerPush request, ResultCallback<Boolean> callback) {
        // The interval-timer push is wrapped as given by SetIntervalTimerAction.
        BleRequest action = SetIntervalTimerAction.of(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setVibrationLevel(int level, ResultCallback<Boolean> callback) {
        // level goes unchanged to SetDefaultLevelAction.
        BleRequest action = SetDefaultLevelAction.create(level);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setClockTime(int hour, int minute, int second, int is24Hour, ResultCallback<Boolean> callback) {
        // The fully qualified name is needed because the imported config.SetTimeAction and the
        // action2 SetTimeAction share this simple name.
        BaseAction action = com.zalvelio.sportwatch.ble.action.device.SetTimeAction.create(hour, minute, second, is24Hour);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setBrightness(int brightness, ResultCallback<Boolean> callback) {
        // brightness goes unchanged to SetValueAction, with no range check.
        BaseAction action = SetValueAction.create(brightness);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setMacAddress(boolean isOpen, String timeStr, ResultCallback<Boolean> callback) {
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            // Both newer protocols get the time with its colons removed, so "07:30" becomes
            // "0730". The legacy SetDeviceConfigAction gets the string as given. A null timeStr
            // throws on replace in the first two branches.
            request = SetBirthdayCommonAction.of(isOpen, timeStr.replace(":", ""));
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            request = SetBirthdayReminderAction.of(isOpen, timeStr.replace(":", ""));
        } else {
            request = SetDeviceConfigAction.create(isOpen, timeStr);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setLostReminder(boolean isOpen, ResultCallback<Boolean> callback) {
        if (EzonWatchUtils.isT8SeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            EZLog.d("Syncer userLostRemind isVPOFitDevice  isOpen :" + isOpen);
            // T8 devices get the flag in a "device_lost" event; all others fall through to the
            // "AM" text command below.
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("device_lost", isOpen, callback));
        }
        BaseAction action = SetUserInfoAction.create(isOpen, "AM", "AMOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    /**
     * An overload unrelated to the lap setter further down. It downloads the GPS file for one
     * summary, using the GpsCountDataHolder from setHeartRateData, and reports progress.
     */
    public static boolean setSportLap(GpsSummaryHolder fileSummary, GpsCountDataHolder bpmFile, ResultCallback<GpsEntityMap> callback,
                                           ProgressListener progressListener) {
        BaseAction action = GetGpsFileAction.create(fileSummary, bpmFile);
        action.setOnBleRequestCallback(callback);
        action.setProgressListener(progressListener);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getSportDetail(GpsSummaryHolder fileSummary, ResultCallback<GpsTypeInfo> callback) {
        // GetFileDataStatusAction answers with a GpsTypeInfo for the given summary.
        BaseAction action = GetFileDataStatusAction.create(fileSummary);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getSportRecord(GpsSummaryHolder fileSummary, ResultCallback<GpsStepPaceInfo> callback) {
        // GetFileGpsDataStepPaceAction answers with a GpsStepPaceInfo for the given summary.
        BaseAction action = GetFileGpsDataStepPaceAction.create(fileSummary);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getHeartRateHistory(BpmFile bpmFile, ResultCallback<PackageCache> callback,
                                              ProgressListener progressListener) {
        // MissingPackageCommand takes only the file and reports progress through the listener.
        BaseAction action = MissingPackageCommand.create(bpmFile);
        action.setOnBleRequestCallback(callback);
        action.setProgressListener(progressListener);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getHeartRateDetail(BpmFile bpmFile, int type, ResultCallback<PackageCache> callback,
                                             ProgressListener progressListener) {
        // Like getHeartRateHistory, but BpmBlockCommand also takes the type, which is passed
        // unchanged.
        BaseAction action = BpmBlockCommand.create(bpmFile, type);
        action.setOnBleRequestCallback(callback);
        action.setProgressListener(progressListener);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setTakePhoneMode(boolean enter, ResultCallback<Boolean> callback) {
        EZLog.d("enterTakePhone ............. enter :" + enter);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // Both 819/829 and T8 devices are handled, and the event carries the callback. Any other
        // device gets false.
        if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("take_phone", enter, callback));
        } else {
            return false;
        }
    }

    public static boolean findDevice(ResultCallback<Boolean> callback) {
        EZLog.d("sendFit829FindDevice ............. ");
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            // The event key is upper case and the payload is an empty string; only 819/829 devices
            // are handled.
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("SET_FIND_DEVICE", "", callback));
        } else {
            return false;
        }
    }

    public static boolean setStrengthenTest(boolean isOpen, ResultCallback<Boolean> callback) {
        EZLog.d("sendFit829StrengthenTest isOpen :" + isOpen);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            // The flag goes in a "set_strengthen_test" event for 819/829 devices only.
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_strengthen_test", isOpen, callback));
        } else {
            return false;
        }
    }

    public static boolean setWearWay(boolean isRightHand, ResultCallback<Boolean> callback) {
        EZLog.d("sendFit829WearWay isRightHand :" + isRightHand);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            // The flag goes in a "set_wear_way" event for 819/829 devices only.
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_wear_way", isRightHand, callback));
        } else {
            return false;
        }
    }

    public static boolean syncTimeFormat(ResultCallback<Boolean> callback) {
        // Reads the stored 24-hour preference from SPUtils and sends it through setTimeFormat24h,
        // so that method's device routing applies.
        return setTimeFormat24h(SPUtils.is24TimeFormat(), callback);
    }

    public static boolean setRaiseToWake(boolean open, ResultCallback<Boolean> callback) {
        BleRequest request;
        // Special-series devices get ToggleSettingAction and all others get IndicatorSwitchAction,
        // both with the same flag.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = ToggleSettingAction.create(open);
        } else {
            request = IndicatorSwitchAction.create(open);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setIndicatorData(Settings.SetIndicatorDataPush request, ResultCallback<Boolean> callback) {
        // The indicator push is wrapped as given, with no device check.
        BleProtocolAction action = IndicatorDataAction.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getFileCount(ResultCallback<FileCount.FileCountPull> callback) {
        // FileCountRequest takes no arguments and answers with a FileCount.FileCountPull.
        BleProtocolAction action = FileCountRequest.create();
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setHeartRateData(GpsSummaryHolder fileSummary, boolean allowAccompany, ResultCallback<GpsCountDataHolder> callback) {
        // A null summary returns false and the callback is never called.
        if (fileSummary == null) {
            return false;
        }
        // The GpsCountDataHolder this action yields is the second argument of the download
        // overload of setSportLap.
        BaseAction action = FileSportDataAction.create(fileSummary, allowAccompany);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setHeartAutoMeasure(int minSpan, int maxSpan, ResultCallback<Boolean> callback) {
        // Out-of-range values are replaced by 0, not clamped: minSpan 20 becomes 0 while 15 stays
        // as it is. Negative values pass unchanged.
        if (minSpan > 15) {
            minSpan = 0;
        }

        // Likewise, maxSpan 300 becomes 0 while 255 stays as it is.
        if (maxSpan > 255) {
            maxSpan = 0;
        }

        // Unlike createWithText used elsewhere, SetStringAction.create carries two numbers between
        // the command and the reply text.
        BaseAction action = SetStringAction.create("SHEARTAUTO", minSpan, maxSpan, "SHEARTAUTOTIMEOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setHeartAutoSwitch(boolean isOpen, ResultCallback<Boolean> callback) {
        // Reuses setHeartAutoMeasure with minSpan 1 or 0 and a fixed maxSpan of 13, so both values
        // pass its range checks unchanged.
        return setHeartAutoMeasure(isOpen ? 1 : 0, 13, callback);
    }

    public static boolean setDeviceCountDown(boolean open, int countDownSecond, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceCountDown ............. open :" + open + ", countDownSecond :" + countDownSecond);
        // Only T8 devices are handled; the open flag and seconds go together in a
        // CountDownSettings object.
        if (EzonWatchUtils.isT8SeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            CountDownSettings data = new CountDownSettings();
            data.setOpen(open);
            data.setCountDownSecond(countDownSecond);
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("device_count_down", data, callback));
        } else {
            return false;
        }
    }

    /**
     * Five routes checked in order, so a device that matches two of them takes the first. For
     * example, if both isSupportedResult and is957Result hold, SetAlarmsAction is used, not
     * AlarmSender.
     */
    public static boolean setAlarmClock(List<AlarmEntity> alarmEntities, ResultCallback<Boolean> callback) {
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isEz918Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方闹钟 isDaFitDevice 已同步Dafit闹钟");
            BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("set_alarm_clock", alarmEntities));
            // Posts (0, true) after 40 ms rather than the usual 50, and returns true whatever the
            // connector reports. The event itself carries no callback.
            postCallbackDelayed(callback, 0, 40);

            return true;
        } else if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方闹钟 is829FitDevice");
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("set_alarm_clock", alarmEntities, callback));
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            // The whole list is sent, with isSeriesAResult turned into a flag on SetAlarmsAction.
            BleRequest request = SetAlarmsAction.of(alarmEntities, EzonWatchUtils.isSeriesAResult(deviceScanResult));
            request.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(request);
        } else if(EzonWatchUtils.is957Result(deviceScanResult) || EzonWatchUtils.is929Result(deviceScanResult)
                || EzonWatchUtils.is929BOr929CResult(deviceScanResult)){
            // An empty list returns false and the callback is not called.
            if(alarmEntities.size() == 0){
                return false;
            }
            // AlarmSender sends the alarms from a background thread and calls the callback
            // itself. Returning true only means it was submitted.
            ThreadPoolManager.getInstance().submitCached(new AlarmSender(alarmEntities,callback));
            return true;
        } else {
            // The same empty-list rule applies on the legacy path.
            if (alarmEntities.size() == 0) {
                return false;
            }
            // Only the first alarm is sent on legacy devices. With three alarms, only
            // alarmEntities.get(0) goes out and the rest are ignored.
            AlarmEntity alarmEntity = alarmEntities.get(0);
            BleRequest request = SetTimeOfDayAction.create(alarmEntity.isEnable(), alarmEntity.getTime());
            request.setOnBleRequestCallback(callback);
            return BLEManager.getInstance().writeToWatch(request);
        }
    }

    public static boolean setTempUnit(boolean isFahrenheit, ResultCallback<Boolean> callback) {
        EZLog.d("setNewTempUnit isFahrenheit :" + isFahrenheit);
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // 819/829 devices get the flag as a "set_temp_unit" event; all others choose between the
        // two setting actions below.
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("set_temp_unit", isFahrenheit, callback));
        } else {
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = CommonTempUnitSetting.create(isFahrenheit);
            } else {
                request = TempUnitSetting.create(isFahrenheit);
            }
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * Chooses among several protocols. The E1-or-series check comes before the special-series
     * check, so those devices always get SyncTimeAction, which takes no 24h flag.
     */
    public static boolean setTimeFormat24h(boolean openStatus, ResultCallback<Boolean> callback) {
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // Three families share the "open_24_time_formate" connector event. Every other device gets
        // a request from the chain below.
        if (EzonWatchUtils.isEz918Result(deviceScanResult)
                || EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方24小时制");
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("open_24_time_formate", openStatus, callback));
        } else {
            if (EzonWatchUtils.isE1OrSeriesType(deviceScanResult != null ? deviceScanResult.getType() : null)) {
                request = SyncTimeAction.create();
            } else if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = com.zalvelio.sportwatch.ble.action2.SetTimeAction.ofOpen(openStatus);
            } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
                if (EzonWatchUtils.isE1Type(deviceScanResult.getType())) {
                    // 日语环境下使用不同的时间显示参数
                    boolean _0am = "ja".equalsIgnoreCase(MetaDataUtils.getLanguageTag()) ? false : true;
                    // Example: the language tag "ja" gives _0am false and a third argument of 0,
                    // and any other tag gives true and 1. Case is ignored, so "JA" also counts as
                    // Japanese.
                    request = SetDeviceTimeAction.createFull(openStatus, _0am, _0am ? 1 : 0);
                } else {
                    request = SetDeviceTimeAction.create(openStatus);
                }
            } else {
                // This SetTimeAction is the imported config one, not the action2 class above or
                // the action.device class in setClockTime. It takes the Chinese-language flag
                // first.
                request = SetTimeAction.create(MetaDataUtils.isZhLanguage(), openStatus);
            }
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setHrChartLength(boolean autoLength, int timeLength, ResultCallback<Boolean> callback) {
        EZLog.d("sendHrChartLength open : " + autoLength + " , timeLength :" + timeLength);
        BleRequest request;
        // Both chart-length actions take the auto flag and length in the same order.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = HrChartLengthCommonPush.create(autoLength, timeLength);
        } else {
            request = HrChartLengthPush.create(autoLength, timeLength);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setLockScreenTime(int timeInterVal, ResultCallback<Boolean> callback) {
        EZLog.d("sendLockScreen timeInterVal :" + timeInterVal);
        BleRequest request;
        // Special-series devices get SettingsValueAction and all others get
        // LockScreenIntervalAction, with the same interval.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = SettingsValueAction.create(timeInterVal);
        } else {
            request = LockScreenIntervalAction.create(timeInterVal);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setAutoPageTurn(int timeInterVal, ResultCallback<Boolean> callback) {
        EZLog.d("sendAutoPageTurning timeInterVal :" + timeInterVal);
        BleRequest request;
        // Special-series devices get CommonIntSetting and all others get AutoPageTurningSetting,
        // with the same interval.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = CommonIntSetting.create(timeInterVal);
        } else {
            request = AutoPageTurningSetting.create(timeInterVal);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setWristLift(boolean isOpen, String value, ResultCallback<Boolean> callback) {
        // isOpen and value go unchanged to SetAddressAction, with no device check.
        BaseAction action = SetAddressAction.create(isOpen, value);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setAccelerometer(boolean open, ResultCallback<Boolean> callback) {
        // Same SetUserInfoAction pattern as setApMode, here with "ACC"/"ACCOK".
        BaseAction action = SetUserInfoAction.create(open, "ACC", "ACCOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setNightSpo2(boolean open, ResultCallback<Boolean> callback) {
        // SetSwitchAction takes only the flag. No device check is made.
        BaseAction action = SetSwitchAction.create(open);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean restartDevice(ResultCallback<Boolean> callback) {
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // The order matters: 819/829 first, then the E1-or-series type, special series, supported,
        // and the "ARESET" text command last.
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("restart_device", "", callback));
        } else {
            if (EzonWatchUtils.isE1OrSeriesType(deviceScanResult != null ? deviceScanResult.getType() : null)) {
                request = ResetRecordsAction.create();
            } else if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                // Both series protocols are created with false.
                request = BoolSettingAction.create(false);
            } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
                request = DeviceResetAction.create(false);
            } else {
                request = SetStringAction.createWithText("ARESET", -1, "ARESETOK");
            }
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean changeWatchId(String watchId, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest changeWatchId ............... watchId :" + watchId);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        BleRequest request;
        // Three protocols; the watchId is passed unchanged to whichever one is picked.
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            EZLog.d("BluetoothLERequest changeWatchId ............... SetTextAction");
            request = SetTextAction.ofText(watchId);
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            EZLog.d("BluetoothLERequest changeWatchId ............... DeviceOpAction");
            request = DeviceOpAction.create(watchId);
        } else {
            EZLog.d("BluetoothLERequest changeWatchId ............... WatchIdSetAction");
            request = WatchIdSetAction.create(watchId);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setHandOnScreen(HandOnScreenEntity handOnScreenEntity, ResultCallback<Boolean> callback) {
        EZLog.d("setHandOnScreen handOnScreenEntity :" + handOnScreenEntity);
        BleRequest request;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("hand_on_screen", handOnScreenEntity, callback));
        } else {
            // The entity's fields are read only off the connector path. A null entity passes
            // through the connector branch but throws here.
            boolean enable = handOnScreenEntity.isOpen();
            int intervalTime = handOnScreenEntity.getIntervalTime();

            if (EzonWatchUtils.isE1OrSeriesType(deviceScanResult != null ? deviceScanResult.getType() : null)) {
                // E1-or-series devices get only the interval as "LL" plus a short; the enable flag
                // is not sent. Intervals above 32767 wrap in the cast.
                request = SetSportNameAction.create("LL", (short) intervalTime);
            } else {
                if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                    request = HandOnScreenCommonPush.create(enable, intervalTime);
                } else {
                    request = HandOnScreenSwitchPush.create(enable, intervalTime);
                }
            }
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setUserWristSize(int size, ResultCallback<Boolean> callback) {
        // The wrist size goes as the number in a "UW" command paired with "UWOK".
        BaseAction action = SetStringAction.createWithText("UW", size, "UWOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setNightSportLight(final String start, final String end, final boolean open,
                                             ResultCallback<Boolean> callback) {
        EZLog.d("sendNightSportLight startTime :" + start + ", endTime :" + end
                + ", enable :" + open);
        BleRequest request;
        // Both actions take start, end and the open flag as given; TextSetting is used for
        // special-series devices.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = TextSetting.create(start, end, open);
        } else {
            request = NightRotateLightScreenAction.create(start, end, open);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setDoNotDisturb(final String startTime, final String endTime,
                                          final boolean enable, ResultCallback<Boolean> callback) {
        EZLog.d("sendDoNotDisturb startTime :" + startTime + ", endTime :" + endTime + ", enable :" + enable);
        BleRequest request;
        final BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.is819Result(deviceScanResult)) {
            // 819/829 devices get only the enable flag; the start and end times are logged but not
            // sent.
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("not_disturb", enable, callback));
        } else {
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = DoNotDisturbCommonPush.create(startTime, endTime, enable);
            } else {
                request = DoNotDisturbPush.create(startTime, endTime, enable);
            }
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setLocation(double latitude, double longitude, int altitude, int timeZone, ResultCallback<Boolean> callback) {
        // Latitude, longitude, altitude and time zone go unchanged to SetLocationAction.
        BleRequest action = SetLocationAction.create(latitude, longitude, altitude, timeZone);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setPaceConfig(int value1, int value2, int value3, int value4, ResultCallback<Boolean> callback) {
        // The four values go unchanged to PaceConfigCommand.
        BaseAction action = PaceConfigCommand.create(value1, value2, value3, value4);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setSportLap(boolean on, boolean mode, int value, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceLapSet   .......... open  : " + on + ",  distanceLap :" + mode + ", value :" + value);
        BleRequest request;
        BLEDeviceScanResult deviceResult= BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isSpecialSeriesResult(deviceResult)) {
            // The enable value sent is !isSeriesA || on. Every non-series-A device sends true even
            // when on is false, while series-A devices send on as given.
            request = SetLapCommonPush.create(mode, value, !EzonWatchUtils.isSeriesAResult(deviceResult) || on);
        } else {
            // The same enable rule applies to SetLapPush for non-special devices.
            request = SetLapPush.create(mode, value, !EzonWatchUtils.isSeriesAResult(deviceResult) || on);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    /**
     * Shared by setCnSetting, setCtSetting and setMdSetting. The command code and short value go
     * to SetSportNameAction, the same action setHandOnScreen builds for "LL".
     */
    private static boolean sendShortCommand(String action, short value, ResultCallback<Boolean> callback) {
        BaseAction action1 = SetSportNameAction.create(action, value);
        action1.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action1);
    }

    public static boolean setSt1KmPaceDistance(boolean on, float mKilometers, ResultCallback<Boolean> callback) {
        float area = 0.5f;
        // The distance becomes a truncated count of half kilometres: 1.2 gives 2.4 and then 2, and
        // 3.0 gives 6. When off, 0 is sent whatever the distance.
        BaseAction action = SetStringAction.createWithText("ST1KMPACED", on ? (int) (mKilometers / area) : 0, "ST1KMPACEOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setSt1KmPace(boolean on, ResultCallback<Boolean> callback) {
        // Suffix "E" when on and "D" when off, with the number 0. It shares the "ST1KMPACEOK"
        // reply text with setSt1KmPaceDistance.
        BaseAction action = SetStringAction.createWithText("ST1KMPACE" + (on ? "E" : "D"), 0, "ST1KMPACEOK");
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setDeviceLight(boolean openTime, int lightNess, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceLightSettings ............. open :" + openTime + ", lightValue :" + lightNess);
        if (EzonWatchUtils.isT8SeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // The ResultHolder carries openTime as its success flag and the lightness as its
            // value. Only T8 devices are handled.
            ResultHolder<Integer> holder = new ResultHolder<>();
            holder.setSuccess(openTime);
            holder.setValue(lightNess);
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("device_light_settings", holder, callback));
        } else {
            return false;
        }
    }

    public static boolean setSeatNotify(LongSeatSettings settings, ResultCallback<Boolean> callback) {
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        BleRequest request;
        EZLog.d("setSeatNotify  ........ settings  :" + settings);
        // A null settings object throws here, before any device check.
        boolean open = settings.isOpen();
        // Both times are formatted from minutes before the branch, so they are computed even for
        // the connector path, which sends the settings object instead.
        String startTimeStr = TimeUtils.formatMin(settings.getStartTimeMin());
        String endTimeStr = TimeUtils.formatMin(settings.getEndTimeMin());
        if (EzonWatchUtils.isEz918Result(deviceScanResult) ||
                EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方久坐提醒 已同步Dafit久坐提醒");
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("sedentary_reminder", settings, callback));
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            // Supported devices get the formatted times with colons removed; the legacy
            // SetSeatAction below gets them with colons.
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                request = LongSeatReminderAction.create(open, startTimeStr.replace(":", ""),
                        endTimeStr.replace(":", ""));
            } else {
                request = SedentaryReminderAction.create(open, startTimeStr.replace(":", ""),
                        endTimeStr.replace(":", ""));
            }
        } else {
            request = SetSeatAction.create(open, startTimeStr, endTimeStr);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean getGpsList(int offset, int limit, ResultCallback<GpsTime.GPSTimeListPull> callback) {
        BleRequest listAction;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // offset and limit are passed unchanged, so paging through the list is left to the
            // caller; the two request classes split on special series.
            listAction = GpsTimeListSettingsRequest.create(offset, limit);
        } else {
            listAction = GpsTimeListRequest.create(offset, limit);
        }
        listAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(listAction);
    }

    public static boolean getGpsDetail(GpsTime.GPSTimeInfo info, int offset, int limit, ResultCallback<GpsTime.GPSTimeDetailPull> callback) {
        BleRequest openedAction;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Same special-series split as getGpsList, with the GPSTimeInfo added.
            openedAction = GpsTimeDetailSettingsRequest.create(info, offset, limit);
        } else {
            openedAction = GpsTimeDetailRequest.create(info, offset, limit);
        }
        openedAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(openedAction);
    }

    public static boolean getGpsIntervalLapList(GpsTime.GPSTimeInfo info, int offset, int limit, ResultCallback<GpsTime.IntervalLoopLapListPull> callback) {
        BleRequest action;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Same split, returning an IntervalLoopLapListPull.
            action = IntervalLoopLapSettingsRequest.create(info, offset, limit);
        } else {
            action = IntervalLoopLapListRequest.create(info, offset, limit);
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getGpsLapList(GpsTime.GPSTimeInfo info, int offset, int limit, ResultCallback<GpsTime.GPSTimeLapListPull> callback) {
        BleRequest action;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Non-special devices use DeprecatedIntervalLoopLapRequest here. The reply type is
            // GPSTimeLapListPull on both branches.
            action = GpsTimeLapSettingsRequest.create(info, offset, limit);
        } else {
            action = DeprecatedIntervalLoopLapRequest.create(info, offset, limit);
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getGpsLapDetail(GpsTime.GPSTimeInfo info, int offset, int limit, int type, ResultCallback<GpsTime.GPSTimeLapListPull> callback) {
        BleRequest action;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Like getGpsLapList, but type is passed unchanged to both request classes.
            action = GpsTimeLapListSettingsRequest.create(info, offset, limit, type);
        } else {
            action = GpsTimeLapListRequest.create(info, offset, limit, type);
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getGpsPauseList(GpsTime.GPSTimeInfo info, int offset, int limit, ResultCallback<GpsTime.GPSTimeSupendListPull> callback) {
        BleRequest action;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Same split, returning the pause list as a GPSTimeSupendListPull.
            action = GpsTimeSuspendListSettingsRequest.create(info, offset, limit);
        } else {
            action = GpsTimeSuspendListRequest.create(info, offset, limit);
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getHeartRateDayList(int offset, int limit, ResultCallback<HrDay.HRDayListPull> callback) {
        BleRequest action;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Same special-series split for the daily heart-rate list.
            action = HrDayListSettingsRequest.create(offset, limit);
        } else {
            action = HrDayListRequest.create(offset, limit);
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getHeartRateDayDetail(HrDay.HRDayInfo info, int offset, int limit, ResultCallback<HrDay.HRDayDetailPull> callback) {
        BleProtocolAction action;
        // A single protocol: HrDayDetailRequest is used for every device, with no special-series
        // check.
        action = HrDayDetailRequest.create(info, offset, limit);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean requestStepDayList(int offset, int limit, ResultCallback<StepDay.StepDayListPull> callback) {
        BleRequest action;
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            // Same special-series split for the daily step list.
            action = StepDayListSettingsRequest.create(offset, limit);
        } else {
            action = StepDayListRequest.create(offset, limit);
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getStepDayDetail(StepDay.StepDayInfo info, int offset, int limit, ResultCallback<StepDay.StepDayDetailPull> callback) {
        BleProtocolAction action;
        // A single protocol for every device, like getHeartRateDayDetail.
        action = StepDayDetailRequest.create(info, offset, limit);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getDeviceLog(ResultCallback<Boolean> callback) {
        // HandshakeAction is typed Boolean and takes no arguments.
        BaseAction<Boolean> requestAction = new HandshakeAction();
        requestAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(requestAction);
    }


    public static boolean setHrMonitor(boolean open, int interval, ResultCallback<Boolean> callback) {
        EZLog.d("setNewHrMonitor isOpen:" + open + ", intervalTime :" + interval);
        BleRequest action;
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        if (EzonWatchUtils.isEz918Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方全天心率测量 已同步Dafit全天心率测量");
            // The ez918 event carries only the open flag; the interval is not sent.
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("auto_measure_heart", open));
        } else if (EzonWatchUtils.is819Result(deviceScanResult)) {
            EZLog.d("Syncer 同步第三方全天心率测量");
            // For 819/829 the event carries the open flag and the callback, but not the interval.
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("auto_measure_heart", open, callback));
        } else {
            // Only the two series actions below receive the interval.
            if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
                action = HrMonitoringCommonPush.create(open, interval);
            } else {
                action = HrMonitoringPush.create(open, interval);
            }
        }
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setSecondDisplay(int value, ResultCallback<Boolean> callback) {
        BaseAction requestAction;
        // value goes as the number in an "SDISPLAY" command paired with "SDISPLAYOK".
        requestAction = SetStringAction.createWithText("SDISPLAY", value, "SDISPLAYOK");
        requestAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(requestAction);
    }

    public static boolean setWearMonitor(boolean open, ResultCallback<Boolean> callback) {
        // Only T8 devices are handled, with a "device_wear_monitor" event.
        if (EzonWatchUtils.isT8SeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            return BLEManager.getInstance().sendCommandToConnector(
                    new ActionEvent<>("device_wear_monitor", open, callback));
        } else {
            return false;
        }
    }

    public static boolean getEcgRecordList(ResultCallback<List<BpmFile>> callback) {
        BaseAction requestAction;
        // Its BpmFile entries are what getHeartRateHistory, getHeartRateDetail and
        // getBloodOxygenList take.
        requestAction = BpmFileListCommand.create();
        requestAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(requestAction);
    }

    public static boolean getDeviceUidSecure(ResultCallback<String> callback) {
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        BleRequest requestAction;
        // Mirrors getDeviceUid, passing true to the two series actions and using the match-code
        // actions for the rest.
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            requestAction = CommonPairCodeAction.create(true);
        } else if (EzonWatchUtils.isSupportedResult(deviceScanResult)) {
            requestAction = PairCodeAction.create(true);
        } else if (EzonWatchUtils.isE1OrSeriesType(deviceScanResult != null ? deviceScanResult.getType() : null)) {
            requestAction = new MatchCodeAction();
        } else {
            requestAction = new SendMatchCodeAction();
        }
        requestAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(requestAction);
    }

    public static boolean setVirtualRabbit(int time, int distance, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceVirtualRabbit   ..........  meters :" + time + ", seconds :" + distance);
        BleRequest request;
        if(EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())){
            // time and distance go in that order to whichever push is chosen.
            request = OpenTwoValuePush.create(time, distance);
        } else {
            request = VirtualRabbitPush.create(time, distance);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setAutoSport(boolean open, ResultCallback<Boolean> callback) {
        EZLog.d("sendAutoSport open :" + open);
        BleRequest request;
        // Special-series devices get CommonAutoSportSetting and all others get AutoSportSetting.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = CommonAutoSportSetting.create(open);
        } else {
            request = AutoSportSetting.create(open);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setAutoSuspend(boolean isOpen, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest sendAutoSuspend open :" + isOpen);
        // The SwitchSettingPush is built here with ST_AutoPause; setSportLock differs only in
        // using ST_SportLock. No device check is made.
        Settings.SwitchSettingPush autoPause = Settings.SwitchSettingPush.newBuilder().setType(Settings.SwitchType.ST_AutoPause)
                .setIsOpen(isOpen).build();
        BleRequest request = SwitchSetting.create(autoPause);
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setSportLock(boolean isOpen, ResultCallback<Boolean> callback) {
        EZLog.d("BluetoothLERequest sendSportLock open :" + isOpen);
        // Same SwitchSetting route as setAutoSuspend, with ST_SportLock.
        Settings.SwitchSettingPush sportLock = Settings.SwitchSettingPush.newBuilder().setType(Settings.SwitchType.ST_SportLock)
                .setIsOpen(isOpen).build();
        BleRequest request = SwitchSetting.create(sportLock);
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setPowerSaving(boolean open, ResultCallback<Boolean> callback) {
        EZLog.d("sendPowerSaving open :" + open);
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // T8 is checked first and returns through the connector; special series and the rest
        // follow.
        if (EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("power_saving", open, callback));
        }
        BleRequest request;
        if (EzonWatchUtils.isSpecialSeriesResult(deviceScanResult)) {
            request = CommonPowerSavingSetting.create(open);
        } else {
            request = PowerSavingSetting.create(open);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean setBtnVoice(boolean isOpen, ResultCallback<Boolean> callback) {
        EZLog.d("sendBtnVoice open :" + isOpen);
        BleRequest request;
        // Special-series devices get CommonBtnVoiceSetting and all others get BtnVoiceSetting.
        if (EzonWatchUtils.isSpecialSeriesResult(BLEManager.getInstance().getCurrentDevice())) {
            request = CommonBtnVoiceSetting.create(isOpen);
        } else {
            request = BtnVoiceSetting.create(isOpen);
        }
        request.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(request);
    }

    public static boolean readEcgData(ResultCallback<ECGData> callback) {
        BaseAction requestAction;
        // EcgAction is created through newInstance and answers with an ECGData.
        requestAction = EcgAction.newInstance();
        requestAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(requestAction);
    }

    public static boolean getRopeRecords(ResultCallback<List<RopeEntity>> callback) {
        BaseAction requestAction;
        // ReadRopeRecordsAction answers with a list of RopeEntity.
        requestAction = ReadRopeRecordsAction.create();
        requestAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(requestAction);
    }

    public static boolean setBloodPressureWarn(WarnBloodPressureEntity entity, ResultCallback<Boolean> callback) {
        EZLog.d("sendFit829WarnBloodPressure ............. ");
        BLEDeviceScanResult deviceScanResult = BLEManager.getInstance().getCurrentDevice();
        // 819/829 and T8 devices get the entity in an upper-case "SET_WARN_BLOOD_PRESSURE" event.
        if (EzonWatchUtils.is819Result(deviceScanResult) || EzonWatchUtils.isT8SeriesResult(deviceScanResult)) {
            return BLEManager.getInstance().sendCommandToConnector(new ActionEvent<>("SET_WARN_BLOOD_PRESSURE", entity, callback));
        } else {
            return false;
        }
    }

    public static boolean setDistanceTarget(boolean open, String distance, int step, ResultCallback<Boolean> callback) {
        short mKilometers = 0;
        try {
            // The distance is kilometres as text, sent in tenths: "5.0" gives 50 and "2.57" gives
            // 25 after truncation. Text that does not parse, or null, leaves 0 because the catch
            // is empty. Above 3276.7 the short cast wraps, so 4000 gives 40000 and then -25536.
            mKilometers = (short) (Float.parseFloat(distance) * 10);
        } catch (Exception e) {
        }
        // open, the tenths value and the step go to SetTargetAction.createWithExtra.
        // setSportTarget reaches this method on its legacy fallback.
        BaseAction action = SetTargetAction.createWithExtra(open, mKilometers, step);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getWatchType(ResultCallback<WatchTypeHolder> callback) {
        // No-argument WatchTypeAction; getWatchTypeFull differs only in passing true to the
        // constructor.
        BaseAction<WatchTypeHolder> watchTypeAction = new WatchTypeAction();
        watchTypeAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(watchTypeAction);
    }

    public static boolean getWatchTypeFull(ResultCallback<WatchTypeHolder> callback) {
        // Same as getWatchType, but constructed with true.
        BaseAction<WatchTypeHolder> watchTypeAction = new WatchTypeAction(true);
        watchTypeAction.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(watchTypeAction);
    }

    public static boolean getBatteryLevel(ResultCallback<Integer> callback) {
        // QueryValueAction is raw, and its result reaches the callback as an Integer.
        BaseAction action = QueryValueAction.create();
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean getFirmwareVersion(ResultCallback<String> callback) {
        // DeviceNameAction is typed String and answers with that string.
        BaseAction<String> action = new DeviceNameAction();
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setDeviceName(AdvanceSettings.ChangeDeviceNamePush request, ResultCallback<Boolean> callback) {
        EZLog.d("sendProtoBufDeviceNameSet request :" + request);
        // The ChangeDeviceNamePush is wrapped as given, with no device check.
        BleProtocolAction action = ChangeDeviceNameRequest.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

    public static boolean setDeviceDefault(AdvanceSettings.DeviceDefaultSetPush request, ResultCallback<Boolean> callback) {
        EZLog.d("sendDeviceDefaultSet request :" + request);
        // The DeviceDefaultSetPush is wrapped as given by DefaultSettingsRequest.
        BleProtocolAction action = DefaultSettingsRequest.create(request);
        action.setOnBleRequestCallback(callback);
        return BLEManager.getInstance().writeToWatch(action);
    }

}
