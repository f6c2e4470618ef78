/*
 * Sends a lap setting through the common settings message and reports whether the reply marks it
 * successful. The factory builds the whole message at once, so the payload method only serializes
 * it.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class SetLapCommonPush extends BleProtocolAction<Boolean>{
	
	private DeviceCommon.CommonSettingsPush request;
	
	private DeviceCommon.CommonBoolPull response;
	
	private SetLapCommonPush(){}
	
	public static SetLapCommonPush create(boolean isMetre, int value, boolean enable){
		// The third value marks the mode. create(true, 400, on) sets third 0 and first 400, while
		// create(false, 300, on) sets third 1 and second 300; the other slot is left unset in each
		// case.
		DeviceCommon.CommonSettingsPush.Builder builder = DeviceCommon.CommonSettingsPush.newBuilder().setOpen(enable).setThirdValue(isMetre ? 0 : 1);
		if(isMetre){
			builder.setFirstValue(value);
		}else{
			builder.setSecondValue(value);
		}
		SetLapCommonPush Pair2 = new SetLapCommonPush();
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
