/*
 * Switches a device setting on or off by sending CommonSettingsPush under command id 57. It
 * reports the isSuc field of the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;

public class ToggleSettingAction extends BleProtocolAction<Boolean> {
	private boolean open = false;
	
	private ToggleSettingAction() {}
	
	public static ToggleSettingAction create(boolean open) {
		ToggleSettingAction action = new ToggleSettingAction();
		action.open = open;
		return action;
	}
	
	private DeviceCommon.CommonBoolPull result; 
	@Override
	protected Boolean getResult() {
		// A reply with isSuc false is delivered as code 0 with false.
		return result != null && result.getIsSuc();
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return DeviceCommon.CommonSettingsPush.newBuilder().setOpen(open).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 57;
	}

	@Override
	public void onParserResultData(byte[] datas) throws Exception {
		result = DeviceCommon.CommonBoolPull.parseFrom(datas);
	}
}
