/*
 * Serializable snapshot of one sport session's progress: its id, start and end times (each held
 * twice, as the *Time and *StartupTime pairs), distance, aerobic and anaerobic training, stamina
 * figures, last pause, duration in seconds, calories, sport type and state, training-mode
 * parameters and step counts. It holds no logic, and every field is reached only through its plain
 * getter and setter, so whoever fills and reads it decides what each value means and when it is
 * valid.
 */
package cn.zalvelio.www.ezonrunning.manager.entity;

import cn.zalvelio.www.ezonrunning.manager.SportTrainningModeParams;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field makes instances serialized before the change fail to deserialize.
 */
public class DataRestoreEntity implements Serializable {
    private String flowId;
    /**
     * startSportTime/endSportTime and startSportStartupTime/endSportStartupTime are separate
     * fields with no code linking them, so setting one pair leaves the other at 0 unless it is set
     * as well.
     */
    private long startSportTime;
    private float sportLineDistance;
    private float aerobicTraining;
    private float anaerobicTraining;
    private int stamina = 0;//体能值
    /**
     * The stamina and both surplus fields start at 0, which is also Java's int default, so an
     * entity that is never filled reports zero rather than an unset marker.
     */
    private int aerobicStaminaSurplus = 0;
    private int anaerobicStaminaSurplus = 0;
    private int sport_state;
    private long lastPause = 0;
    private long endSportTime;
    /**
     * Null until setSportTrainningModeParams is called. Serializing the entity while this is
     * non-null needs that class to be serializable too, or writeObject throws
     * NotSerializableException.
     */
    private SportTrainningModeParams sportTrainningModeParams;
    private int sportTimeSec;
    private float Kcal;
    private int sportType;
    /**
     * Stored and returned by reference, so counts later added through that StepTimeData object
     * change what this entity holds. Use StepTimeData.copy() to keep a fixed snapshot.
     */
    private StepTimeData stepTimeData;
    private long startSportStartupTime;
    private long endSportStartupTime;

    public int getAerobicStaminaSurplus() {
        return aerobicStaminaSurplus;
    }

    public float getAerobicTraining() {
        return aerobicTraining;
    }

    public int getAnaerobicStaminaSurplus() {
        return anaerobicStaminaSurplus;
    }

    public float getAnaerobicTraining() {
        return anaerobicTraining;
    }

    public long getEndSportStartupTime() {
        return endSportStartupTime;
    }

    public long getEndSportTime() {
        return endSportTime;
    }

    public String getFlowId() {
        return flowId;
    }

    public float getKcal() {
        return Kcal;
    }

    public long getLastPause() {
        return lastPause;
    }

    public float getSportLineDistance() {
        return sportLineDistance;
    }

    public int getSportTimeSec() {
        return sportTimeSec;
    }

    public SportTrainningModeParams getSportTrainningModeParams() {
        return sportTrainningModeParams;
    }

    public int getSportType() {
        return sportType;
    }

    public int getSport_state() {
        return sport_state;
    }

    public int getStamina() {
        return stamina;
    }

    public long getStartSportStartupTime() {
        return startSportStartupTime;
    }

    public long getStartSportTime() {
        return startSportTime;
    }

    public StepTimeData getStepTimeData() {
        return stepTimeData;
    }

    public void setAerobicStaminaSurplus(int aerobicStaminaSurplus) {
        this.aerobicStaminaSurplus = aerobicStaminaSurplus;
    }

    public void setAerobicTraining(float aerobicTraining) {
        this.aerobicTraining = aerobicTraining;
    }

    public void setAnaerobicStaminaSurplus(int anaerobicStaminaSurplus) {
        this.anaerobicStaminaSurplus = anaerobicStaminaSurplus;
    }

    public void setAnaerobicTraining(float anaerobicTraining) {
        this.anaerobicTraining = anaerobicTraining;
    }

    public void setEndSportStartupTime(long endSportStartupTime) {
        this.endSportStartupTime = endSportStartupTime;
    }

    public void setEndSportTime(long endSportTime) {
        this.endSportTime = endSportTime;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setKcal(float kcal) {
        // The field is spelled with a capital K, so the lowercase parameter does not shadow it and
        // no this prefix is needed.
        Kcal = kcal;
    }

    public void setLastPause(long lastPause) {
        this.lastPause = lastPause;
    }

    public void setSportLineDistance(float sportLineDistance) {
        this.sportLineDistance = sportLineDistance;
    }

    public void setSportTimeSec(int sportTimeSec) {
        this.sportTimeSec = sportTimeSec;
    }

    public void setSportTrainningModeParams(SportTrainningModeParams sportTrainningModeParams) {
        this.sportTrainningModeParams = sportTrainningModeParams;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public void setSport_state(int sport_state) {
        this.sport_state = sport_state;
    }

    public void setStamina(int stamina) {
        this.stamina = stamina;
    }

    public void setStartSportStartupTime(long startSportStartupTime) {
        this.startSportStartupTime = startSportStartupTime;
    }

    public void setStartSportTime(long startSportTime) {
        this.startSportTime = startSportTime;
    }

    public void setStepTimeData(StepTimeData stepTimeData) {
        this.stepTimeData = stepTimeData;
    }

}
