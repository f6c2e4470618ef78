/*
 * Sends one text value in the firstText field of the generic CommonSettingsPush message, leaving
 * the other fields unset. It reports from the stored boolean reply whether the device accepted it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;

public class SetTextAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private String text = "";
	
	private SetTextAction(){
	}
	
	public static SetTextAction ofText(String text){
		SetTextAction action = new SetTextAction();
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
		// A null text passed to ofText makes the protobuf setter throw NullPointerException here.
		return DeviceCommon.CommonSettingsPush.newBuilder()
			.setFirstText(text)
			.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 21;
	}
}
