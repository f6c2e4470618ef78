/*
 * Receives a start signal, integer progress updates and a finish flag telling whether the work
 * succeeded.
 */
package com.zalvelio.sportwatch.ble.listener;

public interface ProgressListener {
	void onFinish(boolean success);
	void onProgress(int progress);
	void onStart();
}
