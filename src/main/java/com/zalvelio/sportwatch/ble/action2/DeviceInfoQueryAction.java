/*
 * Queries device information by sending a CommonSettingsPush under message type 1 with firstValue
 * 0, an empty firstText and the caller's open flag. The reply is parsed as a DeviceInfoPull and
 * returned whole, or null when no reply has been parsed.
 */
package com.zalvelio.sportwatch.ble.action2;

import com.zalvelio.protocbuf.entity.DeviceCommon;
import com.zalvelio.protocbuf.entity.DeviceInfo;
import com.zalvelio.sportwatch.ble.util.BleLog;

public class DeviceInfoQueryAction extends BleProtocolAction<DeviceInfo.DeviceInfoPull> {

	private boolean open = false;
	private DeviceInfo.DeviceInfoPull deviceInfo;
	private DeviceInfoQueryAction() {
	}

	public static DeviceInfoQueryAction create(boolean open) {
		DeviceInfoQueryAction action = new DeviceInfoQueryAction();
		action.open = open;
		return action;
	}

	@Override
	protected DeviceInfo.DeviceInfoPull getResult() {
		BleLog.error("NewGetDeviceInfoCodeCommonAction getResult :" + deviceInfo);
		return deviceInfo;
	}

	@Override
	public void onParserResultData(byte[] bytes) throws Exception {
		deviceInfo = DeviceInfo.DeviceInfoPull.parseFrom(bytes);
	}

	@Override
	public byte[] onProtoBufMsgData() {
		// firstText is set to an empty string here, so unlike the two pair-code actions, no code
		// is sent from this action.
		DeviceCommon.CommonSettingsPush push = DeviceCommon.CommonSettingsPush.newBuilder()
				.setFirstValue(0).setFirstText("").setOpen(open).build();
		BleLog.error("kfw NewGetDeviceInfoCodeCommonAction DeviceInfoPush :" + push);
		return push.toByteArray();
	}

	@Override
	public int onProtoBufMsgType() {
		return 1;
	}
}
