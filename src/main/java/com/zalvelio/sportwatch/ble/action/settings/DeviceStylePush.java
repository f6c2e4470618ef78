/*
 * Sends a single style number as a style settings message and reports whether the reply marks it
 * successful. The factory only stores the number, which is wrapped into the message when the
 * payload is requested.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class DeviceStylePush extends BleProtocolAction<Boolean>{
	
	private int style;
	
	private DeviceCommon.CommonBoolPull response;
	
	private DeviceStylePush(){}
	
	public static DeviceStylePush create(int style){
		DeviceStylePush Pair2 = new DeviceStylePush();
		Pair2.style = style;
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
		return Settings.DeviceStylePush.newBuilder().setStyle(style).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 72;
	}

}
