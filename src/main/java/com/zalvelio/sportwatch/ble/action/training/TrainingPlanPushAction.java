/*
 * Sends a ready-built training plan message to the device and reports whether the device
 * acknowledged it. The caller assembles the DeviceTrainingPlanPush; this action only serializes it
 * and decodes the CommonBoolPull reply.
 */
package com.zalvelio.sportwatch.ble.action.training;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class TrainingPlanPushAction extends BleProtocolAction<Boolean> {
	
	private DeviceCommon.CommonBoolPull result;
	private DeviceTrainingPlan.DeviceTrainingPlanPush plan;
	private TrainingPlanPushAction(){
		
	}
	public static TrainingPlanPushAction create(DeviceTrainingPlan.DeviceTrainingPlanPush plan){
		TrainingPlanPushAction action = new TrainingPlanPushAction();
		action.plan = plan;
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
		// plan is serialized as given with no null check, so create must receive a non-null plan.
		return plan.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 99;
	}
}
