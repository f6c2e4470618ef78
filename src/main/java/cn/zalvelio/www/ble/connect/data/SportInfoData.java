/*
 * Holds one set of sport readings (two float speeds plus int pace, average pace, distance and
 * seconds) and carries it between Android components as a Parcel. writeToParcel and the Parcel
 * constructor must handle the fields in the same order and with the same types. The framework
 * rebuilds instances through CREATOR.
 */
package cn.zalvelio.www.ble.connect.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <b>SportInfoData</b>
 * <br>运动信息
 */
public class SportInfoData implements Parcelable {

    // 瞬时速度
    private float speed;
    // 平均速度
    private float avgSpeed;
    // 瞬时配速
    private int pace;
    // 平均配速
    private int avgPace;
    // 距离
    private int distance;
    // 时长
    private int sportSecond;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getPace() {
        return pace;
    }

    public void setPace(int pace) {
        this.pace = pace;
    }

    public int getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(int avgPace) {
        this.avgPace = avgPace;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getSportSecond() {
        return sportSecond;
    }

    public void setSportSecond(int sportSecond) {
        this.sportSecond = sportSecond;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout: speed, avgSpeed, pace, avgPace, distance,
        // sportSecond. The Parcel constructor reads in exactly this order, so adding or reordering
        // a field means changing both methods together.
        dest.writeFloat(this.speed);
        dest.writeFloat(this.avgSpeed);
        dest.writeInt(this.pace);
        dest.writeInt(this.avgPace);
        dest.writeInt(this.distance);
        dest.writeInt(this.sportSecond);
    }

    @Override
    public String toString() {
        return "SportInfoData{" +
                "speed=" + speed +
                ", avgSpeed=" + avgSpeed +
                ", pace=" + pace +
                ", avgPace=" + avgPace +
                ", distance=" + distance +
                ", sportSecond=" + sportSecond +
                '}';
    }

    /**
     * All fields stay 0 until their setters are called.
     */
    public SportInfoData() {
    }

    /**
     * Reads by position only, so a mismatch with writeToParcel would silently shift values, for
     * example reading a written float's bits as the int pace.
     */
    protected SportInfoData(Parcel in) {
        this.speed = in.readFloat();
        this.avgSpeed = in.readFloat();
        this.pace = in.readInt();
        this.avgPace = in.readInt();
        this.distance = in.readInt();
        this.sportSecond = in.readInt();
    }

    /**
     * Parcelable requires this static field under exactly the name CREATOR, and the framework uses
     * it to rebuild single instances and arrays.
     */
    public static final Parcelable.Creator<SportInfoData> CREATOR = new Parcelable.Creator<SportInfoData>() {
        @Override
        public SportInfoData createFromParcel(Parcel source) {
            return new SportInfoData(source);
        }

        @Override
        public SportInfoData[] newArray(int size) {
            // The array holds only nulls, and the caller fills it.
            return new SportInfoData[size];
        }
    };
}
