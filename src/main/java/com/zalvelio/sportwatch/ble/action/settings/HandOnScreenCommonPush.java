/*
 * Sends a switch and one number in the common settings message and reports whether the reply marks
 * it successful. It shares its type number with the dedicated hand-on-screen push.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class HandOnScreenCommonPush extends BleProtocolAction<Boolean>{
	
	private int value;
	private boolean open;
	
	private DeviceCommon.CommonBoolPull response;
	
	private HandOnScreenCommonPush(){}
	
	public static HandOnScreenCommonPush create(boolean open, int value){
		HandOnScreenCommonPush Pair2 = new HandOnScreenCommonPush();
		Pair2.open = open;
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
		return DeviceCommon.CommonSettingsPush.newBuilder().
				setFirstValue(value).
				setOpen(open).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 58;
	}

}
