/*
 * Builds a generic settings request that carries one integer in a CommonSettingsPush, and reports
 * whether the device acknowledged it. create sets the value, onProtoBufMsgData serializes it, and
 * getResult reads the parsed CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class SettingsValueAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private int firstValue;
	private SettingsValueAction(){
		
	}
	public static SettingsValueAction create(int firstValue){
		SettingsValueAction action = new SettingsValueAction();
		action.firstValue = firstValue;
		return action;
	}
	
	@Override
	protected Boolean getResult() {
		return result != null && result.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] responseData) throws Exception {
		result = DeviceCommon.CommonBoolPull.parseFrom(responseData);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// Only firstValue is set, so every other field of CommonSettingsPush stays at its protobuf
		// default.
		return DeviceCommon.CommonSettingsPush.newBuilder().setFirstValue(firstValue).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 75;
	}
}
