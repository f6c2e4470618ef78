/*
 * Holds one BLE scan hit (advertised name, BluetoothDevice and signal strength) as a Parcelable
 * that can cross Android component boundaries. The name is read as underscore-separated fields:
 * getType returns the first, and compare matches the first and the last against the given codes.
 */
package com.zalvelio.sportwatch.ble.callback;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BLEDeviceScanResult implements Parcelable {
    private String name;
    private BluetoothDevice device;
    private int rssi;

    public BLEDeviceScanResult() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them; changing one side alone would
     * misread the parcel.
     */
    protected BLEDeviceScanResult(Parcel in) {
        name = in.readString();
        rssi = in.readInt();
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
    }

    public static final Creator<BLEDeviceScanResult> CREATOR = new Creator<BLEDeviceScanResult>() {
        @Override
        public BLEDeviceScanResult createFromParcel(Parcel in) {
            return new BLEDeviceScanResult(in);
        }

        @Override
        public BLEDeviceScanResult[] newArray(int size) {
            return new BLEDeviceScanResult[size];
        }
    };

    public boolean isE2Protocol() {
        return false;
    }

    // Matches a name of the form "<productCode>_..._<typeCode>"
    public boolean compare(String productCode, String typeCode) {
        if (TextUtils.isEmpty(typeCode) || TextUtils.isEmpty(productCode)) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Example: "AB_x_C1" splits to AB, x and C1, and the text after the last underscore is C1,
        // so compare("AB", "C1") is true. A name without an underscore fails, as does "AB_",
        // because split drops the trailing empty part.
        String[] splits = name.split("_");
        if (splits == null || splits.length < 2) {
            return false;
        }
        String type = name.substring(name.lastIndexOf("_") + 1);

        return splits[0].equals(productCode) && type.equals(typeCode);
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        // For "AB_x_C1" this is "AB". A name without underscores is returned whole, and a null or
        // empty name gives "".
        return TextUtils.isEmpty(getName()) ? "" : getName().split("_")[0];
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    @Override
    public String toString() {
        return "BLEDeviceScanResult [name=" + name + ", device=" + device
                + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(rssi);
        dest.writeParcelable(device, flags);
    }
}
