/*
 * Holds one scanned BLE device (advertised name, signal strength and the Android device) and
 * derives its type, display type and id from the name. Nearly every query depends on the name:
 * getType takes the text before the first underscore unless EzonWatchUtils recognises one of two
 * heart-rate name forms, and getUUid takes the text after it. The protocol and feature checks hand
 * this object or its type to EzonWatchUtils. Parcel writing and reading use the same field order
 * so results can cross component boundaries.
 */
package cn.zalvelio.www.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.zalvelio.www.ble.device.EzonWatchUtils;

public class BLEDeviceScanResult implements Parcelable {

    private String name;
    private int rssi;
    private BluetoothDevice device;

    public BLEDeviceScanResult() {

    }

    /**
     * Matches the name against "settingType_alias", or against "settingType_" plus the alias minus
     * its first six characters when the alias is longer than six. For example, with settingType
     * "S1" and alias "ABCDEF1234", both "S1_ABCDEF1234" and "S1_1234" match. An empty alias, empty
     * type or empty name gives false.
     */
    public boolean compare(String settingType, String alias) {
        if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(settingType)) {
            if (TextUtils.isEmpty(this.name)) {
                return false;
            } else if (this.name.equals(settingType + "_" + alias)) {
                return true;
            } else if (alias.length() > 6) {
                String shortAlias = alias.substring(6);
                if (this.name.equals(settingType + "_" + shortAlias)) {
                    return true;
                }
            }
        }
        return false;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "BLEDeviceScanResult{" +
                "name='" + name + '\'' +
                ", rssi=" + rssi +
                ", device=" + device +
                ",type=" + getType() +
                '}';
    }


    public boolean isCrcShort() {
        return EzonWatchUtils.isLibAppE2Result(this);
    }

    public boolean isE2Protocol() {
        return EzonWatchUtils.isSupportedResult(this);
    }

    public boolean isSupportHeartRata() {
        String type = getType();
        return EzonWatchUtils.isInDeviceDbFlag(type);
    }

    /**
     * The two heart-rate name checks run before the empty check, so they decide first. Otherwise
     * the type is the prefix before the first underscore, for example "S1_1234" gives "S1". A name
     * with no underscore is returned whole, and an empty name gives "".
     */
    public String getType() {
        String type = "";
        if (EzonWatchUtils.isEzonHrNamed(name)) {
            return "EZON_HR";
        }
        if (EzonWatchUtils.isHrArmbandNamed(name)) {
            return "HR_ARMBAND";
        }
        if (TextUtils.isEmpty(name)) {
            return type;
        }
        if (name.contains("_")) {
            return name.substring(0, name.indexOf("_"));
        } else {
            return name;
        }

    }

    public String getShowType() {
        if (EzonWatchUtils.isHrArmbandNamed(name)) {
            return "EZON_HR";
        }
        return EzonWatchUtils.getDbDeviceAlias(getType());
    }

    /**
     * The two recognised heart-rate names have a fixed prefix length, 8 or 11 characters. For any
     * other name, indexOf returns -1 when there is no underscore, so the +1 makes the whole name
     * the result.
     */
    public String getUUid() {
        if (EzonWatchUtils.isEzonHrNamed(name)) {
            return name.substring(8);
        }
        if (EzonWatchUtils.isHrArmbandNamed(name)) {
            return name.substring(11);
        }
        return name.substring(name.indexOf("_") + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.rssi);
        dest.writeParcelable(this.device, flags);
    }

    protected BLEDeviceScanResult(Parcel in) {
        this.name = in.readString();
        this.rssi = in.readInt();
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    /**
     * Equality uses the name only, so two results for different devices with the same name are
     * equal. A result with an empty name is not equal even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BLEDeviceScanResult)) {
            return false;
        }
        BLEDeviceScanResult other = (BLEDeviceScanResult) obj;
        if (!TextUtils.isEmpty(other.name) && !TextUtils.isEmpty(this.name)) {
            return this.name.equals(other.name);
        }
        return false;
    }

    public static final Creator<BLEDeviceScanResult> CREATOR = new Creator<BLEDeviceScanResult>() {
        @Override
        public BLEDeviceScanResult createFromParcel(Parcel source) {
            return new BLEDeviceScanResult(source);
        }

        @Override
        public BLEDeviceScanResult[] newArray(int size) {
            return new BLEDeviceScanResult[size];
        }
    };
}
