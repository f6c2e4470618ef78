// Stand-in for BluetoothKit (com.inuker.bluetooth.library), which no registry serves: only the names and
// members the program calls. Names are those the program uses (some minified).
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

/** A device found by a search, with its advertisement. */
public class SearchResult {
    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return device.getName();
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
