/*
 * Sends a ready-built interval timer message unchanged and reports, from the stored boolean reply,
 * whether the device accepted it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.IntervalTimer;

public class SetIntervalTimerAction extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private IntervalTimer.SetIntervalTimerPush timer;
	
	public static SetIntervalTimerAction of(final IntervalTimer.SetIntervalTimerPush timer){
		SetIntervalTimerAction action = new SetIntervalTimerAction();
		// The caller's message is stored as is; protobuf messages are immutable, so it cannot
		// change afterwards.
		action.timer = timer;
		return action;
	}

	@Override
	protected Boolean getResult() {
		return response != null && response.getIsSuc();
	}
	/** 解析响应的协议 */
	@Override
	public void onParserResultData(byte[] msgData) throws Exception {
		response = DeviceCommon.CommonBoolPull.parseFrom(msgData);
	}
	/** 请求需要发送的协议 */
	@Override
	public byte[] onProtoBufMsgData() {
		// The message is serialized at send time; a null timer throws NullPointerException here.
		return timer.toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 49;
	}
}
