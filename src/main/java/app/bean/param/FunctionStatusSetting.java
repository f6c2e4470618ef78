/*
 * Snapshot of which device features are supported and the state of their switches. Four support
 * booleans are fixed by the constructor, and sixteen EFunctionStatus switches start as UNSUPPORT.
 * Only autoHrv, exerciseAlert and bpHrBroadcast can change after construction, through their
 * setters; every other switch getter returns UNSUPPORT for the life of the object. The class has
 * no toString, so logging an instance shows only the default object text.
 */
package app.bean.param;

import com.veepoo.protocol.model.enums.EFunctionStatus;

public class FunctionStatusSetting {
    private EFunctionStatus autoHeartRate = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus autoBloodPressure = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus exerciseAlert = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus bpHrBroadcast = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus findPhoneUi = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus stopwatch = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus lowOxygenAlarm = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus skinFunction = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus autoHrv = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus autoAnswerCall = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus disconnectAlert = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus rescue = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus ppg = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus musicControl = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus longPressLockScreen = EFunctionStatus.UNSUPPORT;
    private EFunctionStatus messageScreenOn = EFunctionStatus.UNSUPPORT;
    /**
     * The support flags have getters but no setters, so they keep their constructor values for the
     * life of the object.
     */
    private boolean supportBp;
    private boolean support24Hour;
    private boolean supportSleep;
    private boolean supportHrv;

    /**
     * Five booleans of the same type in a row, so swapping two arguments still compiles; check
     * call sites against the parameter order when changing it.
     */
    public FunctionStatusSetting(boolean isSupportHeart, boolean isSupportBp, boolean isSupport24Hour, boolean isSupportSleep, boolean isSupportHrv) {
        this.supportBp = isSupportBp;
        this.support24Hour = isSupport24Hour;
        this.supportSleep = isSupportSleep;
        this.supportHrv = isSupportHrv;
    }

    /**
     * Getters return enum constants, so comparing them with == against EFunctionStatus values
     * works.
     */
    public EFunctionStatus getLowOxygenAlarm() {
        return lowOxygenAlarm;
    }

    public EFunctionStatus getSkinFunction() {
        return skinFunction;
    }

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public EFunctionStatus getExerciseAlert() {
        return exerciseAlert;
    }

    public EFunctionStatus getPpg() {
        return ppg;
    }

    public EFunctionStatus getMusicControl() {
        return musicControl;
    }

    public EFunctionStatus getRescue() {
        return rescue;
    }

    public EFunctionStatus getDisconnectAlert() {
        return disconnectAlert;
    }

    public EFunctionStatus getAutoAnswerCall() {
        return autoAnswerCall;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public EFunctionStatus getAutoHeartRate() {
        return autoHeartRate;
    }

    public EFunctionStatus getBpHrBroadcast() {
        return bpHrBroadcast;
    }

    public EFunctionStatus getAutoBloodPressure() {
        return autoBloodPressure;
    }

    public EFunctionStatus getStopwatch() {
        return stopwatch;
    }

    public EFunctionStatus getLongPressLockScreen() {
        return longPressLockScreen;
    }

    public EFunctionStatus getMessageScreenOn() {
        return messageScreenOn;
    }

    /**
     * Reports the constructor flag only; it does not consult any switch.
     */
    public boolean isSupport24Hour() {
        return support24Hour;
    }

    public boolean isSupportBp() {
        return supportBp;
    }

    public boolean isSupportHrv() {
        return supportHrv;
    }

    public boolean isSupportSleep() {
        return supportSleep;
    }

    /**
     * The parameter name differs from the field, but this is a plain assignment; null is accepted
     * and later returned as is.
     */
    public void setAutoHrv(EFunctionStatus autoHrvMea) {
        this.autoHrv = autoHrvMea;
    }

    public void setExerciseAlert(EFunctionStatus exerciseAlert) {
        this.exerciseAlert = exerciseAlert;
    }

    public void setBpHrBroadcast(EFunctionStatus bpHrBroadcast) {
        this.bpHrBroadcast = bpHrBroadcast;
    }
}
