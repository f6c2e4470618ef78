/*
 * Sends a caller-built sport UI style message under type 73 and reports whether the device replied
 * with success. create stores the style message, and it is serialized when the payload is
 * requested.
 */
package com.zalvelio.sportwatch.ble.action.protocol.ui;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceUiSettings;
import com.zalvelio.sportwatch.ble.action2.BleProtocolAction;

/**
 * 运动界面设置
 *
 */
public class SportUiStyleRequest extends BleProtocolAction<Boolean> {
	private DeviceUiSettings.DeviceSportUIStylePush stylePush;
	/**
	 * Holds the parsed reply and is null until onParserResultData runs.
	 */
	private DeviceCommon.CommonBoolPull pull;

	private SportUiStyleRequest() {
	}

	public static SportUiStyleRequest create(DeviceUiSettings.DeviceSportUIStylePush stylePush) {
		SportUiStyleRequest request = new SportUiStyleRequest();
		request.stylePush = stylePush;
		return request;
	}

	@Override
	protected Boolean getResult() {
		// A missing reply counts as failure, so with no parsed pull this returns false instead of
		// throwing.
		return pull != null && pull.getIsSuc();
	}

	@Override
	public void onParserResultData(byte[] resultBytes) throws Exception {
		pull = DeviceCommon.CommonBoolPull.parseFrom(resultBytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		return stylePush.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 73;
	}
}
