/*
 * Retry task that sends the given height through BleRequestSender.setUserHeight, with each attempt
 * reporting back through a new SetHeightCallback that calls onResult.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.zalvelio.sportwatch.ble.util.RetryTask;

class SetHeightTask extends RetryTask {

	final int height;
	SetHeightTask(BaseBleSyncer baseBleSyncer, RetryListener listener, int height) {
		super(listener);
		this.height = height;
	}

	@Override
	protected void doWork() {
		BleRequestSender.setUserHeight(height, new SetHeightCallback(this));
	}
}
