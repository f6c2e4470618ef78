/*
 * Sends a caller-built color settings message and reports whether the reply marks it successful.
 * The factory keeps the message as given. The payload method serializes it unchanged, and the
 * parser stores the reply for the result check.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class ColorSettingPush extends BleProtocolAction<Boolean>{
	
	private Settings.ColorSettingPush request;
	
	private DeviceCommon.CommonBoolPull response;
	
	private ColorSettingPush(){}
	
	public static ColorSettingPush create(Settings.ColorSettingPush request){
		ColorSettingPush Pair2 = new ColorSettingPush();
		Pair2.request = request;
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
		return request.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 82;
	}

}
