/*
 * Builds a generic settings request holding an on/off flag and two texts in a CommonSettingsPush,
 * and turns the device's CommonBoolPull reply into a success flag. The values set by create are
 * read only when the payload is serialized.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class SwitchTextSettingAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private boolean open;
	private String firstText;
	private String secondText;
	private SwitchTextSettingAction(){
		
	}
	public static SwitchTextSettingAction create(String first,String second,boolean open){
		SwitchTextSettingAction action = new SwitchTextSettingAction();
		action.firstText = first;
		action.secondText = second;
		action.open = open;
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
		// Both texts go to protobuf string setters, which throw NullPointerException on null, so
		// callers must pass non-null strings.
		return DeviceCommon.CommonSettingsPush.newBuilder().setOpen(open).setFirstText(firstText).setSecondText(secondText).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 63;
	}
}
