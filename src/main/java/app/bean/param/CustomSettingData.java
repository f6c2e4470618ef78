/*
 * Mutable snapshot of a device's custom settings: a command status, a 24-hour flag, a skin level,
 * four deprecated booleans and a set of feature switches. Each switch is an EFunctionStatus that
 * starts as UNSUPPORT and changes only when its setter is called, so a switch nobody sets reads
 * back as unsupported rather than off. Fields are filled one by one through setters and read back
 * through getters or, within the package, directly. toString dumps every field with Chinese labels
 * for logging.
 */
package app.bean.param;

import com.veepoo.protocol.model.enums.ECustomStatus;
import com.veepoo.protocol.model.enums.EFunctionStatus;

public class CustomSettingData {
    private ECustomStatus status;            //该命令状态
    private boolean is24Hour;                 //true是24小时
    private boolean haveMetricSystem = false;//是否有公英制
    /**
     * Has no getter, so its value shows only in toString; the EFunctionStatus field metric is the
     * one exposed through getMetric.
     */
    private boolean metricSystemValue;
    /**
     * These two deprecated booleans start false and, like metricSystemValue, can be read only
     * through toString; the switches with getters are autoHeartRate and autoBloodPressure.
     */
    private boolean autoHeartDetect = false;//是否开启自动心率检测
    private boolean autoBpDetect = false;
    /**
     * These switches are package-private, so classes in app.bean.param can read or write them
     * directly and bypass the setters. longPressLockScreen and messageScreenOn have setters but no
     * getters, so direct access or toString is the only way to read them.
     */
    EFunctionStatus metric = EFunctionStatus.UNSUPPORT; //公英制
    EFunctionStatus autoHeartRate = EFunctionStatus.UNSUPPORT;  //自动心率检测
    EFunctionStatus autoBloodPressure = EFunctionStatus.UNSUPPORT; //自动血压检测
    EFunctionStatus exerciseAlert = EFunctionStatus.UNSUPPORT;   //运动过量提醒
    EFunctionStatus bpHrBroadcast = EFunctionStatus.UNSUPPORT; //BP/HRBroadcast
    EFunctionStatus findPhoneUi = EFunctionStatus.UNSUPPORT;     //查找手机UI
    EFunctionStatus stopwatch = EFunctionStatus.UNSUPPORT;     //秒表
    EFunctionStatus lowOxygenAlarm = EFunctionStatus.UNSUPPORT;      //低氧报警
    EFunctionStatus skinFunction = EFunctionStatus.UNSUPPORT;
    EFunctionStatus autoHrv = EFunctionStatus.UNSUPPORT;
    EFunctionStatus autoAnswerCall = EFunctionStatus.UNSUPPORT;
    EFunctionStatus disconnectAlert = EFunctionStatus.UNSUPPORT;
    EFunctionStatus rescue = EFunctionStatus.UNSUPPORT;
    EFunctionStatus ppg = EFunctionStatus.UNSUPPORT;
    EFunctionStatus musicControl = EFunctionStatus.UNSUPPORT;
    EFunctionStatus longPressLockScreen = EFunctionStatus.UNSUPPORT;
    EFunctionStatus messageScreenOn = EFunctionStatus.UNSUPPORT;
    /**
     * Starts at 0 and is stored unchecked by setSkinLevel. This class does not tie it to
     * skinFunction, so setting one leaves the other unchanged.
     */
    private int skinLevel = 0;

    public void set24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    public void setLongPressLockScreen(EFunctionStatus longPressLockScreen) {
        this.longPressLockScreen = longPressLockScreen;
    }

    public void setLowOxygenAlarm(EFunctionStatus lowOxygenAlarm) {
        this.lowOxygenAlarm = lowOxygenAlarm;
    }

    public void setMessageScreenOn(EFunctionStatus messageScreenOn) {
        this.messageScreenOn = messageScreenOn;
    }

    public void setMetric(EFunctionStatus metric) {
        this.metric = metric;
    }

    /**
     * This deprecated setter is still the only writer of metricSystemValue.
     */
    @Deprecated
    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    public void setMusicControl(EFunctionStatus musicControl) {
        this.musicControl = musicControl;
    }

    @Deprecated
    public void setAutoBpDetect(boolean autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    @Deprecated
    public void setAutoHeartDetect(boolean autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    public void setPpg(EFunctionStatus ppg) {
        this.ppg = ppg;
    }

    public void setRescue(EFunctionStatus rescue) {
        this.rescue = rescue;
    }

    public void setStopwatch(EFunctionStatus stopwatch) {
        this.stopwatch = stopwatch;
    }

    public void setSkinFunction(EFunctionStatus skinFunction) {
        this.skinFunction = skinFunction;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    public void setExerciseAlert(EFunctionStatus exerciseAlert) {
        this.exerciseAlert = exerciseAlert;
    }

    /**
     * status stays null until this is called, and toString then prints null.
     */
    public void setStatus(ECustomStatus status) {
        this.status = status;
    }

    public void setBpHrBroadcast(EFunctionStatus bpHrBroadcast) {
        this.bpHrBroadcast = bpHrBroadcast;
    }

    public EFunctionStatus getAutoBloodPressure() {
        return autoBloodPressure;
    }

    public EFunctionStatus getAutoHeartRate() {
        return autoHeartRate;
    }

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public EFunctionStatus getAutoAnswerCall() {
        return autoAnswerCall;
    }

    public EFunctionStatus getDisconnectAlert() {
        return disconnectAlert;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public EFunctionStatus getLowOxygenAlarm() {
        return lowOxygenAlarm;
    }

    public EFunctionStatus getMetric() {
        return metric;
    }

    public EFunctionStatus getMusicControl() {
        return musicControl;
    }

    public EFunctionStatus getPpg() {
        return ppg;
    }

    public EFunctionStatus getRescue() {
        return rescue;
    }

    public EFunctionStatus getStopwatch() {
        return stopwatch;
    }

    public EFunctionStatus getSkinFunction() {
        return skinFunction;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    public EFunctionStatus getExerciseAlert() {
        return exerciseAlert;
    }

    public ECustomStatus getStatus() {
        return status;
    }

    public EFunctionStatus getBpHrBroadcast() {
        return bpHrBroadcast;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    /**
     * Returns false until the deprecated setHaveMetricSystem is called; apart from toString, no
     * other member touches haveMetricSystem.
     */
    @Deprecated
    public boolean isHaveMetricSystem() {
        return haveMetricSystem;
    }

    public void setAutoBloodPressure(EFunctionStatus autoBloodPressure) {
        this.autoBloodPressure = autoBloodPressure;
    }

    @Override
    public String toString() {
        // Prints every field, including the four deprecated booleans and the two switches without
        // getters, so it is the one complete view of an instance.
        return "CustomSettingData{" +
                "status=" + status +
                ", 24小时制=" + is24Hour +
                ", 公制=" + metric +
                ", 自动测量心率=" + autoHeartRate +
                ", 自动测量血压=" + autoBloodPressure +
                ", 运动过量提醒=" + exerciseAlert +
                ", 血压/心率播报=" + bpHrBroadcast +
                ", 控制查找手机UI=" + findPhoneUi +
                ", 秒表=" + stopwatch +
                ", 低氧报警=" + lowOxygenAlarm +
                ", 肤色功能=" + skinFunction +
                ", 肤色等级=" + skinLevel +
                ", isHaveMetricSystem=" + haveMetricSystem +
                ", metricSystemValue=" + metricSystemValue +
                ", isOpenAutoHeartDetect=" + autoHeartDetect +
                ", isOpenAutoBpDetect=" + autoBpDetect +
                ", 自动检测HRV=" + autoHrv +
                ", 自动接听来电=" + autoAnswerCall +
                ", 断连提醒=" + disconnectAlert +
                ", 求救=" + rescue +
                ", ppg=" + ppg +
                ", 音乐控制功能=" + musicControl +
                ", 长按锁屏功能=" + longPressLockScreen +
                ", 消息亮屏功能=" + messageScreenOn +
                '}';
    }

    /**
     * Setters store any EFunctionStatus, including null; a null switch then prints as null in
     * toString.
     */
    public void setAutoHeartRate(EFunctionStatus autoHeartRate) {
        this.autoHeartRate = autoHeartRate;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }

    public void setAutoAnswerCall(EFunctionStatus autoAnswerCall) {
        this.autoAnswerCall = autoAnswerCall;
    }

    public void setDisconnectAlert(EFunctionStatus disconnectAlert) {
        this.disconnectAlert = disconnectAlert;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    /**
     * Deprecated setter for haveMetricSystem; together with isHaveMetricSystem, it is the only
     * access apart from toString.
     */
    @Deprecated
    public void setHaveMetricSystem(boolean haveMetricSystem) {
        this.haveMetricSystem = haveMetricSystem;
    }
}
