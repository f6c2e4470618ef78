/*
 * Sends four step-length numbers in the dedicated sport settings message and reports whether the
 * reply marks it successful. It uses the same type number as the common-settings step-length push.
 */
package com.zalvelio.sportwatch.ble.action.settings;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.Settings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;
import com.zalvelio.sportwatch.ble.entity.NewSportSettingEntity;

public class StepLengthPush extends BleProtocolAction<Boolean>{
	
	private int stepLen;
	private int stepLenLow;
	private int stepLenMid;
	private int stepLenHigh;
	
	private DeviceCommon.CommonBoolPull response;
	
	private StepLengthPush(){}
	
	public static StepLengthPush create(NewSportSettingEntity sporttSetting){
		// The values are read once here, so changes to the entity after this call are not sent; a
		// null entity throws.
		StepLengthPush Pair2 = new StepLengthPush();
		Pair2.stepLen = sporttSetting.getStepLen();
		Pair2.stepLenLow = sporttSetting.getStepLenLow();
		Pair2.stepLenMid = sporttSetting.getStepLenMid();
		Pair2.stepLenHigh = sporttSetting.getStepLenHigh();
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
		// Only the four step-length fields are set; any other field of the sport settings message
		// stays at its default.
		Settings.SportSettingPush msg = Settings.SportSettingPush.newBuilder().
				setStepLen(stepLen).
				setStepLenLow(stepLenLow).
				setStepLenMid(stepLenMid).
				setStepLenHigh(stepLenHigh).
				build();
		return msg.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 70;
	}

}
