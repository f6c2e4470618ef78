/*
 * Sends a water reminder through the common settings message and reports whether the reply marks
 * it successful. It uses the same type number as the dedicated water reminder push.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class WaterRemindCommonPush extends BleProtocolAction<Boolean>{
	
	private String firstText;// 开始时间
	private String secondText;// 结束时间
	private boolean open;
	private int firstValue;// 间隔时间
	
	private DeviceCommon.CommonBoolPull response;
	
	private WaterRemindCommonPush(){}
	
	public static WaterRemindCommonPush create(boolean open, String firstText, String secondText, int firstValue){
		WaterRemindCommonPush Pair2 = new WaterRemindCommonPush();
		Pair2.firstText = firstText;
		Pair2.secondText = secondText;
		Pair2.open = open;
		Pair2.firstValue = firstValue;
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
				setOpen(open).
				setFirstText(firstText).
				setSecondText(secondText).
				setFirstValue(firstValue).
				build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 69;
	}

}
