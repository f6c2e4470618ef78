/*
 * Sends a ready-built training scope message to the device and turns its CommonBoolPull reply into
 * a success flag. Building the DeviceTrainingScopePush is left to the caller; create stores it and
 * onProtoBufMsgData only serializes it.
 */
package com.zalvelio.sportwatch.ble.action.training;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class TrainingScopeAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private DeviceTrainingPlan.DeviceTrainingScopePush scope;
	private TrainingScopeAction(){
		
	}
	public static TrainingScopeAction create(DeviceTrainingPlan.DeviceTrainingScopePush scope){
		TrainingScopeAction action = new TrainingScopeAction();
		action.scope = scope;
		return action;
	}
	
	@Override
	protected Boolean getResult() {
		return result != null && result.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] responseData) throws Exception {
		result = DeviceCommon.CommonBoolPull.parseFrom(responseData);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// There is no null check here, so a null scope passed to create fails only when the
		// payload is requested.
		return scope.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 105;
	}
}
