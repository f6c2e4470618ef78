/*
 * Receives every outcome of DfuManager's transfer on the worker thread that DfuManager.start
 * creates, not on the caller's thread.
 */
package com.garmetor.wristband2.dfu;

/**
 * Progress and end of a file sent by DfuManager.
 */
public interface DfuCallback {

    /**
     * errorType is DfuManager.ERROR_TYPE_*; errorCode is the device's code, or -1 when the link
     * failed.
     */
    void onError(int errorType, int errorCode);

    /** 0 to 100. */
    void onProgressChanged(int progress);

    /** DfuController.STATE_*. */
    void onStateChanged(int state, boolean success);

    /**
     * Called only after onStateChanged(STATE_COMPLETE, true), when the first byte of the device's
     * end reply is 1.
     */
    void onSuccess();
}
