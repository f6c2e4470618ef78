/*
 * Builds a request that turns a menses reminder on or off with a time and a text, and decodes the
 * device's boolean acknowledgement. create captures the three values once, and they are packed
 * into a MensesReminderPush only when the payload is requested; the parsed reply then feeds
 * getResult.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class MensesReminderAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private String reminderTime;
	private String text;
	private boolean enabled;
	
	private MensesReminderAction(){}
	
	public static MensesReminderAction create(String reminderTime, String text, boolean enabled){
		MensesReminderAction action = new MensesReminderAction();
		action.reminderTime = reminderTime;
		action.text = text;
		action.enabled = enabled;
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
		// Protobuf string setters reject null, so reminderTime and text must both be non-null or
		// this throws NullPointerException.
		Settings.MensesReminderPush push = Settings.MensesReminderPush.newBuilder().setEnable(enabled).setTime(reminderTime).setText(text).build();
		BleLog.info("NewMensesReminderAction   push :" + push);
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 63;
	}
}
