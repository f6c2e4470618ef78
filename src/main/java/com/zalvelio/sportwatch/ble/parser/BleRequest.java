/*
 * Defines the request contract that BluetoothDataParser drives. It calls executedAction when the
 * request is dequeued, readyWrite then onBodyData on each body send, isValidResultCode and
 * addResultData on each reply, and callbackToSecondTimeout or callbackActionResultFail on timeouts
 * and failure.
 */
package com.zalvelio.sportwatch.ble.parser;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

public interface BleRequest<T> extends Runnable{
    boolean isValidResultCode(byte[] data);
    void addResultData(byte[] data);
    void executedAction();
    boolean isMultileResult();
    void callbackToSecondTimeout();
    int action();
    byte[] onBodyData();
    void callbackActionResultFail();
    void setOnBleRequestCallback(ResultCallback<T> resultCallback);
    void readyWrite();
	/**
	 * Supplies the WriteController through which the request later calls abortWrite, requestRetry
	 * or onWriteSuccess.
	 */
	void setBluetoothDataParser(WriteController parser);
}
