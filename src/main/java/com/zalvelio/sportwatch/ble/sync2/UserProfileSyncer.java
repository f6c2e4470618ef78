/*
 * Writes the user's height, a value derived from weight, sex, step size with an optional unit, and
 * age to the watch, one request at a time, on the thread that calls run. After each request the
 * loop blocks on a flag-and-lock handshake until that request's callback signals; it then moves to
 * the next step. The first non-zero code stops the sequence and posts callback(code, false) on the
 * main thread; after five successes it posts callback(0, true). The profile values are copied from
 * the entity when the object is built.
 */
package com.zalvelio.sportwatch.ble.sync2;

import android.os.Handler;

import cn.zalvelio.www.ble.callback.BLEDeviceScanResult;
import cn.zalvelio.www.ble.BLEManager;
import cn.zalvelio.www.ble.device.EzonWatchUtils;

import com.zalvelio.sportwatch.ble.callback.ResultCallback;
import com.zalvelio.sportwatch.ble.entity.UserInfoEntity;
import com.zalvelio.sportwatch.ble.request.BleRequestSender;
import com.cyrorio.lib.base.app.LibApplication;

public class UserProfileSyncer implements Runnable{
	private final int height;
	private final boolean male;
	private final int weight;
	private final int stepSize;
	private final int age;
	private UserInfoEntity userInfo;
	private ResultCallback<Boolean> callback;
	/**
	 * Guards signalled, the flag that hands each request's completion from the callback to the
	 * loop.
	 */
	private final Object lock = new Object();
	private boolean stopRequested = false;
	private boolean done = false;
	private int step = 0;
	private boolean signalled = false;
	/**
	 * Written by the failing callback and read in markFailed.
	 */
	private int failCode;
	/**
	 * Result callbacks are posted through this handler so they run on the main looper.
	 */
	private Handler mainHandler = new Handler(LibApplication.requireApplication().getApplicationContext().getMainLooper());
	
	public UserProfileSyncer(UserInfoEntity userInfo, ResultCallback<Boolean> callback) {
		this.userInfo = userInfo;
		this.callback = callback;

		this.height = userInfo.getHeight();
		this.male = userInfo.is_male();
		this.weight = userInfo.getWeight();
		this.stepSize = userInfo.getStep_size();
		this.age = userInfo.getAge();
	}
	
	/**
	 * done is set before signalling, so the loop exits after the wait. The failure callback is
	 * posted with the failing step's result code.
	 */
	private void markFailed(){
		done = true;
		// The code is copied into a local before posting, so the posted runnable sends the failing
		// step's code.
		final int code = failCode;
		mainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (callback != null) 
					callback.onCallback(code, false);
			}
		});
		signal();
	}

	private void awaitSignal(){
		try {
			synchronized (lock) {
				// Waits until the callback has signalled, even if it did so before this point.
				while (!signalled) {
					lock.wait();
				}
				// Reset so the next step waits for its own signal.
				signalled = false;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void signal(){
		synchronized (lock) {
			signalled = true;
			lock.notify();
		}
	}

	@Override
	public void run() {
		while (!done) {
			switch (step) {
			case 0:
				BleRequestSender.setUserHeight(height, new ResultCallback<Boolean>() {
					
					@Override
					public void onCallback(int code, Boolean response) {
						if (code == 0) {
							signal();
						}else{
							failCode = code;
							markFailed();
						}
					}
				});
				break;
			case 1:
				//设置用户体重
				BleRequestSender.setUserWristSize(weight/1000, new ResultCallback<Boolean>() {
					
					@Override
					public void onCallback(int code, Boolean response) {
						if (code == 0) {
							signal();
						}else{
							failCode = code;
							markFailed();
						}
					}
				});
				break;
			case 2:
				// 设置用户性别信息
				BleRequestSender.setUserSex(male, new ResultCallback<Boolean>() {
					
					@Override
					public void onCallback(int code, Boolean response) {
						if (code == 0) {
							signal();
						}else{
							failCode = code;
							markFailed();
						}
					}
				});
				break;
			case 3:
				// unit stays empty unless the current device matches is929Result or
				// is929BOr929CResult and userInfo is non-null; then it is "MI" when isMetric is
				// true, otherwise "KM".
				String unit = "";
				BLEDeviceScanResult scanResult = BLEManager.getInstance().getCurrentDevice();
				if (EzonWatchUtils.is929Result(scanResult) || EzonWatchUtils.is929BOr929CResult(scanResult)) {
					if (userInfo != null) {
						unit = userInfo.isMetric() ? "MI" : "KM";
					}
				}

				BleRequestSender.setUserProfile(stepSize, unit, new ResultCallback<Boolean>() {
					
					@Override
					public void onCallback(int code, Boolean response) {
						if (code == 0) {
							signal();
						}else{
							failCode = code;
							markFailed();
						}
					}
				});
				break;
			case 4:
				BleRequestSender.setUserAge(age, new ResultCallback<Boolean>() {
					
					@Override
					public void onCallback(int code, Boolean response) {
						if (code == 0) {
							signal();
						}else{
							failCode = code;
							markFailed();
						}
					}
				});
				break;
			default:
				stopRequested = true;
				break;
			}
			
			if (stopRequested) {
				done = true;
				mainHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if (callback != null) 
							callback.onCallback(0, true);
					}
				});
			} else {
				// On failure markFailed has already set done and signalled, so this wait returns,
				// step is incremented, and the loop exits.
				awaitSignal();
				step++;
			}
		}
		
		
	}
}
