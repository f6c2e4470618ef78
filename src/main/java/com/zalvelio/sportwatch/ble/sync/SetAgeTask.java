/*
 * Retry task that sends the given age through BleRequestSender.setUserAge, with each attempt
 * reporting back through a new SetAgeCallback that calls onResult.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.zalvelio.sportwatch.ble.util.RetryTask;

class SetAgeTask extends RetryTask {

	final int age;
	SetAgeTask(BaseBleSyncer baseBleSyncer, RetryListener listener, int age) {
		super(listener);
		this.age = age;
	}

	@Override
	protected void doWork() {
		BleRequestSender.setUserAge(age, new SetAgeCallback(this));
	}
}
