/*
 * Contract for a firmware update controller that is started, cancelled and optionally told to
 * verify, reporting progress and a final firmware path, address and type to a DfuListener.
 */
package com.garmetor.wristband2.dfu;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DfuController {

    /**
     * Source retention means this annotation is dropped at compile time and never exists at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface DfuStateDef {
    }

    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;
    int STATE_COMPLETE = 2;

    void start();

    void setListener(DfuListener listener);

    void setVerifyEnabled(boolean enabled);

    void cancel();

    interface DfuListener {

        void onProgress(int progress);

        void onFinished(@Nullable String firmwarePath, @Nullable String address, int type);
    }
}
