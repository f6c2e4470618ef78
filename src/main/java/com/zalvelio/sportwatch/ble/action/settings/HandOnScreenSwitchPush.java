/*
 * Sends a switch with an interval in the dedicated hand-on-screen message and reports whether the
 * reply marks it successful. The factory only stores the two values, and the payload method builds
 * the message from them each time it is called.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class HandOnScreenSwitchPush extends BleProtocolAction<Boolean>{
	
	private int interval;
	private boolean open;
	
	private DeviceCommon.CommonBoolPull response;
	
	private HandOnScreenSwitchPush(){}
	
	public static HandOnScreenSwitchPush create(boolean open, int interval){
		HandOnScreenSwitchPush Pair2 = new HandOnScreenSwitchPush();
		Pair2.open = open;
		Pair2.interval = interval;
		return Pair2;
	}
	
	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] data) throws Exception {
		response = DeviceCommon.CommonBoolPull.parseFrom(data);
	}
	
	@Override
	public byte[] onProtoBufMsgData() {
		return Settings.HandOnScreenSwitchPush.newBuilder().
				setIntervalTime(interval).
				setOpen(open).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 58;
	}

}
