/*
 * Builds a Bluetooth settings request that carries one lock-screen time interval, and reads back a
 * yes/no acknowledgement. create stores the interval, onProtoBufMsgData serializes it as a
 * LockScreenPush, and onParserResultData decodes the reply that getResult then reports.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class LockScreenIntervalAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private int timeInterval;
	private LockScreenIntervalAction(){
		
	}
	public static LockScreenIntervalAction create(int timeInterval){
		LockScreenIntervalAction action = new LockScreenIntervalAction();
		action.timeInterval = timeInterval;
		return action;
	}
	
	@Override
	protected Boolean getResult() {
		// False both before any reply has been parsed and when the device reports failure.
		return result != null && result.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] responseData) throws Exception {
		result = DeviceCommon.CommonBoolPull.parseFrom(responseData);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return Settings.LockScreenPush.newBuilder().setTimeInterval(timeInterval).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 75;
	}
}
