/*
 * Passes the watch's reply to a height request back to its SetHeightTask, counting status 0 as
 * success and any other status as failure.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;

class SetHeightCallback implements ResultCallback<Boolean> {

	final SetHeightTask task;
	SetHeightCallback(SetHeightTask task) {
		this.task = task;
	}
	@Override
	public void onCallback(int status, Boolean data) {
		this.task.onResult(status == 0);
	}

}
