/*
 * Contract for an updater given a firmware path, address and type through update, which can be
 * started or cancelled and reports progress and a ready BluetoothDevice to its StatusListener.
 */
package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DfuUpdater {

    void start();

    void setListener(StatusListener listener);

    void update(@Nullable String firmwarePath, @Nullable String address, int type);

    void cancel();

    interface StatusListener {

        void onProgress(int progress);

        void onDeviceReady(@NonNull BluetoothDevice device);
    }
}
