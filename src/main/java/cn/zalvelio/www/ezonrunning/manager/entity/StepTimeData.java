/*
 * Mutable set of step counters (real, sport, pause, and the size of the last sport batch) plus a
 * time stamp, which can cross processes as a Parcelable or be stored by Java serialization.
 * Callers bump counters through the increase methods, take snapshots with copy, overwrite one
 * instance from another with copyFrom, and zero everything with reset.
 */
package cn.zalvelio.www.ezonrunning.manager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StepTimeData implements Parcelable, Serializable {
    private int realStep;
    private int sportStep;
    private int pauseStep;
    private int curStep;
    private long time;

    public StepTimeData() {
    }

    /**
     * The parcel carries realStep, sportStep, pauseStep and time but not curStep, so an instance
     * rebuilt here has curStep 0. copy, copyFrom and Java serialization keep curStep.
     */
    protected StepTimeData(Parcel in) {
        realStep = in.readInt();
        sportStep = in.readInt();
        pauseStep = in.readInt();
        time = in.readLong();
    }

    public StepTimeData copy() {
        StepTimeData stepTimeData = new StepTimeData();
        stepTimeData.time = time;
        stepTimeData.realStep = realStep;
        stepTimeData.pauseStep = pauseStep;
        stepTimeData.sportStep = sportStep;
        stepTimeData.curStep = curStep;
        return stepTimeData;
    }

    /**
     * Overwrites all five fields in place, so every holder of this reference sees the new values.
     * A null argument throws NullPointerException.
     */
    public void copyFrom(StepTimeData from) {
        this.time = from.time;
        this.realStep = from.realStep;
        this.pauseStep = from.pauseStep;
        this.sportStep = from.sportStep;
        this.curStep = from.curStep;
    }

    public static final Creator<StepTimeData> CREATOR = new Creator<StepTimeData>() {
        @Override
        public StepTimeData createFromParcel(Parcel in) {
            return new StepTimeData(in);
        }

        @Override
        public StepTimeData[] newArray(int size) {
            return new StepTimeData[size];
        }
    };

    public int getCurStep() {
        return curStep;
    }

    public int getPauseStep() {
        return pauseStep;
    }

    public int getRealStep() {
        return realStep;
    }

    public int getSportStep() {
        return sportStep;
    }

    public long getTime() {
        return time;
    }

    public void pauseStepIncrease() {
        pauseStep++;
    }

    public void realStepIncrease() {
        realStep++;
    }

    public void reset() {
        this.time = 0;
        this.realStep = 0;
        this.pauseStep = 0;
        this.sportStep = 0;
        this.curStep = 0;
    }

    public void setPauseStep(int pauseStep) {
        this.pauseStep = pauseStep;
    }

    public void setRealStep(int realStep) {
        this.realStep = realStep;
    }

    public void setSportStep(int sportStep) {
        this.sportStep = sportStep;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void sportStepIncrease() {
        sportStep++;
    }

    /**
     * Adds a batch and remembers its size: with sportStep at 100, sportStepIncrease(3) leaves
     * sportStep 103 and curStep 3. The no-argument overload adds one and leaves curStep unchanged.
     */
    public void sportStepIncrease(int step) {
        sportStep += step;
        this.curStep = step;
    }

    @Override
    public String toString() {
        return "StepTimeData{" +
                "realStep=" + realStep +
                ", sportStep=" + sportStep +
                ", pauseStep=" + pauseStep +
                ", curStep=" + curStep +
                ", time=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeInt(realStep);
        dest.writeInt(sportStep);
        dest.writeInt(pauseStep);
        dest.writeLong(time);
    }
}
