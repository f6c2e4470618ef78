/*
 * Sends two integers in a common settings message and keeps the step-day list the watch returns.
 * onProtoBufMsgData serializes the push, onParserResultData stores the parsed reply, and getResult
 * hands it back.
 */
package com.zalvelio.sportwatch.ble.action.protocol.sync;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.StepDay;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * Request built on the shared settings message: the two values travel as its first and second
 * value fields under message type 2, and the reply is parsed as a step-day list.
 */
public class StepDayListSettingsRequest extends BleProtocolAction<StepDay.StepDayListPull>{
	private StepDay.StepDayListPull result;
	
	private int firstValue;
	private int secondValue;

	private StepDayListSettingsRequest() {
	}
	
	public static StepDayListSettingsRequest create(int firstValue, int secondValue) {
		StepDayListSettingsRequest request = new StepDayListSettingsRequest();
		request.firstValue = firstValue;
		request.secondValue = secondValue;
		return request;
	}
	
	@Override
	protected StepDay.StepDayListPull getResult() {
		// Stays null until a reply has been parsed, so callers must handle a null list.
		return result;
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		// Each reply replaces the previous list; if the bytes are malformed, parseFrom throws and
		// the earlier result stays in place.
		result = StepDay.StepDayListPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// A new message is built and serialized on every call, and the two values set in create
		// are its only input.
		return DeviceCommon.CommonSettingsPush.newBuilder().setFirstValue(firstValue).setSecondValue(secondValue).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 2;
	}
}
