/*
 * Sends four step-length numbers through the common settings message and reports whether the reply
 * marks it successful. The factory copies the numbers out of the sport setting entity, so later
 * changes to that entity are not sent. A null entity throws in the factory.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.entity.NewSportSettingEntity;

public class StepLengthCommonPush extends BleProtocolAction<Boolean>{
	
	private int stepLen;
	private int stepLenLow;
	private int stepLenMid;
	private int stepLenHigh;
	
	private DeviceCommon.CommonBoolPull response;
	
	private StepLengthCommonPush(){}
	
	public static StepLengthCommonPush create(NewSportSettingEntity sportSetting){
		StepLengthCommonPush Pair2 = new StepLengthCommonPush();
		Pair2.stepLen = sportSetting.getStepLen();
		Pair2.stepLenLow = sportSetting.getStepLenLow();
		Pair2.stepLenMid = sportSetting.getStepLenMid();
		Pair2.stepLenHigh = sportSetting.getStepLenHigh();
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
		// The values map in order: step length to the first value, low to the second, mid to the
		// third and high to the fourth.
		DeviceCommon.CommonSettingsPush msg = DeviceCommon.CommonSettingsPush.newBuilder().
				setFirstValue(stepLen).
				setSecondValue(stepLenLow).
				setThirdValue(stepLenMid).
				setFourValue(stepLenHigh).
				build();
		return msg.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 70;
	}

}
