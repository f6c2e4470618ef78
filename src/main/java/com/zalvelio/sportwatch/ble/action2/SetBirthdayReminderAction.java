/*
 * Sends a birthday string and an enable flag in the dedicated BirthdayReminderPush message.
 * getResult gives true only when a reply was parsed and reports success.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;

public class SetBirthdayReminderAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private String birthday;
	private boolean enable;
	
	private SetBirthdayReminderAction(){
	}
	
	public static SetBirthdayReminderAction of(boolean enable, String birthday){
		SetBirthdayReminderAction action = new SetBirthdayReminderAction();
		action.enable = enable;
		action.birthday = birthday;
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
		// The birthday string is passed through unchanged; a null birthday makes the protobuf
		// setter throw NullPointerException.
		return Settings.BirthdayReminderPush.newBuilder()
			.setBirthday(birthday)
			.setEnable(enable)
			.build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		// Shares ID 24 with SetBirthdayCommonAction.
		return 24;
	}
}
