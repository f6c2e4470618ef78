/*
 * Sends one number in the first value slot of the common settings message and reports whether the
 * reply marks it successful.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class SingleValuePush extends BleProtocolAction<Boolean>{
	private int value;
	
	private DeviceCommon.CommonBoolPull response;
	
	private SingleValuePush(){}
	
	public static SingleValuePush create(int value){
		SingleValuePush Pair2 = new SingleValuePush();
		Pair2.value = value;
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
		// The switch is not set, so it goes out at its default; the type number matches the device
		// style push.
		return DeviceCommon.CommonSettingsPush.newBuilder().setFirstValue(value).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 72;
	}
}
