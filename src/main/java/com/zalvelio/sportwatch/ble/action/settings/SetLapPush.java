/*
 * Sends a lap setting in the dedicated lap message and reports whether the reply marks it
 * successful. It uses the same type number as the common-settings lap push.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class SetLapPush extends BleProtocolAction<Boolean>{
	
	private Settings.SetLapPush request;
	
	private DeviceCommon.CommonBoolPull response;
	
	private SetLapPush(){}
	
	public static SetLapPush create(boolean isMetre, int value, boolean enable){
		// Type 0 pairs with metre and type 1 with duration, and only the matching field is set:
		// isMetre false with 90 gives type 1 and duration 90.
		Settings.SetLapPush.Builder builder = Settings.SetLapPush.newBuilder().setEnable(enable).setType(isMetre ? 0 : 1);
		if(isMetre){
			builder.setMetre(value);
		}else{
			builder.setDuration(value);
		}
		SetLapPush Pair2 = new SetLapPush();
		Pair2.request = builder.build();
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
		return 41;
	}

}
