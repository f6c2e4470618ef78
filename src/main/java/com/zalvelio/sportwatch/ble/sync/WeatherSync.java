/*
 * Retry task that sends weather to the watch: each attempt sends the stored weather entity, and
 * WeatherSyncCallback reports code 0 as success.
 */
package com.zalvelio.sportwatch.ble.sync;

import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.zalvelio.sportwatch.ble.util.RetryListener;
import com.zalvelio.sportwatch.ble.util.RetryTask;

class WeatherSync extends RetryTask {
	final WeatherEntity entity;

	WeatherSync(AbsBleSyncer syncer, int retryCount,
			RetryListener retryListener, boolean flag,
			WeatherEntity weatherEntity) {
		super(retryCount, retryListener, flag);
		this.entity = weatherEntity;
	}

	@Override
	protected void doWork() {
	 // The same entity is sent again on every attempt.
	 BleRequestSender.setWeather(entity, new WeatherSyncCallback(this));
	}
}
