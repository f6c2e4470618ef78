/*
 * Drives one watch connection through the WatchManager singleton and turns app events into watch
 * commands. The constructor registers a connection-status listener, a find-phone handler and this
 * object as a secondary listener, and onRelease clears these again. After connectDevice, a chain
 * of callbacks runs in order: password and time check, user profile sync, custom-settings read,
 * then the notification-settings read, which starts the 60-second battery poll. writeToWatch sends
 * each Event action to one WatchManager call and reports the result to the event's callback as
 * 0/true or -1/false. Fields shared across callbacks hold the OTA version string, the OAD flag,
 * the metric flag and the alarm lists.
 */
package cn.zalvelio.www.ble.connect;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.core.WatchManager;
import app.ble.callback.BleBaseCallback;
import app.ble.callback.NotifyCallback;
import app.data.callback.ConnectCallback;
import protocol.callback.OtaCallback;
import app.bean.param.BpSetting;
import app.bean.param.CheckWearSetting;
import app.bean.param.ContentPhoneSetting;
import app.bean.param.ContentSmsSetting;
import app.bean.param.ContentSocialSetting;
import app.bean.param.CountDownSetting;
import app.bean.param.FunctionStatusSetting;
import app.bean.param.HeartWarningSetting;
import app.bean.param.LongSeatSetting;
import app.bean.param.MultiAlarmData;
import app.bean.param.NightTurnWristSetting;
import app.bean.param.RemindSetting;
import app.bean.param.ScreenSetting;
import app.bean.param.SocialMsgSetting;
import app.bean.param.WomenSetting;

import cn.zalvelio.www.ble.BleConfig;
import cn.zalvelio.www.ble.broadcast.BroadcastSender;
import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.device.BleUtils;
import com.zalvelio.sportwatch.ble.encslib.entity.ENCSNotification;
import cn.zalvelio.www.ble.event.Event;
import cn.zalvelio.www.http.UserCacheManager;

import com.zalvelio.protocbuf.entity.User;
import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.ANCSEntity;
import com.zalvelio.sportwatch.ble.entity.AlarmEntity;
import com.zalvelio.sportwatch.ble.entity.CountDownSettings;
import com.zalvelio.sportwatch.ble.entity.HandOnScreenEntity;
import com.zalvelio.sportwatch.ble.entity.HrWarningSetEntity;
import com.zalvelio.sportwatch.ble.entity.LongSeatSettings;
import com.zalvelio.sportwatch.ble.entity.MensesInfo;
import com.zalvelio.sportwatch.ble.entity.ResultHolder;
import com.zalvelio.sportwatch.ble.entity.TargetEntity;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.entity.VPOCustomSettings;
import com.zalvelio.sportwatch.ble.entity.WarnBloodPressureEntity;
import com.zalvelio.sportwatch.ble.service.CommandReceiver;
import com.zalvelio.sportwatch.util.SportUtils;
import com.veepoo.protocol.model.datas.j0;
import com.veepoo.protocol.model.datas.u;
import com.veepoo.protocol.model.datas.DateTime;
import com.veepoo.protocol.model.enums.EBPStatus;
import com.veepoo.protocol.model.enums.ECameraStatus;
import com.veepoo.protocol.model.enums.ECheckWear;
import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFindDeviceStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;
import com.veepoo.protocol.model.enums.EHeartWaringStatus;
import com.veepoo.protocol.model.enums.ELongSeatStatus;
import com.veepoo.protocol.model.enums.EMultiAlarmOprate;
import com.veepoo.protocol.model.enums.ENightTurnWristeStatus;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.EPwdStatus;
import com.veepoo.protocol.model.enums.EScreenLight;
import com.veepoo.protocol.model.enums.EScreenLightTime;
import com.veepoo.protocol.model.enums.EScreenStyle;
import com.veepoo.protocol.model.enums.ESex;
import com.veepoo.protocol.model.enums.ESocailMsg;
import com.veepoo.protocol.model.enums.EWomenOprateStatus;
import com.veepoo.protocol.model.enums.EWomenStatus;
import com.cyrorio.lib.base.utils.DateUtils;
import com.cyrorio.lib.base.utils.EZLog;
import com.cyrorio.lib.base.utils.NumberUtils;
import com.cyrorio.lib.base.utils.SPUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VPOFitConnector extends BaseConnector implements ConnectCallback {
    /**
     * Holds the flag and three parts of the password reply joined by "/", set in confirmDevicePwd
     * and split again in checkVersionAndFile.
     */
    private String otaVersion = "";
    /**
     * Set by the connect callback in connectDevice, then written into otaVersion and passed to the
     * OTA request.
     */
    private boolean isOadModel = false;
    /**
     * The watch's metric flag from the last successful custom-settings read; it stays false until
     * such a read, and is sent back as the first argument when custom settings are changed.
     */
    private boolean metric = false;
    /**
     * Captured once in the constructor; used to connect and to detach connectStatusListener in
     * onRelease.
     */
    private String macAddress;


    /**
     * Package-private, so instances come from this package. A BLEDeviceScanResult with a device is
     * required, because its address is read here at once.
     */
    VPOFitConnector(Context context, BLEDeviceScanResult result) {
        super(context, result, true);
        macAddress = result.getDevice().getAddress();
        WatchManager.getInstance(this.context).queryDeviceInfo(macAddress, connectStatusListener);
        WatchManager.getInstance(this.context).cacheFindPhone(BroadcastSender::sendFindPhone);
        WatchManager.getInstance(this.context).setSecondaryListener(this);
    }

    /**
     * Reacts only to status 32, which disconnects at once through scheduleDisconnect(0L); every
     * other status is only logged.
     */
    private BleBaseCallback connectStatusListener = new BleBaseCallback() {
        @Override
        public void onConnectStatus(String macAddress, int status) {
            EZLog.d("VPOFitConnector  onConnectStatusChanged macAddress: " + macAddress + ",  status :" + status);
            if (status == 32) {
                scheduleDisconnect(0L);
            }
        }
    };

    @Override
    protected void prepareSession() {

    }

    /**
     * Last step of the connect chain. Only a response code of 0 starts the battery poll and calls
     * scheduleCallback(0); any other code leaves both undone. The data callback only logs.
     */
    private void readAncsSettings() {
        EZLog.d("VPOFitConnector readAncsSettings  ..............");
        WatchManager.getInstance(context).readMsgRemind(new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector readAncsSettings onResponse  code:" + i);
                if (i == 0) {
                    sendBatteryPollMessage();
                    scheduleCallback(0);
                }
            }
        }, functionSocailMsgData -> EZLog.d("VPOFitConnector readAncsSettings  functionSocailMsgData  :" + String.valueOf(functionSocailMsgData)));
    }

    /**
     * Turns a boolean into the callback's code and value pair: true gives onCallback(0, true) and
     * false gives onCallback(-1, false). A null callback is skipped, so callers need not check.
     */
    private void notifyCallback(ResultCallback<Boolean> resultCallback, boolean b) {
        if (resultCallback != null) {
            resultCallback.onCallback(b ? 0 : -1, b);
        }
    }

    /**
     * Each of the entity's twelve on/off flags becomes one setter call with SUPPORT_OPEN when set
     * and SUPPORT_CLOSE when not, so all twelve entries are always filled.
     */
    private u buildAncsConfig(ANCSEntity ancsEntity) {
        EZLog.d("VPOFitConnector buildAncsConfig  .... ancsEntity :" + ancsEntity);
        u msgData = new u();
        msgData.B(ancsEntity.isCallIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.z(ancsEntity.isMsgIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);

        msgData.C(ancsEntity.isQQIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.H(ancsEntity.isWechatIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.y(ancsEntity.isLinkedInIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.x(ancsEntity.isLineIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.I(ancsEntity.isWhatAppIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.E(ancsEntity.isSkypeIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.G(ancsEntity.isTwitterIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.t(ancsEntity.isFacebookIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.w(ancsEntity.isInstagramIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        msgData.A(ancsEntity.isOthersIsOpen() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
        EZLog.d("VPOFitConnector buildAncsConfig  .... msgData :" + msgData);
        return msgData;
    }

    /**
     * Category 1 gives phone content and category 4 gives SMS content, both before the package
     * name is read. For any other category, the package name chooses the app type, and an
     * unmatched name keeps OTHER. For example, category 2 from "com.whatsapp" gives WHATS social
     * content with title and text. In that path the package name must not be null, because a
     * switch on a null String throws NullPointerException.
     */
    private SocialMsgSetting buildSocialMsg(ENCSNotification notification) {
        ESocailMsg eSocailMsg = ESocailMsg.OTHER; // 默认第三方
        if (notification.getCategoryId() == BleUtils.toByte(1)) {
            // 电话
            return new ContentPhoneSetting(ESocailMsg.PHONE, notification.getTitle(), notification.getPhoneNo());
        } else if (notification.getCategoryId() == BleUtils.toByte(4)) {
            // SMS
            return new ContentSmsSetting(ESocailMsg.SMS, notification.getTitle(), notification.getPhoneNo(), notification.getText());
        } else {
            switch (notification.getPackageName()) {
                case "com.tencent.mm" :
                    // 微信
                    eSocailMsg = ESocailMsg.WECHAT;
                    break;
                case  "com.tencent.mobileqq" :
                    // QQ
                    eSocailMsg = ESocailMsg.QQ;
                    break;
                case  "jp.naver.line.android" :
                    // Line
                    eSocailMsg = ESocailMsg.LINE;
                    break;
                case  "com.whatsapp" :
                    // whatsapp
                    eSocailMsg = ESocailMsg.WHATS;
                    break;
                case  "com.skype.raider" :
                    eSocailMsg = ESocailMsg.SKYPE;
                    // Skype
                    break;
                case  "com.twitter.android" :
                    // Twitter
                    eSocailMsg = ESocailMsg.TWITTER;
                    break;
                case  "com.facebook.katana" :
                    // Facebook
                    eSocailMsg = ESocailMsg.FACEBOOK;
                    break;
                case  "com.instagram.android" :
                    // Instagram
                    eSocailMsg = ESocailMsg.INSTAGRAM;
                    break;
                default:
                    break;
            }
        }
        return new ContentSocialSetting(eSocailMsg,
                notification.getTitle(), notification.getText());
    }

    /**
     * Third step of the connect chain. The metric flag changes only on READ_SUCCESS, but
     * readAncsSettings runs on every data callback, so a failed read still lets the chain go on.
     */
    private void readCustomSettings() {
        EZLog.d("VPOFitConnector readCustomSettings .................");
        WatchManager.getInstance(context).readCustomSetting(new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector readCustomSettings onResponse  code:" + i);
            }
        }, customSettingData -> {
            EZLog.d("VPOFitConnector readCustomSetting  customSettingData :" + String.valueOf(customSettingData));
            if (customSettingData.getStatus() == ECustomStatus.READ_SUCCESS) {
                metric = customSettingData.isHaveMetricSystem();
            }
            readAncsSettings();
        });
    }

    /**
     * Sends the password check again with the chosen 12/24-hour flag to resend the time.
     * CHECK_AND_TIME_SUCCESS, CHECK_SUCCESS and SETTING_SUCCESS report true, and any other status
     * reports false. Unlike confirmDevicePwd it starts no follow-up step; the other three data
     * callbacks only log.
     */
    private void syncTime(WatchManager watchManager, ResultCallback<Boolean> resultCallback, boolean is24Hour) {
        EZLog.d("VPOFitConnector syncTime   is24Hour :" + is24Hour);
        watchManager.verifyPassword(new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector onResponse  code:" + i);
            }
        }, pwdData -> {
            EZLog.d("VPOFitConnector syncTime  onPwdDataChange  pwdData:" + String.valueOf(pwdData));
            notifyCallback(resultCallback, pwdData.f() == EPwdStatus.CHECK_AND_TIME_SUCCESS || pwdData.f() == EPwdStatus.CHECK_SUCCESS || pwdData.f() == EPwdStatus.SETTING_SUCCESS);
        }, functionDeviceSupportData -> EZLog.d("VPOFitConnector syncTime  onFunctionSupportDataChange  functionDeviceSupportData:" + String.valueOf(functionDeviceSupportData)),
                functionSocailMsgData -> EZLog.d("VPOFitConnector syncTime  onSocialMsgSupportDataChange  functionSocailMsgData:" + String.valueOf(functionSocailMsgData)),
                // custom 自定义功能
                customSettingData -> EZLog.d("VPOFitConnector syncTime  OnSettingDataChange  customSettingData:" + String.valueOf(customSettingData)),
                "0000", is24Hour);
    }

    /**
     * 发送验证码和时间
     */
    private void confirmDevicePwd() {
        EZLog.d("VPOFitConnector confirmDevicePwd SPUtils.is24TimeFormat() :" + SPUtils.is24TimeFormat());
        // First step of the connect chain, run when the notify state is 0. It uses the saved
        // 24-hour preference and the same fixed password string as syncTime.
        WatchManager.getInstance(context).verifyPassword(new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector onResponse  code:" + i);
            }
        }, pwdData -> {
            EZLog.d("VPOFitConnector confirmDevicePwd  onPwdDataChange  pwdData:" + String.valueOf(pwdData));
            // Only the three success statuses go on to syncUserInfo, but otaVersion is rebuilt on
            // every reply, so it is filled even when the check fails.
            if (pwdData.f() == EPwdStatus.CHECK_AND_TIME_SUCCESS || pwdData.f() == EPwdStatus.CHECK_SUCCESS || pwdData.f() == EPwdStatus.SETTING_SUCCESS) {
                syncUserInfo();
            }
            // 版本信息
            otaVersion = isOadModel + "/" + pwdData.a() + "/" + pwdData.c() + "/" + pwdData.b();
        }, functionDeviceSupportData -> EZLog.d("VPOFitConnector confirmDevicePwd  onFunctionSupportDataChange  functionDeviceSupportData:" + String.valueOf(functionDeviceSupportData)),
                functionSocailMsgData -> EZLog.d("VPOFitConnector confirmDevicePwd  onSocialMsgSupportDataChange  functionSocailMsgData:" + String.valueOf(functionSocailMsgData)),
                // custom 自定义功能
                customSettingData -> EZLog.d("VPOFitConnector confirmDevicePwd  OnSettingDataChange  customSettingData:" + String.valueOf(customSettingData)),
                "0000", SPUtils.is24TimeFormat());
    }

    /**
     * Second step of the connect chain, built from the cached user profile. A height of 0 becomes
     * 165 and a weight of 0 becomes 65, and the int cast drops any fraction of the weight. The
     * step goal comes from the profile settings.
     */
    private void syncUserInfo() {

        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        int age = BleUtils.calculateAge(userInfo.getBirthday());
        boolean is_male = userInfo.getGender() == User.UserGender.male;
        int height = userInfo.getHeight() == 0 ? 165 : userInfo.getHeight();
        int weight = (int) (userInfo.getWeight() == 0 ? 65 : userInfo.getWeight());
        j0 personInfoData = new j0(is_male ? ESex.MAN : ESex.WOMEN, height,
                weight, age, userInfo.getSettings().getTargetSteps());
        EZLog.d("VPOFitConnector syncUserInfo .................personInfoData :" + personInfoData);
        WatchManager.getInstance(context).syncPersonInfo(new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector syncUserInfo onResponse  code:" + i);
            }
        }, eOprateStauts -> {
            EZLog.d("VPOFitConnector syncUserInfo operateStatus:" + String.valueOf(eOprateStauts));
            // Runs on every status reply, success or not, so a failed profile write does not stop
            // the chain.
            readCustomSettings();
        }, personInfoData);
    }

    /**
     * Alarms still to be written, taken from the head one at a time by updateSingleAlarm.
     */
    private List<MultiAlarmData> waitingAlarmList = new ArrayList<>();
    /**
     * Alarms read back from the watch. Their ids are handed in order to the new alarms so that
     * existing slots are overwritten before new ones are added.
     */
    private List<MultiAlarmData> oldAlarmList = new ArrayList<>();


    /**
     * Reads the watch's alarms first so their ids can be reused. On any result except READ_FAIL,
     * both lists are replaced and the step-by-step write begins. READ_FAIL reports false and
     * writes nothing.
     */
    private void updateAlarmList(List<AlarmEntity> alarmList, Event<Boolean> eventData) {
        WatchManager watchManager = WatchManager.getInstance(context);
        NotifyCallback notifyCallback = new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector updateAlarmList onResponse  code:" + i);
            }
        };
        watchManager.readAlarms(notifyCallback, alarmData -> {
            EZLog.d("VPOFitConnector  SET_ALARM_CLOCK  readAlarm2.... alarmData2 :" + String.valueOf(alarmData));
            if (alarmData.b() != EMultiAlarmOprate.READ_FAIL) {
                oldAlarmList.clear();
                oldAlarmList.addAll(alarmData.a());
                waitingAlarmList.clear();
                waitingAlarmList.addAll(buildAlarmList(alarmList));
                EZLog.d("VPOFitConnector  SET_ALARM_CLOCK  readAlarm2.... oldAlarmSettingsList :" + oldAlarmList + ", waitingAlarm2SettingList :" + waitingAlarmList);
                // 替换/更新闹钟
                updateSingleAlarm(watchManager, notifyCallback, eventData);
            } else {
                notifyCallback(eventData.getCallback(), false);
            }
        });
    }

    /**
     * Each time must be "hour:minute"; "07:30" gives hour 7 and minute 30. Text without a colon
     * makes index 1 throw ArrayIndexOutOfBoundsException. The repeat days come from
     * convertRepeatType, and the remaining constructor arguments are fixed for every alarm.
     */
    private List<MultiAlarmData> buildAlarmList(List<AlarmEntity> alarmList) {
        List<MultiAlarmData> alarmDataList = new ArrayList<>();
        for (int i = 0; i < alarmList.size(); i++) {
            AlarmEntity entity = alarmList.get(i);
            int hour = NumberUtils.getInt(entity.getTime().split(":")[0]);
            int minute = NumberUtils.getInt(entity.getTime().split(":")[1]);
            String repeat = convertRepeatType(entity.getRepeatType());
            MultiAlarmData multiAlarmData = new MultiAlarmData(hour, minute,
                    repeat, 0, " 0000-00-00", entity.isEnable()
            );
            alarmDataList.add((multiAlarmData));
        }
        EZLog.d("VPOFitConnector sendAlarmList ... alarmList : " + alarmDataList);
        return alarmDataList;
    }

    /**
     * Builds one character per day 1 to 7 (the seven-place string AlarmCommand reads back), '1' when
     * the digit appears anywhere in the string. For example, "135" gives "1010100" and "" gives "0000000".
     */
    private String convertRepeatType(String typeList) {
        StringBuilder sb = new StringBuilder();
        // Runs i from 1 to 7 only, so digits 0, 8 and 9 in the input never set a place.
        for (int i = 1; i < 8; i++) {
            sb.append(typeList.contains(String.valueOf(i)) ? "1" : "0");
        }
        return sb.toString();
    }

    /**
     * Writes one alarm per call and calls itself again from the result callback, so at most one
     * write is pending at a time. While old alarms remain, the head alarm takes the head old id
     * and is updated. After that, the rest are added. Example: 1 old and 3 new gives one update
     * and two adds, then true. With 3 old and 2 new, two updates run, and the third old entry is
     * dropped from the list with no watch call. The first SETTING_FAIL reports false and stops,
     * leaving both lists as they are.
     */
    private void updateSingleAlarm(WatchManager watchManager, NotifyCallback notifyCallback, Event<Boolean> eventData) {
        EZLog.d("VPOFitConnector  SET_ALARM_CLOCK .... updateSingleAlarm  waitingAlarm2SettingList.size:" + waitingAlarmList.size() + ", oldAlarmSettingsList.size :" + oldAlarmList.size());

        if (waitingAlarmList.size() > 0) {
            MultiAlarmData alarmData = waitingAlarmList.get(0);
            if (oldAlarmList.size() > 0) {
                // reuse the id of an existing alarm slot
                alarmData.setAlarmId(oldAlarmList.get(0).alarmId);
                watchManager.updateMultiAlarm(notifyCallback, resultData -> {
                    if (resultData.b() != EMultiAlarmOprate.SETTING_FAIL) {
                        waitingAlarmList.remove(0);
                        oldAlarmList.remove(0);
                        updateSingleAlarm(watchManager, notifyCallback, eventData);
                    } else {
                        notifyCallback(eventData.getCallback(), false);
                    }
                }, alarmData);
            } else {
                watchManager.addAlarm(notifyCallback, resultData -> {
                    if (resultData.b() != EMultiAlarmOprate.SETTING_FAIL) {
                        waitingAlarmList.remove(0);
                        updateSingleAlarm(watchManager, notifyCallback, eventData);
                    } else {
                        notifyCallback(eventData.getCallback(), false);
                    }
                }, alarmData);
            }
        } else {
            // Clearing both lists here means leftover old ids are not carried into the next
            // request.
            waitingAlarmList.clear();
            oldAlarmList.clear();
            notifyCallback(eventData.getCallback(), true);
        }
    }

    /**
     * 发送各种命令
     */
    public void writeToWatch(Event<Boolean> eventData) {
        // Each action expects its own data type. The casts below throw ClassCastException if an
        // Event carries another type. An action that matches no branch does nothing and never
        // calls back.
        WatchManager watchManager = WatchManager.getInstance(context);
        User.GetUserInfoResponse userInfo = UserCacheManager.getInstance().getUserInfo();
        EZLog.d("VPOFitConnector writeToWatch action :" + eventData.action() + ", data :" + eventData.getData());
        // Shared by every command in this call. It only logs the transport response code; success
        // or failure comes from each command's data callback.
        NotifyCallback notifyCallback = new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector action :" + eventData.action()+", onResponse  code:" + i);
            }
        };
        if ("SET_USER_INFO".equals(eventData.action())) {
            UserInfoEntity userInfoEntity = (UserInfoEntity) eventData.getData();
            // The profile fields come from the event, but the step goal still comes from the
            // cached user settings.
            j0 personInfoData = new j0(userInfoEntity.is_male() ? ESex.MAN : ESex.WOMEN, userInfoEntity.getHeight(),
                    userInfoEntity.getWeight(), userInfoEntity.getAge(), userInfo.getSettings().getTargetSteps());
            watchManager.syncPersonInfo(notifyCallback,
                    eOprateStauts -> notifyCallback(eventData.getCallback(), eOprateStauts == EOprateStauts.OPRATE_SUCCESS),
                    personInfoData);
        } else if ("sedentary_reminder".equals(eventData.action())) {
            // 久坐提醒
            LongSeatSettings longSeatSettings = (LongSeatSettings) eventData.getData();
            // Only the on/off flag comes from the event; the other LongSeatSetting arguments are
            // fixed. OPEN_SUCCESS and CLOSE_SUCCESS both count as success.
            watchManager.setLongSit(notifyCallback, new LongSeatSetting(8, 0, 18, 0, 60, longSeatSettings.isOpen()), longSeatData -> {
                EZLog.d("VPOFitConnector settingLongSeat  longSeatData :" + String.valueOf(longSeatData));
                notifyCallback(eventData.getCallback(), longSeatData.a() == ELongSeatStatus.OPEN_SUCCESS || longSeatData.a() == ELongSeatStatus.CLOSE_SUCCESS);
            });
        } else if ("hand_on_screen".equals(eventData.action())) {
            HandOnScreenEntity handOnScreenEntity = (HandOnScreenEntity) eventData.getData();
            // One event does one of two things: it changes the screen-light interval when
            // isUpdateIntervalTime is set, and otherwise it sets the night wrist-turn window.
            if (handOnScreenEntity.isUpdateIntervalTime()) {
                watchManager.setScreenLightTime(notifyCallback,
                        screenLightTimeData -> notifyCallback(eventData.getCallback(), screenLightTimeData.a() == EScreenLightTime.SETTING_SUCCESS),
                        handOnScreenEntity.getIntervalTime());
            } else {
                DateTime starTime = new DateTime();
                // Start and end arrive as minutes since midnight and are split with / and % 60;
                // 1350 gives 22:30 and 420 gives 7:00.
                starTime.setHour(handOnScreenEntity.getStartTimeMin() / 60);
                starTime.setMinute(handOnScreenEntity.getStartTimeMin() % 60);
                DateTime endTime = new DateTime();
                endTime.setHour(handOnScreenEntity.getEndTimeMin() / 60);
                endTime.setMinute(handOnScreenEntity.getEndTimeMin() % 60);
                NightTurnWristSetting nightTurnWristSetting = new NightTurnWristSetting(handOnScreenEntity.isOpen(), starTime, endTime, 5);
                watchManager.setNightTurn(notifyCallback,
                        nightTurnData -> notifyCallback(eventData.getCallback(), nightTurnData.a() == ENightTurnWristeStatus.SUCCESS),
                        nightTurnWristSetting);
            }
        } else if ("target_step".equals(eventData.action())) {
            TargetEntity targetEntity = (TargetEntity) eventData.getData();
            // Same defaults as syncUserInfo, with the goal taken from the event in place of the
            // profile goal.
            int age = BleUtils.calculateAge(userInfo.getBirthday());
            boolean is_male = userInfo.getGender() == User.UserGender.male;
            int height = userInfo.getHeight() == 0 ? 165 : userInfo.getHeight();
            int weight = (int) (userInfo.getWeight() == 0 ? 65 : userInfo.getWeight());
            j0 personInfoData = new j0(is_male ? ESex.MAN : ESex.WOMEN, height,
                    weight, age, targetEntity.getStep());
            EZLog.d("VPOFitConnector syncPersonInfo ................. personInfoData:" + personInfoData);
            watchManager.syncPersonInfo(notifyCallback,
                    eOprateStauts -> notifyCallback(eventData.getCallback(), eOprateStauts == EOprateStauts.OPRATE_SUCCESS),
                    personInfoData);
        } else if ("set_heart_ctrl".equals(eventData.action())) {
            HrWarningSetEntity hrWarningSetEntity = (HrWarningSetEntity) eventData.getData();
            // Only the high rate and the on/off flag come from the entity; the second argument is
            // fixed at 30.
            HeartWarningSetting heartWarningSetting = new HeartWarningSetting(hrWarningSetEntity.getHighHeartRate(),
                    30, hrWarningSetEntity.isOpen());
            watchManager.setHeartWarning(notifyCallback, heartWaringData -> {
                EZLog.d("VPOFitConnector settingHeartWarning  .... heartWaringData :" + String.valueOf(heartWaringData));
                notifyCallback(eventData.getCallback(), heartWaringData.a() == EHeartWaringStatus.OPEN_SUCCESS || heartWaringData.a() == EHeartWaringStatus.CLOSE_SUCCESS);
            }, heartWarningSetting);
        } else if ("set_ancs".equals(eventData.action())) {
            // 更新ANCS 设置
            ANCSEntity ancsEntity = (ANCSEntity) eventData.getData();
            // Reports true once any data comes back, without checking its content.
            watchManager.setMsgRemind(notifyCallback, functionSocailMsgData -> {
                EZLog.d("VPOFitConnector onSocialMsgSupportDataChange  .... functionSocailMsgData :" + String.valueOf(functionSocailMsgData));
                notifyCallback(eventData.getCallback(), true);
            }, buildAncsConfig(ancsEntity));
        } else if ("send_notification".equals(eventData.action())) {
            // 发送通知
            ENCSNotification notification = (ENCSNotification) eventData.getData();
            SocialMsgSetting setting = buildSocialMsg(notification);
            EZLog.d("VPOFitConnector  sendSocialMsgContent .... notification :" + notification);
            EZLog.d("VPOFitConnector  sendSocialMsgContent .... setting :" + setting);
            // Fire-and-forget: the event callback is never called, so success is not reported
            // here.
            watchManager.pushMessage(notifyCallback, setting);
        } else if ("send_notification_done".equals(eventData.action())) {
            // Also reports nothing to the event callback.
            watchManager.handleIncomingCall(notifyCallback);
        } else if ("set_alarm_clock".equals(eventData.action())) {
            // The cast is unchecked, so a list of another element type fails only when
            // buildAlarmList reads an element.
            List<AlarmEntity> alarmList = (List<AlarmEntity>) eventData.getData();
            updateAlarmList(alarmList, eventData);
        } else if ("SET_WARN_BLOOD_PRESSURE".equals(eventData.action())) {
            // 血压测量
            WarnBloodPressureEntity warnBloodPressureEntity = (WarnBloodPressureEntity) eventData.getData();
            BpSetting bpEntity = new BpSetting(warnBloodPressureEntity.isEnable(), warnBloodPressureEntity.getSbpUp(), warnBloodPressureEntity.getDbpLow());
            bpEntity.setEnabled(true);
            EZLog.d("VPOFitConnector  settingDetectBP .... setting :" + bpEntity);
            watchManager.setBpMode(notifyCallback,
                    bpData -> notifyCallback(eventData.getCallback(), bpData.a() == EBPStatus.SETTING_PRIVATE_SUCCESS || bpData.a() == EBPStatus.SETTING_NORMAL_SUCCESS),
                    bpEntity);
        } else if ("open_24_time_formate".equals(eventData.action())) {
            // 同步时间 24 小时格式
            syncTime(watchManager, eventData.getCallback(), (Boolean) eventData.getData());
        } else if ("vpo_custom_settings".equals(eventData.action())) {
            VPOCustomSettings vpoCustomSettings = (VPOCustomSettings) eventData.getData();

            // The metric flag read from the watch is sent with the requested one. The three extra
            // switches are mapped as coded: stopwatch to setBpHrBroadcast, disconnect reminder to
            // setAutoHrv, phone-lost reminder to setExerciseAlert.
            FunctionStatusSetting settings = new FunctionStatusSetting(this.metric, vpoCustomSettings.isMetric(),
                    vpoCustomSettings.isIs24Hour(), vpoCustomSettings.isOpenAutoHeartDetect(), vpoCustomSettings.isOpenAutoBpDetect());
            settings.setBpHrBroadcast(vpoCustomSettings.isOpenStopWatch() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            settings.setAutoHrv(vpoCustomSettings.isDisconnectReminder() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            settings.setExerciseAlert(vpoCustomSettings.isPhoneLostReminder() ? EFunctionStatus.SUPPORT_OPEN : EFunctionStatus.SUPPORT_CLOSE);
            EZLog.d("VPOFitConnector  changeCustomSettings :" + settings);
            watchManager.modifyCustomSetting(notifyCallback,
                    customSettingData -> notifyCallback(eventData.getCallback(), customSettingData.getStatus() == ECustomStatus.SETTING_SUCCESS),
                    settings);
        } else if ("take_phone".equals(eventData.action())) {
            boolean open = (boolean) eventData.getData();
            if (open) {
                // The camera callback can fire more than once. TAKEPHOTO_CAN triggers a photo and
                // reports nothing, while other statuses report true only for OPEN_SUCCESS.
                watchManager.startCamera(notifyCallback, eCameraStatus -> {
                    EZLog.d("VPOFitConnector  startCamera .... eCameraStatus :" + String.valueOf(eCameraStatus));
                    if (eCameraStatus == ECameraStatus.TAKEPHOTO_CAN) {
                        CommandReceiver.takePhoto();
                    } else {
                        notifyCallback(eventData.getCallback(), eCameraStatus == ECameraStatus.OPEN_SUCCESS);
                    }
                });
            } else {
                watchManager.stopCamera(notifyCallback, eCameraStatus -> {
                    notifyCallback(eventData.getCallback(), eCameraStatus == ECameraStatus.CLOSE_SUCCESS);
                    EZLog.d("VPOFitConnector  stopCamera .... eCameraStatus :" + String.valueOf(eCameraStatus));
                });
            }
        } else if ("device_lost".equals(eventData.action())) {
            boolean open = (boolean) eventData.getData();
            // Both OPEN_SUCCESS and CLOSE_SUCCESS report true, so the result does not say which
            // state was reached.
            watchManager.setFindWatch(notifyCallback,
                    findDeviceData -> notifyCallback(eventData.getCallback(), findDeviceData.a() == EFindDeviceStatus.OPEN_SUCCESS || findDeviceData.a() == EFindDeviceStatus.CLOSE_SUCCESS),
                    open);
        } else if ("device_count_down".equals(eventData.action())) {
            CountDownSettings countDownSettings = (CountDownSettings) eventData.getData();
            // The seconds and on/off flag come from the event and the third argument is always
            // true. Any returned data reports true.
            CountDownSetting countDownSetting = new CountDownSetting(countDownSettings.getCountDownSecond(),
                    countDownSettings.isOpen(), true);
            EZLog.d("VPOFitConnector  settingCountDown .... sendSettings :" + countDownSetting);
            watchManager.setCountDown(notifyCallback, countDownSetting, countDownData -> {
                EZLog.d("VPOFitConnector  settingCountDown .... countDownData :" + String.valueOf(countDownData));
                notifyCallback(eventData.getCallback(), true);
            });
        } else if ("device_light_settings".equals(eventData.action())) {
            ResultHolder<Integer> resultHolder = (ResultHolder<Integer>) eventData.getData();
            // Only the brightness value comes from the holder. The last argument is 1 when the
            // holder's isSuccess is true and 2 otherwise, and the other values are fixed.
            ScreenSetting screenSetting = new ScreenSetting(7, 0, 22, 0, resultHolder.getValue(),
                    2, resultHolder.isSuccess() ? 1 : 2);
            EZLog.d("VPOFitConnector  settingScreenLight .... sendSettings :" + screenSetting);
            watchManager.setScreenBrightness(notifyCallback, screenLightData -> {
                EZLog.d("VPOFitConnector  settingScreenLight .... screenLightData :" + String.valueOf(screenLightData));
                notifyCallback(eventData.getCallback(), screenLightData.a() == EScreenLight.SETTING_SUCCESS);
            }, screenSetting);
        } else if ("device_wear_monitor".equals(eventData.action())) {
            CheckWearSetting checkWearSetting = new CheckWearSetting();
            // The event data must be a non-null Boolean, since setOpen receives it unboxed.
            checkWearSetting.setOpen((Boolean) eventData.getData());
            EZLog.d("VPOFitConnector  settingCheckWear .... wearSetting :" + checkWearSetting);
            watchManager.setWearDetect(notifyCallback, checkWearData -> {
                EZLog.d("VPOFitConnector  settingCheckWear .... checkWearData :" + String.valueOf(checkWearData));
                notifyCallback(eventData.getCallback(), checkWearData.a() == ECheckWear.OPEN_SUCCESS || checkWearData.a() == ECheckWear.CLOSE_SUCCESS);
            }, checkWearSetting);
        } else if ("set_watch_view_type".equals(eventData.action())) {
            EZLog.d("VPOFitConnector  settingScreenStyle .... style :" + eventData.getData());
            watchManager.setScreenStyle(notifyCallback, screenStyleData -> {
                EZLog.d("VPOFitConnector  settingScreenStyle .... screenStyleData :" + String.valueOf(screenStyleData));
                notifyCallback(eventData.getCallback(), screenStyleData.a() == EScreenStyle.SETTING_SUCCESS);
            }, (Integer) eventData.getData());
        } else if ("device_menses_info".equals(eventData.action())) {
            MensesInfo mensesInfo = (MensesInfo) eventData.getData();
            try {
                // The start date must be in yyyyMMdd form. Calendar months start at 0, so 1 is
                // added; month index 2 becomes 3. A date that cannot be parsed reports false and
                // sends nothing.
                Date data = DateUtils.getFormater("yyyyMMdd").parse(mensesInfo.getMenstrual_time());
                Calendar instance = Calendar.getInstance();
                instance.setTime(data);
                DateTime dateTime = new DateTime();
                dateTime.setYear(instance.get(Calendar.YEAR));
                dateTime.setMonth(instance.get(Calendar.MONTH)+1);
                dateTime.setDay(instance.get(Calendar.DATE));
                WomenSetting womenSetting = new WomenSetting(EWomenStatus.MENES, mensesInfo.getMenstrual_days(),
                        mensesInfo.getMenstrual_interval(), dateTime);
                EZLog.d("VPOFitConnector  settingWomenState .... setting :" + womenSetting);
                watchManager.setWomenMenstrual(notifyCallback, womenData -> {
                    EZLog.d("VPOFitConnector  settingWomenState ....  womenData :" + String.valueOf(womenData));
                    notifyCallback(eventData.getCallback(), womenData.a() == EWomenOprateStatus.SETTING_SUCCESS);
                }, womenSetting);
            } catch (ParseException e) {
                e.printStackTrace();
                notifyCallback(eventData.getCallback(), false);
            }
        }

    }

    @Override
    protected void onRelease() {
        EZLog.d("VPOFitConnector clear...................");
        if (!TextUtils.isEmpty(macAddress)) {
            // Runs only when a MAC address was captured, passing it and connectStatusListener to
            // the library call.
            com.inuker.bluetooth.library.a_2.B(context).c(macAddress, connectStatusListener);
        }
        // Clears the handlers set in the constructor before disconnecting, so this instance gets
        // no later find-phone or connect events.
        WatchManager.getInstance(context).cacheFindPhone(null);
        WatchManager.getInstance(context).setSecondaryListener(null);
        WatchManager.getInstance(context).disconnectWatch(new NotifyCallback() {
            @Override
            public void onResponse(int i) {
                EZLog.d("VPOFitConnector clear................... disconnectWatch  code :" + i);
            }
        });
    }

    /**
     * Depends on confirmDevicePwd having set otaVersion to four "/"-separated parts. Parts 2 and 3
     * go in as text and part 1 as a number, while the OAD flag is read from the field and not from
     * part 0. All OTA callbacks only log, and the method returns the version string right after
     * starting the update.
     */
    public String checkVersionAndFile() {
        String[] split = otaVersion.split("/");
        EZLog.d("DeviceSetAdapter ....... checkVersionAndFile  otaVersion : " + otaVersion);
        WatchManager.getInstance(context).startOtaUpdate(new RemindSetting(getScanResult().getDevice().getAddress(),
                        split[2], split[3], NumberUtils.getInt(split[1]), isOadModel),
                new OtaCallback() {
                    @Override
                    public void onDevice(int code, String deviceVersion, String deviceNumber) {
                        EZLog.d("DeviceSetAdapter ....... onNetVersionInfo i :" + code + ", s:" + deviceVersion + ", s1:" + deviceNumber);
                    }

                    @Override
                    public void onProgressRate(float v) {
                        EZLog.d("DeviceSetAdapter ....... onDownLoadOadFile v:" + v);
                    }

                    @Override
                    public void onNotice(String s) {
                        EZLog.d("DeviceSetAdapter ....... onCheckSuccess s:" + s);
                    }

                    @Override
                    public void onStatus(int i) {
                        EZLog.d("DeviceSetAdapter ....... onCheckFail i:" + i);
                    }

                    @Override
                    public void onText(String s) {
                        EZLog.d("DeviceSetAdapter ....... findOadDevice s:" + s);
                    }
                });
        return otaVersion;
    }

    @Override
    protected void connectDevice(BluetoothDevice bluetoothDevice) {
        // Connects by the captured MAC, not by the device argument. A notify state of 0 starts the
        // connect chain, and any other state disconnects at once.
        WatchManager.getInstance(context).connect(macAddress, (i, bleGattProfile, b) -> {
            isOadModel = b;
            EZLog.d("VPOFitConnector connectDevice  connectState  code :" + i + ",isOadModel :" + b);
        }, state -> {
            EZLog.d("VPOFitConnector connectDevice notifyState  state :" + state);
            if (state == 0) {
                confirmDevicePwd();
            } else {
                scheduleDisconnect(0L);
            }
        });
        // Set after the connect request, so the base class timer limits the whole attempt to 30
        // seconds.
        scheduleConnectTimeout(30000L);
    }

    @Override
    protected void handleOtherMessage(Message msg) {
        // 1000: battery poll, repeated every 60 seconds
        if (msg.what == 1000) {
            readBatteryValue();
            if (stateHandler != null) {
                // Removing pending polls before posting the next one keeps at most one poll
                // queued, so extra sendBatteryPollMessage calls do not stack up timers.
                stateHandler.removeMessages(1000);
                stateHandler.sendEmptyMessageDelayed(1000, 60000L);
            }
        }
    }

    /**
     * A non-zero response code broadcasts -1. Otherwise the level is multiplied by 25 and capped
     * at 100, so 3 gives 75 and 5 gives 125, capped to 100.
     */
    private void readBatteryValue() {
        EZLog.d("VPOFitConnector performReadBatteryValue.........");
        WatchManager.getInstance(context).readBattery(new NotifyCallback() {
            @Override
            public void onResponse(int code) {
                EZLog.d("VPOFitConnector performReadBatteryValue......... code :" + code);
                if (code != 0) {
                    BroadcastSender.sendBattery(scanResult, -1);
                }
            }
        }, batteryData -> {
            EZLog.d("VPOFitConnector performReadBatteryValue......... batteryData :" + String.valueOf(batteryData));
            BroadcastSender.sendBattery(scanResult, Math.min(100, batteryData.a() * 25));
        });
    }

    /**
     * Posts the first poll at once; stateHandler must already exist, since this call does not
     * check it for null.
     */
    public void sendBatteryPollMessage() {
        stateHandler.sendEmptyMessage(1000);
    }

    @Override
    protected boolean checkServices(List<BluetoothGattService> services) {
        return false;
    }

    @Override
    protected void onDataChanged(int dataType, int errorCode, BluetoothGattCharacteristic characteristic) {

    }

    /**
     * Called through the secondary listener set in the constructor; this and onDisconnect both
     * refresh the stored connect state the same way.
     */
    @Override
    public void onConnect() {
        SportUtils.updateConnectState(BleConfig.getApplication());
    }

    @Override
    public void onDisconnect() {
        SportUtils.updateConnectState(BleConfig.getApplication());
    }
}
