/*
 * Sends a switch and one number through the common settings message and reports whether the reply
 * marks it successful. It uses the same type number as the dedicated heart-rate chart length push.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class HrChartLengthCommonPush extends BleProtocolAction<Boolean>{
	
	private int value;
	private boolean open;
	
	private DeviceCommon.CommonBoolPull response;
	
	private HrChartLengthCommonPush(){}
	
	public static HrChartLengthCommonPush create(boolean open, int value){
		HrChartLengthCommonPush Pair2 = new HrChartLengthCommonPush();
		Pair2.open = open;
		Pair2.value = value;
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
		return DeviceCommon.CommonSettingsPush.newBuilder().
				setFirstValue(value).
				setOpen(open).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 78;
	}

}
