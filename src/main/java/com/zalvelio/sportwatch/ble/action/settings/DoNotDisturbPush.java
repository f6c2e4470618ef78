/*
 * Sends a do-not-disturb message with an enable switch, a start time and an end time as strings,
 * and reports whether the reply marks it successful. The factory stores the values, and they are
 * wrapped into the message only when the payload is requested.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class DoNotDisturbPush extends BleProtocolAction<Boolean>{
	
	private String startTime;
	private String endTime;
	private boolean enable;
	
	private DeviceCommon.CommonBoolPull response;
	
	private DoNotDisturbPush(){}
	
	public static DoNotDisturbPush create(String startTime, String endTime, boolean enable){
		DoNotDisturbPush Pair2 = new DoNotDisturbPush();
		Pair2.startTime = startTime;
		Pair2.endTime = endTime;
		Pair2.enable = enable;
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
		return Settings.DoNotDisturbPush.newBuilder().
				setEnable(enable).
				setStartTime(startTime).
				setEndTime(endTime).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 33;
	}

}
