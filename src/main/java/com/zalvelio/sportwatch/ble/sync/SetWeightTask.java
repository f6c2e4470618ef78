/*
 * Retry task that sends the weight value, already divided by 1000 in writeUserInfo, through
 * BleRequestSender.setUserWristSize, with results reported through a new SetWeightCallback.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.zalvelio.sportwatch.ble.util.RetryTask;

class SetWeightTask extends RetryTask {

	final int weight;
	SetWeightTask(BaseBleSyncer baseBleSyncer, RetryListener listener, int weight) {
		super(listener);
		this.weight = weight;
	}

	@Override
	protected void doWork() {
		BleRequestSender.setUserWristSize(weight, new SetWeightCallback(this));
	}
}
