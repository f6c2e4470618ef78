/*
 * Sends a virtual rabbit setting of metres and seconds and reports whether the reply marks it
 * successful. The factory builds the message once, so each payload request serializes that same
 * message.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class VirtualRabbitPush extends BleProtocolAction<Boolean>{
	
	private Settings.VirtualRabbitPush request;
	
	private DeviceCommon.CommonBoolPull response;
	
	private VirtualRabbitPush(){}
	
	public static VirtualRabbitPush create(int metres, int seconds){
		VirtualRabbitPush Pair2 = new VirtualRabbitPush();
		// The enable flag is always sent as true; this class offers no way to turn it off.
		Pair2.request = Settings.VirtualRabbitPush.newBuilder().setEnable(true).setMetres(metres).setSeconds(seconds).build();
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
		return 37;
	}

}
