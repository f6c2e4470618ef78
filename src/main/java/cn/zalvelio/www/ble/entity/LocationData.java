/*
 * Holds one phone location fix and moves it through a Parcel. The five fields are written and read
 * in the order time, latitude, longitude, altitude, timeZone, and both sides must keep that order
 * exactly. Fields are set only at construction, so an instance does not change after it is built.
 */
package cn.zalvelio.www.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机定位信息：定位时间、经纬度、海拔（米）和时区（分钟）
 */
public class LocationData implements Parcelable {

    private long time;
    private double latitude;
    private double longitude;
    private int altitude;
    private int timeZone;

    /**
     * altitude is not a parameter, so an object built here has altitude 0; only the Parcel
     * constructor can carry another value.
     */
    public LocationData(long time, double latitude, double longitude, int timeZone) {
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timeZone = timeZone;
    }

    public long getTime() {
        return time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAltitude() {
        return altitude;
    }

    public int getTimeZone() {
        return timeZone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // altitude is written even when it is 0, which keeps timeZone in the last int slot that
        // the reader expects.
        dest.writeInt(this.altitude);
        dest.writeInt(this.timeZone);
    }

    @Override
    public String toString() {
        return "LocationData{" +
                "time=" + time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", altitude=" + altitude +
                ", timeZone=" + timeZone +
                '}';
    }

    protected LocationData(Parcel in) {
        this.time = in.readLong();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.altitude = in.readInt();
        this.timeZone = in.readInt();
    }

    public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel source) {
            return new LocationData(source);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
}
