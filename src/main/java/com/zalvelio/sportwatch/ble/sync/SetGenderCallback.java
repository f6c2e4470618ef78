/*
 * Passes the watch's reply to a gender request back to its SetGenderTask, counting status 0 as
 * success and any other status as failure.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

class SetGenderCallback implements ResultCallback<Boolean> {

	final SetGenderTask task;
	SetGenderCallback(SetGenderTask task) {
		this.task = task;
	}
	@Override
	public void onCallback(int status, Boolean data) {
		this.task.onResult(status == 0);
	}

}
