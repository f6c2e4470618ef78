/*
 * Sends a switch and a time length in the dedicated heart-rate chart length message and reports
 * whether the reply marks it successful.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class HrChartLengthPush extends BleProtocolAction<Boolean>{
	
	private int timeLength;
	private boolean open;
	
	private DeviceCommon.CommonBoolPull response;
	
	private HrChartLengthPush(){}
	
	/**
	 * The second argument is named interval but is stored as the time length sent in the message.
	 */
	public static HrChartLengthPush create(boolean open, int interval){
		HrChartLengthPush Pair2 = new HrChartLengthPush();
		Pair2.open = open;
		Pair2.timeLength = interval;
		return Pair2;
	}
	
	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] data) throws Exception {
		// Bytes that are not a valid message make parseFrom throw, so the previous response stays
		// in place.
		response = DeviceCommon.CommonBoolPull.parseFrom(data);
	}
	
	@Override
	public byte[] onProtoBufMsgData() {
		return Settings.HrChartLengthPush.newBuilder().
				setTimeLength(timeLength).
				setOpen(open).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 78;
	}

}
