/*
 * Sends two numbers in the common settings message, with the switch always on, and reports whether
 * the reply marks it successful.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class OpenTwoValuePush extends BleProtocolAction<Boolean>{
	/**
	 * Both start at zero, but the factory, the only way to get an instance, always overwrites
	 * them.
	 */
	private int firstValue = 0;
	private int secondValue = 0;
	
	private DeviceCommon.CommonBoolPull response;
	
	private OpenTwoValuePush(){}
	
	public static OpenTwoValuePush create(int firstValue, int secondValue){
		OpenTwoValuePush Pair2 = new OpenTwoValuePush();
		Pair2.firstValue = firstValue;
		Pair2.secondValue = secondValue;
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
		return DeviceCommon.CommonSettingsPush.newBuilder().
				setOpen(true).
				setFirstValue(firstValue).
				setSecondValue(secondValue).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 37;
	}
}
