/*
 * Sends a birthday on/off switch and its text through the generic CommonSettingsPush message, and
 * reports from the stored boolean reply whether the device accepted it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;

public class SetBirthdayCommonAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private String text;
	private boolean open;
	
	private SetBirthdayCommonAction(){
	}
	
	public static SetBirthdayCommonAction of(boolean open, String text){
		SetBirthdayCommonAction action = new SetBirthdayCommonAction();
		action.open = open;
		action.text = text;
		return action;
	}
	
	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}
	/** 解析响应的协议 */
	@Override
	public void onParserResultData(byte[] msgData) throws Exception {
		response = DeviceCommon.CommonBoolPull.parseFrom(msgData);
	}
	/** 请求需要发送的协议 */
	@Override
	public byte[] onProtoBufMsgData() {
		// A null text makes the protobuf setter throw NullPointerException when the request is
		// built.
		return DeviceCommon.CommonSettingsPush.newBuilder()
			.setFirstText(text)
			.setOpen(open)
			.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		// Same ID as SetBirthdayReminderAction, which sends a dedicated message instead.
		return 24;
	}
}
