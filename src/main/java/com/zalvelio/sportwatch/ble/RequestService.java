/*
 * Receives one-shot commands for a connected watch through started intents and turns each into a
 * Bluetooth request, then reports the outcome by broadcast. onStartCommand reads a string under
 * "request_key", picks the matching branch, and reads that branch's arguments from generic extras
 * such as "type_int", "type_boolean", "type_String", "type_Parcel" or "type_Serializable". Each
 * request gets a MainThreadCallback tagged with the same key. Its result is sent on
 * BleServiceAction.RESULT_ACTION with the key, a "callback_status" and any payload, posted from
 * the main thread. Some settings first go through GpsAwareRequest, which reads the watch type and
 * sends the setting only when GPS is not open on the watch. Requests are refused with status -3
 * while BLEManager reports a sport in progress.
 */
package com.zalvelio.sportwatch.ble;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.zalvelio.www.ble.ArrayListHolder;
import cn.zalvelio.www.ble.BLEManager;

import com.zalvelio.protocbuf.entity.AdvanceSettings;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.protocbuf.entity.DeviceUiSettings;
import com.zalvelio.protocbuf.entity.IntervalTimer;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntityList;
import com.zalvelio.sportwatch.ble.entity.DisplayNodeEntityList;
import com.zalvelio.sportwatch.ble.entity.HandOnScreenEntity;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.entity.LapSettingEntity;
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings;
import com.zalvelio.sportwatch.ble.entity.MensesInfo;
import com.zalvelio.sportwatch.ble.entity.NewSportSettingEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.entity.VPOCustomSettings;
import com.zalvelio.sportwatch.ble.entity.WarnBloodPressureEntity;
import com.zalvelio.sportwatch.ble.entity.WatchFaceEntity;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.request.BleRequests;
import com.zalvelio.sportwatch.ble.request.DeviceRequests;
import com.zalvelio.sportwatch.ble.service.BleServiceAction;
import com.zalvelio.sportwatch.ble.service.CommandReceiver;
import com.zalvelio.sportwatch.ble.util.BleLog;
import com.cyrorio.lib.base.app.LibApplication;
import com.cyrorio.lib.base.utils.EZLog;

import java.io.Serializable;

/**
 * Keeps no fields of its own, so each onStartCommand call stands alone. All request state lives in
 * the per-call callback objects, which carry only the request key.
 */
public class RequestService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is used only through
        // startService-style intents handled in onStartCommand.
        return null;
    }

    /**
     * Every path returns START_STICKY, including unknown keys and early exits, so Android keeps
     * the service running or recreates it after it is killed. Results are never returned from this
     * method; they arrive later through broadcastResult, usually from a MainThreadCallback.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY, Android may restart the service and call this with a null intent.
        // That case is ignored rather than dispatched.
        if (intent == null)
            return START_STICKY;
        String key = intent.getStringExtra("request_key");
        // An empty or missing key leaves nothing to reply to, because replies are matched by key.
        // Nothing is broadcast in that case.
        if (TextUtils.isEmpty(key))
            return START_STICKY;
        BleLog.info("RequestService onStartCommand  key :" + key);
        // The sport check comes before any key is looked at, so every command, including the
        // search/connect keys, is refused during a sport. The caller gets only request_key plus
        // status -3, with no payload, and no Bluetooth request is sent.
        if (BLEManager.getInstance().isSporting()) {
            broadcastResult(key, -3);
            return START_STICKY;
        }
        // Dispatch is by exact string match, one branch per key. Each branch reads its arguments
        // from the generic extras, adding the suffixes 1, 2 and 3 when it needs more than one
        // value of the same type. An absent extra falls back to the default passed to the getter,
        // such as 0 or false.
        if ("sendMatchCode".equals(key)) {
            BleRequestSender.getDeviceUidSecure(new MainThreadCallback<>(key));
        } else if ("clearMatchCode".equals(key)) {
            BleRequestSender.getDeviceUid(new MainThreadCallback<>(key));
        } else if ("getDeviceTypeCode".equals(key)) {
            BleRequestSender.getWatchType(new MainThreadCallback<>(key));
        } else if ("getGpsOpenState".equals(key)) {
            BleRequestSender.requestSyncState(new MainThreadCallback<>(key));
        } else if ("getECGData".equals(key)) {
            BleRequestSender.readEcgData(new MainThreadCallback<>(key));
        } else if ("newPhoneInfo".equals(key)) {
            BleRequestSender.getDeviceLog(new MainThreadCallback<>(key));
        } else if ("userSetWeight".equals(key)) {
            // The key names and the sender methods differ in several branches, for example this
            // one calls setUserWristSize. The sender method that is called decides what reaches
            // the watch, not the key text.
            int weight = intent.getIntExtra("type_int", 0);
            BleRequestSender.setUserWristSize(weight, new MainThreadCallback<>(key));
        } else if ("userSetHeight".equals(key)) {
            int height = intent.getIntExtra("type_int", 0);
            BleRequestSender.setUserHeight(height, new MainThreadCallback<>(key));
        } else if ("userSetStepLen".equals(key)) {
            int stepLen = intent.getIntExtra("type_int", 0);
            String bytes = intent.getStringExtra("type_String");
            // A missing string is replaced by an empty string before calling setUserProfile. Other
            // string branches, such as the ones at 101 and 108, pass null through unchanged.
            if (bytes == null)
                bytes = "";
            BleRequestSender.setUserProfile(stepLen, bytes, new MainThreadCallback<>(key));
        } else if ("userSetSex".equals(key)) {
            boolean sex = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setUserSex(sex, new MainThreadCallback<>(key));
        } else if ("userSetHeartMonitorSwitch".equals(key)) {
            boolean flag = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setHeartAutoSwitch(flag, new MainThreadCallback<>(key));
        } else if ("userSetTime".equals(key)) {
            BleRequestSender.syncTimeFormat(new MainThreadCallback<>(key));
        } else if ("userSetDefaultLang".equals(key)) {
            int sex = intent.getIntExtra("type_int", 0);
            BleRequestSender.setVibrationLevel(sex, new MainThreadCallback<>(key));
        } else if ("userSetClock".equals(key)) {
            boolean oldAlarmOpen = intent.getBooleanExtra("type_boolean", false);
            String oldAlarmClock = intent.getStringExtra("type_String");
            BleRequestSender.setLegacySetting(oldAlarmOpen, oldAlarmClock, new MainThreadCallback<>(key));
        } else if ("userSetNewClock".equals(key)) {
            // This branch needs an AlarmEntityList under type_Parcel, because the list is read
            // from it directly with no null check. The same holds for the holders at 128 and 436
            // and the LapSettingEntity at 385.
            AlarmEntityList alarmSetting = intent.getParcelableExtra("type_Parcel");
            BleRequestSender.setAlarmClock(alarmSetting.getAlarmEntityList(), new MainThreadCallback<>(key));
        } else if ("userSetC1DeviceUI".equals(key)) {
            String jsonValue = intent.getStringExtra("type_String");
            BleRequestSender.setUuidValue(jsonValue, new MainThreadCallback<>(key));
        } else if ("userANCSSet".equals(key)) {
            ANCSEntity entity = intent.getParcelableExtra("type_Parcel");
            BleRequestSender.setAncsNotification(entity, new MainThreadCallback<>(key));
        } else if ("syncNewProtoUserEntity".equals(key)) {
            // Serializable payloads go through getSerializableOrReport. If it returns null, the
            // helper has usually already broadcast status -2 with type_boolean false, so this
            // branch just stops without sending anything.
            UserInfoEntity entity = getSerializableOrReport(intent, key, false);
            if (entity == null)
                return START_STICKY;
            BleRequests.setUserInfo(entity, new MainThreadCallback<>(key));
        } else if ("setVPOCustomSettings".equals(key)) {
            VPOCustomSettings entity = intent.getParcelableExtra("type_Parcel");
            // A missing VPOCustomSettings ends the call silently, with no broadcast. This differs
            // from the Serializable branches, which report -2 first.
            if (entity == null)
                return START_STICKY;
            BleRequests.setVpoCustomSettings(entity, new MainThreadCallback<>(key));
        } else if ("enterTakePhone".equals(key)) {
            boolean flag = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setTakePhoneMode(flag, new MainThreadCallback<>(key));
        } else if ("syncNewIndicator".equals(key)) {
            BleRequests.queryAsync(new MainThreadCallback<>(key));
        } else if ("fileTransmission".equals(key)) {
            ArrayListHolder holder = intent.getParcelableExtra("type_Parcel");
            BleRequests.pushStringsAsync(holder.getArrayList(), holder.getTypeArrayList(), new MainThreadCallback<>(key));
        } else if ("syncAgps".equals(key)) {
            DeviceRequests.queryStatus(new MainThreadCallback<>(key));
        } else if ("userC1DeviceUILightSet".equals(key)) {
            // When the caller supplies no brightness, 128 is sent instead of 0.
            int light = intent.getIntExtra("type_int", 128);
            BleRequestSender.setSecondDisplay(light, new MainThreadCallback<>(key));
        } else if ("userWeatherSet".equals(key)) {
            EZLog.d("** dev weather REQUSET_KEY_USER_SET_WEATHER **");
            // The helper's generic return type is inferred from the assignment, so WeatherEntity
            // is the type the extra must actually hold.
            WeatherEntity weatherEntity = getSerializableOrReport(intent, key, false);
            if (weatherEntity == null)
                return START_STICKY;
            BleRequestSender.setWeather(weatherEntity, new MainThreadCallback<>(key));
        } else if ("userSetBirthdayClock".equals(key)) {
            boolean enable = intent.getBooleanExtra("type_boolean", false);
            String macAddress = intent.getStringExtra("type_String");
            BleRequestSender.setMacAddress(enable, macAddress, new MainThreadCallback<>(key));
        } else if ("userOpenGiveTime".equals(key)) {
            boolean flag = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setAccelerometer(flag, new MainThreadCallback<>(key));
        } else if ("userOpenCall".equals(key)) {
            boolean flag = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setApMode(flag, new MainThreadCallback<>(key));
        } else if ("REQUEST_KEY_SET_SYNC_MODE".equals(key)) {
            boolean timeMode = intent.getBooleanExtra("type_boolean", false);
            // This branch reads the boolean under type_boolean and passes it to getDeviceInfo as
            // its argument.
            BleRequestSender.getDeviceInfo(timeMode, new MainThreadCallback<>(key));
        } else if ("sendDeviceCountDown".equals(key)) {
            boolean flag = intent.getBooleanExtra("type_boolean", false);
            int tiem = intent.getIntExtra("type_int", 0);
            BleRequestSender.setDeviceCountDown(flag, tiem, new MainThreadCallback<>(key));
        } else if ("sendDeviceLightSettings".equals(key)) {
            boolean lightOn = intent.getBooleanExtra("type_boolean", false);
            int brightness = intent.getIntExtra("type_int", 0);
            BleRequestSender.setDeviceLight(lightOn, brightness, new MainThreadCallback<>(key));
        } else if ("REQUEST_KEY_SEND_WEAR_MONITOR".equals(key)) {
            boolean wearMonitor = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setWearMonitor(wearMonitor, new MainThreadCallback<>(key));
        } else if ("REQUEST_KEY_SEND_VPO_MENSES_REMINDER".equals(key)) {
            MensesInfo mensesInfo = intent.getParcelableExtra("type_Parcel");
            BleRequestSender.setMensesInfo(mensesInfo, new MainThreadCallback<>(key));
        } else if ("resetDevice".equals(key)) {
            BleRequestSender.restartDevice(new MainThreadCallback<>(key));
        } else if ("userLostRemind".equals(key)) {
            boolean enable = intent.getBooleanExtra("type_boolean", false);
            BleRequestSender.setLostReminder(enable, new MainThreadCallback<>(key));
        } else if ("setSeatNotify".equals(key)) {
            LongSeatSettings longSitSettings = intent.getParcelableExtra("type_Parcel");
            BleRequestSender.setSeatNotify(longSitSettings, new MainThreadCallback<>(key));
        } else if ("readWatchTime".equals(key)) {// 获取手表时间
            BleRequestSender.getDeviceTime(new MainThreadCallback<>(key));
        } else if ("readE1PayBalance".equals(key)) {
            BleRequestSender.getBatteryLevel(new MainThreadCallback<>(key));
        } else if ("readWatchIdName".equals(key)) {// 获取手表ID和名称
            BleRequestSender.getFirmwareVersion(new MainThreadCallback<>(key));
        } else if ("changeWatchId".equals(key)) {// 设置手表ID
            String watchId = intent.getStringExtra("type_String");
            BleRequestSender.changeWatchId(watchId, new MainThreadCallback<>(key));
        } else if ("checkS3IsResultState".equals(key)) {// 判断手表的状态-是否在结果页面
            BleRequestSender.getBleStatus(new MainThreadCallback<>(key));
        } else if ("userSetTimeExt".equals(key)) {
            int sportTime = intent.getIntExtra("type_int", 0);
            // The four pace values are read in order from type_int, type_int1, type_int2 and
            // type_int3, and passed to setPaceConfig in that order. Senders must fill the extras
            // the same way.
            int diffTime = intent.getIntExtra("type_int1", 0);
            int horizonViewLockMinute = intent.getIntExtra("type_int2", 0);
            int horizontalViewOrder = intent.getIntExtra("type_int3", 0);
            BleRequestSender.setPaceConfig(sportTime, diffTime, horizonViewLockMinute, horizontalViewOrder, new MainThreadCallback<>(key));
        } else {
            // The remaining keys sit in a nested if chain under the final else. They behave
            // exactly as if they were further else-if branches of the outer chain.
            if ("userSet1KMRemind".equals(key)) {// 设置1km报速
                // The setting goes through a GpsAwareRequest, so it is sent only after a
                // successful watch type read shows GPS is not open. If GPS is open, the caller
                // gets status -1 with gps_status true, and execute is never called.
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        boolean lap = intent.getBooleanExtra("type_boolean", false);
                        BleRequestSender.setSt1KmPace(lap, callback);
                    }
                }.start();
            } else if ("userSetAltitute".equals(key)) {
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        int brightness = intent.getIntExtra("type_int", 0);
                        BleRequestSender.setBrightness(brightness, callback);
                    }
                }.start();
            } else if ("userSetAutoKMCheckin".equals(key)) { // 自动设置公里
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        boolean flag = intent.getBooleanExtra("type_boolean", false);
                        // When the distance extra is absent, 1 is sent instead of 0.
                        float distance = intent.getFloatExtra("type_float", 1);
                        BleRequestSender.setSt1KmPaceDistance(flag, distance, callback);
                    }
                }.start();
            } else if ("setSportTime".equals(key)) {
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        boolean flag = intent.getBooleanExtra("type_boolean", false);
                        String sportTypeJson = intent.getStringExtra("type_String");
                        BleRequestSender.setWristLift(flag, sportTypeJson, callback);
                    }
                }.start();
            } else if ("setE2SportTarget".equals(key)) {// 设置E2运动目标
                // This target is sent directly without the GPS check used by the neighbouring
                // branches. Missing values default to 5000, 5000 and 2000 for type_int, type_int1
                // and type_int2.
                boolean flag = intent.getBooleanExtra("type_boolean", false);
                int sportTargetCal = intent.getIntExtra("type_int", 5000);
                int sportTargetStep = intent.getIntExtra("type_int1", 5000);
                int sportTargetTime = intent.getIntExtra("type_int2", 2000);
                BleRequestSender.setSportTarget(flag, sportTargetCal, sportTargetStep, sportTargetTime, new MainThreadCallback<>(key));
            } else if ("setSportTarget".equals(key)) {// 设置运动目标
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        boolean flag = intent.getBooleanExtra("type_boolean", false);
                        String sportTargetJson = intent.getStringExtra("type_String");
                        // When no sport time is given, 1000 is sent.
                        int sportTime = intent.getIntExtra("type_int", 1000);
                        BleRequestSender.setDistanceTarget(flag, sportTargetJson, sportTime, callback);
                    }
                }.start();
            } else if ("userSetSpeed".equals(key)) {
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        boolean flag = intent.getBooleanExtra("type_boolean", false);
                        int startTime = intent.getIntExtra("type_int", 0);
                        int endTime = intent.getIntExtra("type_int1", 0);
                        BleRequestSender.setSitReminder(flag, startTime, endTime, callback);
                    }
                }.start();
            } else if ("userSetHRWarning".equals(key)) {
                // The HR warning is sent directly, without the watch type read that the nearby
                // GpsAwareRequest branches do first.
                HrWarningSetEntity setEntity = intent.getParcelableExtra("type_Parcel");
                BleRequestSender.setHrWarning(setEntity, new MainThreadCallback<>(key));
            } else if ("userSetSportType".equals(key)) {
                new GpsAwareRequest(intent, key) {

                    @Override
                    void execute(Intent intent, MainThreadCallback<Boolean> callback) {
                        int sportType = intent.getIntExtra("type_int", 0);
                        BleRequestSender.setUserWeight(sportType, callback);
                    }
                }.start();
            } else if ("otaVersion".equals(key)) {// ota升级

            } else if ("userSetSportIntervalTime".equals(key)) {// 自由训练间歇辅助发送信息
                // IntervalTimer.SetIntervalTimerPush comes through the Serializable extra, so a
                // missing or unreadable payload is reported as -2 before the return.
                IntervalTimer.SetIntervalTimerPush intervalTimer = getSerializableOrReport(intent, key, false);
                if (intervalTimer == null)
                    return START_STICKY;
                BleRequestSender.setIntervalTimer(intervalTimer, new MainThreadCallback<>(key));
            } else if ("STOPSEARCH_AND_CONNECT".equals(key)) {
                BleLog.error("key :" + key);
                // No Bluetooth request is made for this key. After 800 ms on the application's
                // main looper, the caller gets status 0 with type_boolean true. The delay means
                // the reply arrives after this method has returned.
                new Handler(LibApplication.requireApplication().getMainLooper()).postDelayed(() -> broadcastResult(key, 0, true), 800);
            } else if ("STARTSEARCH_AND_CONNECT".equals(key)) {
                BleLog.error("key :" + key);
                // Like the stop key above, this one only confirms, with status 0 and true. Here
                // the reply is sent at once, from the thread running onStartCommand.
                broadcastResult(key, 0, true);
            } else if ("REQUEST_KEY_SET_ROPE_MODE".equals(key)) {
                int mode = intent.getIntExtra("type_int", 0);
                BleRequestSender.setMdSetting(mode, new MainThreadCallback<>(key));
            } else if ("REQUEST_KEY_SET_ROPE_COUNT_DOWN".equals(key)) {
                int mode = intent.getIntExtra("type_int", 0);
                BleRequestSender.setCtSetting(mode, new MainThreadCallback<>(key));
            } else if ("REQUEST_KEY_SET_ROPE_COUNT_DOWN_NUM".equals(key)) {
                int mode = intent.getIntExtra("type_int", 0);
                BleRequestSender.setCnSetting(mode, new MainThreadCallback<>(key));
            } else if ("REQUEST_KEY_SET_ROPE_SPORT_CONTROL".equals(key)) {
                boolean open = intent.getBooleanExtra("type_boolean", false);
                // The boolean is passed to setNightSpo2 as its only argument.
                BleRequestSender.setNightSpo2(open, new MainThreadCallback<>(key));
            } else if ("setDeviceStyle".equals(key)) {
                int type = intent.getIntExtra("type_int", 0);
                BleRequestSender.setDeviceStyle(type, new MainThreadCallback<>(key));
            } else if ("setHandOnScreen".equals(key)) {
                HandOnScreenEntity entity = intent.getParcelableExtra("type_Parcel");
                BleRequestSender.setHandOnScreen(entity, new MainThreadCallback<>(key));
            } else if ("setNewHrMonitor".equals(key)) {
                boolean open = intent.getBooleanExtra("type_boolean", false);// 心率检测开关
                int mode = intent.getIntExtra("type_int", 0);// 心率检测模式
                BleRequestSender.setHrMonitor(open, mode, new MainThreadCallback<>(key));
            } else if ("setNewTempUnit".equals(key)) {
                boolean isC = intent.getBooleanExtra("type_boolean", false);// 温度单位
                BleRequestSender.setTempUnit(isC, new MainThreadCallback<>(key));
            } else if ("setNewSportSetting".equals(key)) {
                NewSportSettingEntity setting = intent.getParcelableExtra("type_Parcel");
                BleRequestSender.setSportSetting(setting, new MainThreadCallback<>(key));
            } else if ("setNewWaterRemind".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);// 功能开关
                int interval = intent.getIntExtra("type_int", 0);// 时间间隔
                String start = intent.getStringExtra("type_String");// 开始时间
                String end = intent.getStringExtra("type_String1");// 结束时间
                // The sender expects its arguments in the order on, start, end, interval. The
                // extras are read in a different order, so the order must be matched when editing
                // either side.
                BleRequestSender.setWaterRemind(on, start, end, interval, new MainThreadCallback<>(key));
            } else if ("setNewDeviceDisplay".equals(key)) {
                DisplayNodeEntityList settings = intent.getParcelableExtra("type_Parcel");
                if (settings == null)
                    return START_STICKY;
                // A missing DisplayNodeEntityList ends the call with no broadcast. Only the node
                // list inside it is sent.
                BleRequestSender.setDisplayNodes(settings.getNodeEntityList(), new MainThreadCallback<>(key));
            } else if ("sendDeviceDefaultSet".equals(key)) {
                AdvanceSettings.DeviceDefaultSetPush deviceDefaultSetPush = getSerializableOrReport(intent, key, false);
                if (deviceDefaultSetPush == null)
                    return START_STICKY;
                BleRequestSender.setDeviceDefault(deviceDefaultSetPush, new MainThreadCallback<>(key));
            } else if ("sendProtoBufDeviceNameSet".equals(key)) {
                AdvanceSettings.ChangeDeviceNamePush push = getSerializableOrReport(intent, key, false);
                if (push == null)
                    return START_STICKY;
                BleRequestSender.setDeviceName(push, new MainThreadCallback<>(key));
            } else if ("setAutoPageTurning".equals(key)) {
                int time = intent.getIntExtra("type_int", 0);// 过渡时间
                BleRequestSender.setAutoPageTurn(time, new MainThreadCallback<>(key));
            } else if ("setBtnVoice".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setBtnVoice(on, new MainThreadCallback<>(key));
            } else if ("setDoNotDisturbAction".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                String start = intent.getStringExtra("type_String");// 开始时间
                String end = intent.getStringExtra("type_String1");// 结束时间
                // Here the time strings come first and the switch last, which is the reverse of
                // how the extras are read.
                BleRequestSender.setDoNotDisturb(start, end, on, new MainThreadCallback<>(key));
            } else if ("setLockScreen".equals(key)) {
                int delay = intent.getIntExtra("type_int", 0);// 过渡时间
                BleRequestSender.setLockScreenTime(delay, new MainThreadCallback<>(key));
            } else if ("sendHrChartLength".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                int length = intent.getIntExtra("type_int", 0);//图表的长度
                BleRequestSender.setHrChartLength(on, length, new MainThreadCallback<>(key));
            } else if ("sendThemeColor".equals(key)) {
                int themeColor = intent.getIntExtra("type_int", 0);
                BleRequestSender.setThemeColor(themeColor, new MainThreadCallback<>(key));
            } else if ("sendBackgroundColor".equals(key)) {
                int backgroundColor = intent.getIntExtra("type_int", 0);
                BleRequestSender.setBackgroundColor(backgroundColor, new MainThreadCallback<>(key));
            } else if ("sendAutoSuspend".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setAutoSuspend(on, new MainThreadCallback<>(key));
            } else if ("sendSportLock".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setSportLock(on, new MainThreadCallback<>(key));
            } else if ("setMensesReminder".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                String time = intent.getStringExtra("type_String");
                String content = intent.getStringExtra("type_String1");
                BleRequestSender.setMensesReminder(time, content, on, new MainThreadCallback<>(key));
            } else if ("setNightSportLight".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                String startTime = intent.getStringExtra("type_String");
                String endTime = intent.getStringExtra("type_String1");
                BleRequestSender.setNightSportLight(startTime, endTime, on, new MainThreadCallback<>(key));
            } else if ("setPowerSaving".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setPowerSaving(on, new MainThreadCallback<>(key));
            } else if ("setAutoSport".equals(key)) {
                boolean on = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setAutoSport(on, new MainThreadCallback<>(key));
            } else if ("sendDeviceVirtualRabbit".equals(key)) {
                int sportTargetCalories = intent.getIntExtra("type_int", 0);
                int sportTargetTime = intent.getIntExtra("type_int1", 0);
                BleRequestSender.setVirtualRabbit(sportTargetCalories, sportTargetTime, new MainThreadCallback<>(key));
            } else if ("sendDeviceLapSet".equals(key)) {
                LapSettingEntity entity = intent.getParcelableExtra("type_Parcel");
                // The three lap values are taken from the entity's getters and sent as separate
                // arguments, not as the entity itself.
                BleRequestSender.setSportLap(entity.getOpen(), entity.getDistanceLap(), entity.getValue(), new MainThreadCallback<>(key));
            } else if ("sendDeviceSportConfigTips".equals(key)) {
                DeviceTrainingPlan.SportTipsSettingPush push = getSerializableOrReport(intent, key, false);
                // The result of getSerializableOrReport is passed on directly here, without the
                // null check used by the branches around it.
                BleRequestSender.setSportTips(push, new MainThreadCallback<>(key));
            } else if ("setWatchFace".equals(key)) {
                WatchFaceEntity watchFaceEntity = getSerializableOrReport(intent, key, false);
                if (watchFaceEntity == null)
                    return START_STICKY;
                BleRequestSender.setWatchFace(watchFaceEntity, new MainThreadCallback<>(key));
            } else if ("sendDeviceSportUIStyle".equals(key)) {
                DeviceUiSettings.DeviceSportUIStylePush push = getSerializableOrReport(intent, key, false);
                if (push == null)
                    return START_STICKY;
                BleRequestSender.setSportUiStyle(push, new MainThreadCallback<>(key));
            } else if ("sendDeviceTrainingPlan".equals(key)) {
                DeviceTrainingPlan.DeviceTrainingPlanPush trainingPlanPush = getSerializableOrReport(intent, key, false);
                if (trainingPlanPush == null)
                    return START_STICKY;
                BleRequestSender.setTrainingPlan(trainingPlanPush, new MainThreadCallback<>(key));
            } else if ("sendDeviceTrainingScope".equals(key)) {
                DeviceTrainingPlan.DeviceTrainingScopePush trainingScopePush = getSerializableOrReport(intent, key, false);
                if (trainingScopePush == null)
                    return START_STICKY;
                BleRequestSender.setTrainingScope(trainingScopePush, new MainThreadCallback<>(key));
            } else if ("sendDeviceTrainingReminder".equals(key)) {
                String weeks = intent.getStringExtra("type_String");
                int hour = intent.getIntExtra("type_int", 0);
                boolean open = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setTrainingPlanTime(weeks, hour, open, new MainThreadCallback<>(key));
            } else if ("setClockTime".equals(key)) {
                // The four ints are read from type_int through type_int3 and passed to
                // setClockTime in that order, each defaulting to 0.
                BleRequestSender.setClockTime(intent.getIntExtra("type_int", 0), intent.getIntExtra("type_int1", 0),
                        intent.getIntExtra("type_int2", 0), intent.getIntExtra("type_int3", 0), new MainThreadCallback<>(key));
            } else if ("singleHistory".equals(key)) {
                // These four keys return straight away. They send no request and broadcast nothing
                // from this service.
                return START_STICKY;
            } else if ("allHistory".equals(key)) {
                return START_STICKY;
            } else if ("setTime".equals(key)) {
                return START_STICKY;
            } else if ("stopHistory".equals(key)) {
                return START_STICKY;
            } else if ("Fit829Metric".equals(key)) {
                boolean metric = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setMetricUnit(metric, new MainThreadCallback<>(key));
            } else if ("Fit829WearWay".equals(key)) {
                boolean left = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setWearWay(left, new MainThreadCallback<>(key));
            } else if ("Fit829_Strengthen_Test".equals(key)) {
                boolean open = intent.getBooleanExtra("type_boolean", false);
                BleRequestSender.setStrengthenTest(open, new MainThreadCallback<>(key));
            } else if ("Fit829_Dfu".equals(key)) {
                ArrayListHolder holder = intent.getParcelableExtra("type_Parcel");
                // This branch uses pullStringsAsync, while the fileTransmission branch uses
                // pushStringsAsync. Both read the two lists from the same ArrayListHolder.
                BleRequests.pullStringsAsync(holder.getArrayList(), holder.getTypeArrayList(), new MainThreadCallback<>(key));
            } else if ("Fit829_Find_Device".equals(key)) {
                BleRequestSender.findDevice(new MainThreadCallback<>(key));
            } else if ("FIT829_WARN_BLOOD_PRESSURE".equals(key)) {
                WarnBloodPressureEntity entity = intent.getParcelableExtra("type_Parcel");
                BleRequestSender.setBloodPressureWarn(entity, new MainThreadCallback<>(key));
            }
        }

        // Also reached by keys that match no branch. For those, no request is sent and no
        // broadcast is made.
        return START_STICKY;
    }

    /**
     * Returns the object stored under "type_Serializable" as T. If that extra is absent, or
     * reading it throws, it broadcasts status -2 with errorReportValue as the payload and returns
     * null. The cast to T is unchecked, so the object is only type-checked where the caller
     * assigns it, outside this try. If the extra exists but holds null, null is returned with no
     * broadcast.
     */
    private <T, K> T getSerializableOrReport(Intent intent, String key, K errorReportValue) {
        try {
            if (intent.hasExtra("type_Serializable")) {
                return (T) intent.getSerializableExtra("type_Serializable");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // errorReportValue goes in as the single vararg, so every current caller passing false
        // produces type_boolean false next to status -2.
        broadcastResult(key, -2, errorReportValue);
        return null;
    }

    /**
     * Builds the single result format every path shares. Callers read request_key to match their
     * request and callback_status for the outcome, where 0 is what GpsAwareRequest treats as
     * success. A call with no trailing arguments, like the -3 at 61, gets an empty array, so only
     * the key and status are sent.
     */
    private <T> void broadcastResult(String key, int status, T... objs) {
        Intent intent = new Intent(BleServiceAction.RESULT_ACTION);
        intent.putExtra("request_key", key);
        intent.putExtra("callback_status", status);
        // A MainThreadCallback result of null arrives as a one-element array holding null. No
        // instanceof test matches it, so no payload extra is added.
        if (objs != null) {
            for (T value : objs) {
                // String, Boolean and Integer are all Serializable, so they must be tested before
                // the Serializable case or they would land under type_Serializable. A value that
                // is both Parcelable and Serializable goes under type_Parcel. Each type has one
                // extra name, so passing two Booleans keeps only the second.
                if (value instanceof String) {
                    intent.putExtra("type_String", (String) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra("type_boolean", (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra("type_int", (Integer) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra("type_Parcel", (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra("type_Serializable", (Serializable) value);
                }
            }
        }
        // The intent has an action but no target, so the broadcast reaches whichever registered
        // receivers filter on RESULT_ACTION.
        sendBroadcast(intent);
    }

    // Reads the watch type first; when the watch has GPS open, reports that instead of sending the request
    private abstract class GpsAwareRequest {

        /**
         * The key tags every broadcast this request makes, including the GPS and failure replies.
         */
        private String requestKey;
        /**
         * The caller's intent is kept until the watch type arrives, so execute can read its extras
         * later, from inside the callback.
         */
        private Intent intent;
        /**
         * The callback is built once per request in the constructor and handed to execute. The
         * setting's own result is then broadcast under the same key.
         */
        private MainThreadCallback<Boolean> callback;

        public GpsAwareRequest(Intent intent, String requestKey) {
            this.intent = intent;
            this.requestKey = requestKey;
            callback = new MainThreadCallback<>(requestKey);
        }

        /**
         * Subclasses read their extras and call one BleRequestSender method, passing this
         * callback. It runs only from start, after a successful watch type read.
         */
        abstract void execute(Intent intent, MainThreadCallback<Boolean> callback);

        public void start() {
            // Uses the same watch type read as the getDeviceTypeCode branch. Here the result is
            // consumed rather than broadcast, and this lambda is not a MainThreadCallback, so its
            // broadcasts run on whatever thread getWatchType calls back on.
            BleRequestSender.getWatchType((status, action) -> {
                // Both conditions are needed. For example, status 0 with a null action goes to the
                // else branch and is broadcast as status 0 with type_boolean false, and the
                // setting is not sent.
                if (status == 0 && action != null) {
                    // The cached watch type is refreshed before the GPS decision. It is updated
                    // even when the request is then rejected for GPS.
                    CommandReceiver.updateWatchType(action);
                    if (action.isGpsOpen()) {
                        broadcastGpsRequired(requestKey);
                    } else {
                        execute(intent, callback);
                    }

                } else {
                    // The read's own non-zero status is passed through to the caller with false as
                    // payload, and the setting itself is never sent.
                    broadcastResult(requestKey, status, false);
                }
            });
        }
    }

    /**
     * Uses status -1 plus a separate gps_status extra, which broadcastResult never writes.
     * Receivers can therefore tell this case apart from an ordinary failure with a non-zero
     * status.
     */
    private void broadcastGpsRequired(String key) {
        Intent intent = new Intent(BleServiceAction.RESULT_ACTION);
        intent.putExtra("request_key", key);
        intent.putExtra("callback_status", -1);
        intent.putExtra("gps_status", true);
        sendBroadcast(intent);
    }

    /**
     * Adapts a ResultCallback into a broadcast under a fixed key. Whatever status and payload the
     * sender reports are passed to broadcastResult unchanged.
     */
    private class MainThreadCallback<T> implements ResultCallback<T> {

        private String key;

        public MainThreadCallback(String key) {
            this.key = key;
        }

        @Override
        public void onCallback(int status, T obj) {
            // Looper.myLooper() returns null on a thread without a looper, which also counts as
            // not main. The broadcast is then posted to the main looper, so every result from this
            // class is sent on the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper())
                        .post(() -> broadcastResult(key, status, obj));
            } else {
                // Already on the main thread, the broadcast is sent at once, with no extra post
                // and no delay.
                broadcastResult(key, status, obj);
            }
        }
    }


}
