/*
 * Reuses the weather payload of the config package's SetWeatherAction as raw bytes wrapped in a
 * CommonStreamPush message. It reports from the stored boolean reply whether the device accepted
 * it.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.sportwatch.ble.entity.WeatherEntity;
import com.google.protobuf.ByteString;

/** 同步天气的方式重复使用 */
public class SetStreamDataAction  extends BleProtocolAction<Boolean>{
	private DeviceCommon.CommonBoolPull response;
	private com.zalvelio.sportwatch.ble.action.config.SetWeatherAction body;
	
	private SetStreamDataAction(final WeatherEntity weather, boolean extended){
		// The inner action is built once here, and its body bytes are produced only when the
		// request is sent.
		body = com.zalvelio.sportwatch.ble.action.config.SetWeatherAction.create(weather, false, extended);
	}
	
	public static SetStreamDataAction of(final WeatherEntity weather, boolean extended){
		return new SetStreamDataAction(weather, extended);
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
		// copyFrom copies the body bytes into the ByteString before the wrapper message is
		// serialized.
		return DeviceCommon.CommonStreamPush.newBuilder()
			.setData(ByteString.copyFrom(body.onBodyData()))
			.build()
			.toByteArray();
	}
	/** 请求需要发送的协议的ID */
	@Override
	public int onProtoBufMsgType() {
		// Same ID as SetWeatherAction in this package.
		return 22;
	}
}
