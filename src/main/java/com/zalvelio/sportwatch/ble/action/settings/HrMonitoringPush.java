/*
 * Sends a switch and an interval in the dedicated heart-rate monitoring message and reports
 * whether the reply marks it successful. Both values are held from the factory until the payload
 * is built.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class HrMonitoringPush extends BleProtocolAction<Boolean>{
	
	private int interval;
	private boolean open;
	
	private DeviceCommon.CommonBoolPull response;
	
	private HrMonitoringPush(){}
	
	public static HrMonitoringPush create(boolean open, int interval){
		HrMonitoringPush Pair2 = new HrMonitoringPush();
		Pair2.open = open;
		Pair2.interval = interval;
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
		return Settings.HrMonitoringPush.newBuilder().
				setIntervalTime(interval).
				setOpen(open).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 71;
	}

}
