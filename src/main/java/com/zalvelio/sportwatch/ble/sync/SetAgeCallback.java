/*
 * Passes the watch's reply to an age request back to its SetAgeTask, counting status 0 as success
 * and any other status as failure.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

class SetAgeCallback implements ResultCallback<Boolean> {

	final SetAgeTask task;
	SetAgeCallback(SetAgeTask task) {
		this.task = task;
	}
	@Override
	public void onCallback(int status, Boolean data) {
		this.task.onResult(status == 0);
	}

}
