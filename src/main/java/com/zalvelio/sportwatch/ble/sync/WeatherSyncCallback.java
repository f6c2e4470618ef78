/*
 * Passes a weather request's result to its WeatherSync task: code 0 counts as success, any other
 * code as failure, and the outcome is logged.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.cyrorio.lib.base.utils.EZLog;

class WeatherSyncCallback implements ResultCallback<Boolean> {
	final WeatherSync weatherSync;

	WeatherSyncCallback(WeatherSync weatherSync) {
		this.weatherSync = weatherSync;
	}

	@Override
	public void onCallback(int code, Boolean callbackValue) {
		EZLog.dFile("Syncer 同步天气 result ："
				+ (code == 0));
		this.weatherSync.onResult(code == 0);
	}
	
	

}
