/*
 * Holds one heart-rate sample with the device it came from and moves it through a Parcel.
 * writeToParcel writes time, value and device in that order and the Parcel constructor reads them
 * back in the same order, since a Parcel has no field names; a change to one side must be mirrored
 * in the other. The class has no setters, so copy() is the way to get a second instance.
 */
package cn.zalvelio.www.ble.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;

/**
 * 心率数据：测量时间（开机时间毫秒）、心率值和来源设备
 */
public class HeartRateData implements Parcelable {

    private long time;
    private int value;
    private BLEDeviceScanResult device;

    public HeartRateData(long time, int value, BLEDeviceScanResult device) {
        this.time = time;
        this.value = value;
        this.device = device;
    }

    public long getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public BLEDeviceScanResult getDevice() {
        return device;
    }

    public HeartRateData copy() {
        // A shallow copy: both objects share the same BLEDeviceScanResult.
        return new HeartRateData(time, value, device);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeInt(this.value);
        // writeParcelable records the device's class with its data, which is why the reader passes
        // BLEDeviceScanResult's class loader.
        dest.writeParcelable(this.device, flags);
    }

    @Override
    public String toString() {
        return "HeartRateData{" +
                "time=" + time +
                ", value=" + value +
                ", device=" + device +
                '}';
    }

    protected HeartRateData(Parcel in) {
        this.time = in.readLong();
        this.value = in.readInt();
        this.device = in.readParcelable(BLEDeviceScanResult.class.getClassLoader());
    }

    public static final Parcelable.Creator<HeartRateData> CREATOR = new Parcelable.Creator<HeartRateData>() {
        @Override
        public HeartRateData createFromParcel(Parcel source) {
            return new HeartRateData(source);
        }

        @Override
        public HeartRateData[] newArray(int size) {
            return new HeartRateData[size];
        }
    };
}
