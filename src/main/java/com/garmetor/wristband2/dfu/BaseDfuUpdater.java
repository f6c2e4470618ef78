/*
 * Abstract base for firmware updaters: subclasses implement start, startWithDevice and stop, while
 * the base keeps the Context given at construction and the UpdateCallback set through setListener,
 * to which subclasses report stage, progress and success.
 */
package com.garmetor.wristband2.dfu;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BaseDfuUpdater {

    protected Context context;
    protected UpdateCallback listener;

    public BaseDfuUpdater(Context context) {
        this.context = context;
    }

    public abstract void start();

    public abstract void startWithDevice(@NonNull BluetoothDevice device, @NonNull String filePath, boolean bFoundCheck);

    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }


    public abstract void stop();

    public interface UpdateCallback {

        void onStage(int stage);

        void onProgressChanged(int progress);

        void onSuccess();
    }
}
