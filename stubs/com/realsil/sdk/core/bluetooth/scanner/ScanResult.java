package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in for the Realtek (realsil) DFU SDK, which no registry serves; written from its callers,
 * com/realsil/sdk/dfu/imageload/{DfuImageLoader,ScanningDfuTask}.java, with only what they call.
 * One device seen in a scan: the device, its name and its raw advertisement bytes.
 */
public class ScanResult {
    private final BluetoothDevice device;
    private final String deviceName;
    private final byte[] scanRecord;

    public ScanResult(BluetoothDevice device, String deviceName, byte[] scanRecord) {
        this.device = device;
        this.deviceName = deviceName;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
