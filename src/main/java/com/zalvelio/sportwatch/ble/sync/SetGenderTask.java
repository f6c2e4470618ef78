/*
 * Retry task that sends the male flag through BleRequestSender.setUserSex, with each attempt
 * reporting back through a new SetGenderCallback that calls onResult.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.zalvelio.sportwatch.ble.util.RetryTask;

class SetGenderTask extends RetryTask {

	final boolean male;
	SetGenderTask(BaseBleSyncer baseBleSyncer, RetryListener listener, boolean male) {
		super(listener);
		this.male = male;
	}

	@Override
	protected void doWork() {
		BleRequestSender.setUserSex(male, new SetGenderCallback(this));
	}
}
