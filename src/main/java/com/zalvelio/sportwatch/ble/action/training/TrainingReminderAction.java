/*
 * Builds a training reminder request from a time, a mode and an enable flag, and reports the
 * device's boolean acknowledgement. The mode is not sent as given: onProtoBufMsgData folds it to 1
 * or 0 before writing it into a DeviceTrainingReminderPush.
 */
package com.zalvelio.sportwatch.ble.action.training;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceTrainingPlan;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

public class TrainingReminderAction extends BleProtocolAction<Boolean> {
	
	private String reminderTime;
	private int mode;
	private boolean enabled;
	private DeviceCommon.CommonBoolPull result;
	
	private TrainingReminderAction(){}
	
	public static TrainingReminderAction create(String reminderTime, int mode, boolean enabled){
		TrainingReminderAction action = new TrainingReminderAction();
		action.reminderTime = reminderTime;
		action.mode = mode;
		action.enabled = enabled;
		return action;
	}

	@Override
	protected Boolean getResult() {
		// False until a reply is parsed, and false when the device reports failure.
		return result != null && result.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] responseData) throws Exception {
		result = DeviceCommon.CommonBoolPull.parseFrom(responseData);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// only mode 1 maps to value 1, every other mode is sent as 0
		int teomval = 0;
		switch(mode){
		case 1:
			teomval = 1;
			break;
		default:
			teomval = 0;
			break;
		}
		// reminderTime must be non-null, because the protobuf string setter throws
		// NullPointerException on null.
		return DeviceTrainingPlan.DeviceTrainingReminderPush.newBuilder().setEnable(enabled).setReminderTime(reminderTime).setTODAYValue(teomval).build().toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 100;
	}
}
