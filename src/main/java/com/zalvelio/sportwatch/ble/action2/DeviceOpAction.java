/*
 * Asks the device to perform an operation identified by a uuid, sent as a DeviceOpratePush under
 * command id 21. It reports the isSuc field of the DeviceOpratePull reply.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceOp;

public class DeviceOpAction extends BleProtocolAction<Boolean> {

	private String uuid = "";
	
	private DeviceOpAction() {}
	
	/**
	 * The private constructor makes this factory the only way to build one.
	 */
	public static DeviceOpAction create(String uuid) {
		DeviceOpAction action = new DeviceOpAction();
		action.uuid = uuid;
		return action;
	}
	
	private DeviceOp.DeviceOpratePull result; 
	@Override
	protected Boolean getResult() {
		// Never null, so a reply with isSuc false reaches the callback as code 0 with false, not
		// as a failure.
		return result != null && result.getIsSuc();
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return DeviceOp.DeviceOpratePush.newBuilder().
			setUuid(uuid).
			build().
			toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 21;
	}

	@Override
	public void onParserResultData(byte[] datas) throws Exception {
		result = DeviceOp.DeviceOpratePull.parseFrom(datas);
	}
	
}
