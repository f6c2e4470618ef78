/*
 * Carries one set of sport metrics between Android components as a Parcelable: speed and average
 * speed, pace and average pace, distance, total time, step count and step length. Callers fill it
 * through setters and read it back through getters. The parcel constructor and writeToParcel must
 * stay in step, field by field.
 */
package cn.zalvelio.www.ble.connect.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceSportDataInfo implements Parcelable {

    /**
     * 运动速度
     */
    private float speed;

    /**
     * 运动平均速度
     */
    private float avgSpeed;

    /**
     * 运动当前配速
     */
    private int pace;

    /**
     * Average counterpart of pace; this class gives no unit for either.
     */
    private int avgPace;

    /**
     * 运动距离 单位m
     */
    private int distance;

    /**
     * 运动总计用时
     */
    private int sportSecond;

    /**
     * 总步数
     */
    private int totalStep;



    /**
     * 步长 单位 cm
     */
    private int stepLen;


    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public int getStepLen() {
        return stepLen;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public int getSportSecond() {
        return sportSecond;
    }

    public int getDistance() {
        return distance;
    }

    public int getPace() {
        return pace;
    }

    public float getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "DeviceSportDataInfo{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", pace=" + pace +
                ", avgPace=" + avgPace +
                ", distance=" + distance +
                ", sportSecond=" + sportSecond +
                ", totalStep=" + totalStep +
                ", stepLen=" + stepLen +
                '}';
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSportSecond(int sportSecond) {
        this.sportSecond = sportSecond;
    }

    public void setStepLen(int stepLen) {
        this.stepLen = stepLen;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }

    /**
     * Leaves every metric at 0 until the setters fill it.
     */
    public DeviceSportDataInfo() {
    }



    /**
     * Reads fields in the exact order writeToParcel writes them: two floats, then six ints.
     * Changing the order or a type in only one of the two methods shifts and corrupts every field
     * after that point.
     */
    protected DeviceSportDataInfo(Parcel in) {
        speed = in.readFloat();
        avgSpeed = in.readFloat();
        pace = in.readInt();
        avgPace = in.readInt();
        distance = in.readInt();
        sportSecond = in.readInt();
        totalStep = in.readInt();
        stepLen = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.speed);
        dest.writeFloat(this.avgSpeed);
        dest.writeInt(this.pace);
        dest.writeInt(this.avgPace);
        dest.writeInt(this.distance);
        dest.writeInt(this.sportSecond);
        dest.writeInt(this.totalStep);
        dest.writeInt(this.stepLen);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel; newArray returns an
     * array of nulls for the framework to fill.
     */
    public static final Creator<DeviceSportDataInfo> CREATOR = new Creator<DeviceSportDataInfo>() {
        @Override
        public DeviceSportDataInfo createFromParcel(Parcel in) {
            return new DeviceSportDataInfo(in);
        }

        @Override
        public DeviceSportDataInfo[] newArray(int size) {
            return new DeviceSportDataInfo[size];
        }
    };
}
