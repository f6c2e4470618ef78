/*
 * Sends a water reminder in its dedicated message, with a switch, start and end times as strings
 * and an interval, and reports whether the reply marks it successful.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class WaterRemindPush extends BleProtocolAction<Boolean>{
	
	private String startTime;
	private String endTime;
	private boolean open;
	private int intervalTime;
	
	private DeviceCommon.CommonBoolPull response;
	
	private WaterRemindPush(){}
	
	/**
	 * The arguments come in the order switch, start, end, interval, which differs from the field
	 * order. Both texts must be non-null, because the protobuf builder rejects null strings when
	 * the payload is built.
	 */
	public static WaterRemindPush create(boolean open, String startTime, String endTime, int intervalTime){
		WaterRemindPush Pair2 = new WaterRemindPush();
		Pair2.startTime = startTime;
		Pair2.endTime = endTime;
		Pair2.open = open;
		Pair2.intervalTime = intervalTime;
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
		return Settings.WaterRemindPush.newBuilder().
				setOpen(open).
				setStartTime(startTime).
				setEndTime(endTime).
				setIntervalTime(intervalTime).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 69;
	}

}
