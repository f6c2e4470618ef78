/*
 * Routes a device response, identified by its string key, to the registered listener that handles
 * that key. Callers first store listeners through the setters or by direct field assignment, then
 * call dispatch with each incoming key and payload. Most keys go to the supplied BaseCommand's
 * onResponse together with the chosen listener. A few keys are answered here directly, or passed
 * to a new ControlEventDispatcher together with messageSender. In general a key whose listener is
 * null does nothing, except where a later branch also matches that key.
 */
package app.core;

import app.ble.callback.ResponseMarker;
import app.core.callback.data.AlarmClockListener;
import app.data.callback.AlarmListener;
import app.data.callback.BatteryListener;
import app.data.callback.BloodPressureListener;
import app.core.callback.data.BreathListener;
import app.data.callback.CameraListener;
import app.data.callback.ChangeListener;
import app.data.callback.DailyDataListener;
import app.data.callback.DetailListener;
import app.data.callback.DisconnectListener;
import app.data.callback.EcgListener;
import app.data.callback.ExerciseListener;
import app.data.callback.FullCallback;
import app.data.callback.HealthListener;
import app.data.callback.HeartRateListener;
import app.data.callback.HistoryListener;
import app.data.callback.IndexListener;
import app.data.callback.InfoListener;
import app.data.callback.LogListener;
import app.data.callback.ModeListener;
import app.data.callback.NotifyListener;
import app.data.callback.OperateListener;
import app.data.callback.OxygenListener;
import app.data.callback.PayloadListener;
import app.data.callback.QueryListener;
import app.data.callback.QueryResultListener;
import app.data.callback.ReceiveListener;
import app.data.callback.SettingsListener;
import app.data.callback.SleepListener;
import app.data.callback.SportListener;
import app.data.callback.StatisticsListener;
import app.data.callback.StepListener;
import app.data.callback.TemperatureListener;
import app.data.callback.VerifyListener;
import app.data.callback.WarningListener;
import app.data.callback.WatchListener;
import app.data.callback.WearListener;
import app.device.command.ControlEventDispatcher;

public class WatchCommandRouter {

    DetailListener bloodPressureModel;
    ReceiveListener battery;
    CameraListener takePhoto;
    ModeListener checkWear;
    QueryListener countDown;
    PayloadListener customSetting;
    /**
     * Receives the events that dispatch forwards through ControlEventDispatcher: the message keys
     * in the last branch, and sos responses whose second byte is 4 or 1.
     */
    FullCallback messageSender;
    InfoListener deviceFunction;
    WatchListener findWatchByPhone;
    DisconnectListener findPhoneByWatch; // 手表找手机
    HeartRateListener heartWarning;
    OxygenListener language;
    EcgListener longSeat;
    VerifyListener nightTurn;

    OperateListener personInfo;
    TemperatureListener womenMenstrual;
    /**
     * 运动模式开关
     */
    StepListener sportModelSwitch;
    /**
     * 设备消息
     */
    StatisticsListener deviceMessage;
    /**
     * 屏幕亮度
     */
    QueryResultListener screenLight;
    /**
     * 屏幕亮屏时间
     */
    LogListener screenLightTime;
    /**
     * 读取心跳数据
     */
    DailyDataListener heartRead;
    /**
     * From here down, only gSensor, screenStyle and passwordConfirm have setters in this class;
     * the other fields are package-private, so code in app.core fills them by direct assignment.
     */
    AlarmClockListener alarm;
    WarningListener gSensor;
    /**
     * Gets sos_oprate responses only when their second byte is 5; other codes for that key go to
     * messageSender or are ignored.
     */
    IndexListener sos;
    /**
     * Never passed to onResponse; dispatch calls its onIndex directly with the third payload byte.
     */
    IndexListener contentSender;
    AlarmListener screenStyle;
    ChangeListener bpFunction; // 血压功能
    BloodPressureListener bloodPressure;
    SportListener lowPowerBattery;
    SleepListener weather;
    SettingsListener passwordConfirm; // 输入/修改密码
    ExerciseListener allSetting; // 所有设置
    BreathListener breathRead;
    HistoryListener customProtocol;
    BatteryListener spo2Read;
    HealthListener fatigueRead;
    NotifyListener drink; //喝水提醒
    WearListener breathBreakRemind;

    /**
     * Branches are tried top to bottom, and the first one whose key matches and whose listener is
     * non-null wins. A null listener makes its clause false, so evaluation goes on into the later
     * else-if branches. This matters for device_msg_oprate, which appears twice: with
     * deviceMessage set it goes to onResponse, and with deviceMessage null it reaches the final
     * branch and goes to messageSender instead. The send-content branch reads values[1] and
     * values[2], and the sos branch reads values[1], so those payloads must be that long or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void dispatch(String key, byte[] values, BaseCommand command) {

        ResponseMarker listener = null;

        // Each clause assigns listener before its null test, so onResponse always receives the
        // listener of the clause that matched. "pwd_comfirm_oprate" and "pwd_modify_oprate" share
        // passwordConfirm, and the three gSensor keys share gSensor.
        if ((key.equals("pwd_comfirm_oprate") && (listener = passwordConfirm) != null)
                || (key.equals("device_function") && (listener = deviceFunction) != null)
                || (key.equals("device_msg_oprate") && (listener = deviceMessage) != null)
                || (key.equals("pwd_modify_oprate") && (listener = passwordConfirm) != null)
                || (key.equals("heart_read_oprate") && (listener = heartRead) != null)
                || (key.equals("bp_oprate") && (listener = bloodPressure) != null)
                || (key.equals("bp_model_setting_oprate") && (listener = bloodPressureModel) != null)
                || (key.equals("head_gsensor") && (listener = gSensor) != null)
                || (key.equals("read_current_sport_sportmodel_oprate") && (listener = gSensor) != null)
                || (key.equals("read_current_sport_oprate") && (listener = gSensor) != null)
                || (key.equals("read_battery_oprate") && (listener = battery) != null)
                || (key.equals("take_photo_oprate") && (listener = takePhoto) != null)
                || (key.equals("alarm_oprate") && (listener = alarm) != null)
                || (key.equals("person_info_oprate") && (listener = personInfo) != null)
                || (key.equals("long_seat_oprate") && (listener = longSeat) != null)
                || (key.equals("change_watch_language_oprate") && (listener = language) != null)
                || key.equals("night_turn_opeate") && (listener = nightTurn) != null) {
            command.onResponse(values, listener);

        } else if (key.equals("custom_setting_oprate")) {
            // Unlike the other keys, customSetting is passed without a null check, so onResponse may
            // receive null.
            command.onResponse(values, customSetting);

        } else if ((key.equals("find_watch_by_phon_oprate") && (listener = findWatchByPhone) != null)
                || (key.equals("heart_waring_oprate") && (listener = heartWarning) != null)
                || (key.equals("spo2h_read_oprate") && (listener = spo2Read) != null)
                || (key.equals("fatigue_read_oprate") && (listener = fatigueRead) != null)
                || (key.equals("drink_oprate") && (listener = drink) != null)) {
            command.onResponse(values, listener);

        } else if (key.equals("find_phone_by_watch_operate") && findPhoneByWatch != null) {
            // This key uses neither values nor command; it only calls onDisconnected on the
            // listener.
            findPhoneByWatch.onDisconnected();

        } else if ((key.equals("women_mense_setting_oprate") && (listener = womenMenstrual) != null)
                || (key.equals("count_down_oprate") && (listener = countDown) != null)
                || (key.equals("screen_style_oprate") && (listener = screenStyle) != null)
                || (key.equals("screen_ligth_time_oprate") && (listener = screenLightTime) != null)
                || (key.equals("screen_ligth_oprate") && (listener = screenLight) != null)
                || (key.equals("check_wear_oprate") && (listener = checkWear) != null)
                || (key.equals("all_setting_oprate") && (listener = allSetting) != null)
                || (key.equals("breath_read_oprate") && (listener = breathRead) != null)
                || (key.equals("sport_model_openclose_oprate") && (listener = sportModelSwitch) != null)
                || (key.equals("battery_lowpower_oprate") && (listener = lowPowerBattery) != null)
                || (key.equals("custom_protocol_setting_oprate") && (listener = customProtocol) != null)
                || key.equals("weather_oprateweather_oprate") && (listener = weather) != null) {
            command.onResponse(values, listener);
        } else if (key.equals("send_content_to_watch_oprate")) {
            if (contentSender != null) {
                // Only when the second byte is 0xFF (-1 as a signed Java byte) is values[2] passed
                // to onIndex; for any other second byte nothing is called.
                if (values[1] == -1) {
                    contentSender.onIndex(values[2]);
                }
            }
        } else if (key.equals("function_bp_oprate") && (listener = bpFunction) != null
                || key.equals("spo2h_breath_break_remind_oprate") && (listener = breathBreakRemind) != null) {
            command.onResponse(values, listener);
        } else if (key.equals("sos_oprate")) {
            // 05 is an octal literal equal to 5. A second byte of 5 goes to sos through
            // onResponse, 4 or 1 goes to ControlEventDispatcher with messageSender, and any other
            // value is ignored.
            if (values[1] == 05) {
                if (sos != null) {
                    listener = sos;
                    command.onResponse(values, listener);
                }

            } else if (values[1] == 04 || values[1] == 01) {
                if (messageSender != null) {
                    // A new dispatcher is created for every such response; no instance is reused
                    // between calls.
                    new ControlEventDispatcher().dispatch(key, values, messageSender);
                }
            }

        } else if (key.equals("auto_callback_oprate") || key.equals("pnone_message")
                || key.equals("knock_notify_oprate") || key.equals("device_msg_oprate")) {
            if (messageSender != null) {
                new ControlEventDispatcher().dispatch(key, values, messageSender);
            }

        }
    }

    /**
     * Each setter replaces the stored listener. Storing null disables that key's branch for most
     * keys, so its responses fall through as described on dispatch.
     */
    public void setBloodPressureModel(DetailListener bloodPressureModel) {
        this.bloodPressureModel = bloodPressureModel;
    }

    public void setBattery(ReceiveListener battery) {
        this.battery = battery;
    }

    public void setTakePhoto(CameraListener takePhoto) {
        this.takePhoto = takePhoto;
    }

    public void setCheckWear(ModeListener checkWear) {
        this.checkWear = checkWear;
    }

    public void setCountDown(QueryListener countDown) {
        this.countDown = countDown;
    }

    /**
     * A null value here is still forwarded, because the custom_setting_oprate branch calls
     * onResponse without checking it.
     */
    public void setCustomSetting(PayloadListener customSetting) {
        this.customSetting = customSetting;
    }

    /**
     * When this is null, the message keys and sos codes 4 and 1 are silently dropped.
     */
    public void setMessageSender(FullCallback messageSender) {
        this.messageSender = messageSender;
    }

    public void setDeviceFunction(InfoListener deviceFunction) {
        this.deviceFunction = deviceFunction;
    }

    public void setFindWatchByPhone(WatchListener findWatchByPhone) {
        this.findWatchByPhone = findWatchByPhone;
    }

    /**
     * Setting null makes find_phone_by_watch_operate do nothing at all.
     */
    public void setFindPhoneByWatch(DisconnectListener findPhoneByWatch) {
        this.findPhoneByWatch = findPhoneByWatch;
    }

    public void setHeartWarning(HeartRateListener heartWarning) {
        this.heartWarning = heartWarning;
    }

    public void setLanguage(OxygenListener language) {
        this.language = language;
    }

    public void setLongSeat(EcgListener longSeat) {
        this.longSeat = longSeat;
    }

    public void setNightTurn(VerifyListener nightTurn) {
        this.nightTurn = nightTurn;
    }


    public void setPersonInfo(OperateListener personInfo) {
        this.personInfo = personInfo;
    }


    public void setPasswordConfirm(SettingsListener passwordConfirm) {
        this.passwordConfirm = passwordConfirm;
    }

    public void setScreenLight(QueryResultListener screenLight) {
        this.screenLight = screenLight;
    }

    public void setScreenLightTime(LogListener screenLightTime) {
        this.screenLightTime = screenLightTime;

    }

    public void setScreenStyle(AlarmListener screenStyle) {
        this.screenStyle = screenStyle;

    }

    /**
     * Clearing this sends device_msg_oprate to messageSender instead of onResponse.
     */
    public void setDeviceMessage(StatisticsListener deviceMessage) {
        this.deviceMessage = deviceMessage;

    }

    /**
     * The same listener answers head_gsensor and both read_current_sport keys.
     */
    public void setGSensor(WarningListener gSensor) {
        this.gSensor = gSensor;
    }

    public void setWomenMenstrual(TemperatureListener womenMenstrual) {
        this.womenMenstrual = womenMenstrual;
    }

}
