/*
 * Requests device information and keeps the parsed reply. onProtoBufMsgData builds the request and
 * onProtoBufMsgType gives its ID. onParserResultData stores the parsed reply, and getResult hands
 * that reply back, which is null until a reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceInfo;

/** 读取设备信息 */
public class GetDeviceInfoAction extends BleProtocolAction<DeviceInfo.DeviceInfoPull>{
	private DeviceInfo.DeviceInfoPull response;
	private boolean fast = false;
	private GetDeviceInfoAction(){}
	
	public static GetDeviceInfoAction of(boolean fast){
		GetDeviceInfoAction action = new GetDeviceInfoAction();
		// The fast flag is only stored here and is sent later as the isFast field of the request.
		action.fast = fast;
		return action;
	}

	@Override
	protected DeviceInfo.DeviceInfoPull getResult() {
		return response;
	}
	/** 解析响应的协议 */
	@Override
	public void onParserResultData(byte[] msgData) throws Exception {
		response = DeviceInfo.DeviceInfoPull.parseFrom(msgData);
	}
	/** 请求需要发送的协议 */
	@Override
	public byte[] onProtoBufMsgData() {
		DeviceInfo.DeviceInfoPush.Builder builder = DeviceInfo.DeviceInfoPush.newBuilder().setOnlyReturnType(false);
		builder.setPairCode("");
		return builder.setIsFast(fast).build().toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		return 1;
	}
}
