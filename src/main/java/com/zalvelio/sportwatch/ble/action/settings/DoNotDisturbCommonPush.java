/*
 * Sends a do-not-disturb switch and two texts inside the common settings message and reports
 * whether the reply marks it successful. It uses the same type number as the dedicated
 * do-not-disturb push.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class DoNotDisturbCommonPush extends BleProtocolAction<Boolean>{
	
	private String firstText;
	private String secondText;
	private boolean open;
	
	private DeviceCommon.CommonBoolPull response;
	
	private DoNotDisturbCommonPush(){}
	
	public static DoNotDisturbCommonPush create(String firstText, String secondText, boolean open){
		DoNotDisturbCommonPush Pair2 = new DoNotDisturbCommonPush();
		Pair2.firstText = firstText;
		Pair2.secondText = secondText;
		Pair2.open = open;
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
				setOpen(open).
				setFirstText(firstText).
				setSecondText(secondText).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 33;
	}

}
