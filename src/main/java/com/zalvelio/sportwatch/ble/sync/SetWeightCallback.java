/*
 * Passes the watch's reply to a weight request back to its SetWeightTask, counting status 0 as
 * success and any other status as failure.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

class SetWeightCallback implements ResultCallback<Boolean> {

	final SetWeightTask task;
	SetWeightCallback(SetWeightTask task) {
		this.task = task;
	}
	@Override
	public void onCallback(int status, Boolean data) {
		this.task.onResult(status == 0);
	}

}
