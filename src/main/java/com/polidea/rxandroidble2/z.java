/*
 * Declares one callback taking a BluetoothGatt and four int values.
 */
package com.polidea.rxandroidble2;

import android.bluetooth.BluetoothGatt;

public interface z {

    void a(BluetoothGatt gatt, int status, int newState, int mtu, int readRssi);

}
